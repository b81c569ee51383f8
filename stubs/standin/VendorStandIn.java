/*
 * STAND-IN for the servers the code calls, which cannot be reached from here: the vendor's app
 * server (the SDK's https://app.vendor.example/... calls and the app's device report to
 * https://api.example) and WeChat's open API (https://api.weixin.qq.com). Clients reach it as an
 * HTTP proxy through the JVM's proxy settings (http.proxyHost/Port, https.proxyHost/Port), so no
 * URL in the code changes; https comes as CONNECT and then TLS with a certificate for those host
 * names, made with the JDK's keytool into a folder with a trust store (trust.p12, password
 * "standin") that clients point javax.net.ssl.trustStore at.
 * What it is sent it keeps in memory: users, sessions, verification codes (also printed to its
 * log), feedback, reports, counts, logs and device reports, and reads them back where the API
 * reads them. Vendor replies are {"status", "message", "data"}; a session is handed out in a
 * "Cookie: SESSION=<token>" reply header and known again from "Cookie: SESSIONID=<token>".
 * The product state check always answers that the product is not enabled.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.VendorStandIn
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class VendorStandIn implements AutoCloseable {
    public static final int PORT = 18080;
    public static final String PASSWORD = "standin";
    private static final String[] HOSTS = {"app.vendor.example", "api.example", "api.weixin.qq.com"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running = true;
    private volatile boolean down;

    // what it keeps
    private final Map<String, String> codes = new ConcurrentHashMap<>();          // contactKey -> code
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();         // token -> user id, 0 before login
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    private final Map<String, Integer> seeCounts = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> topUsers = new ConcurrentHashMap<>();   // toId -> users who liked it
    private final Map<String, String> macFirstUsed = new ConcurrentHashMap<>();
    private final Map<String, String> weChatCodes = new ConcurrentHashMap<>();    // code -> openid
    private final Map<String, String> weChatTokens = new ConcurrentHashMap<>();   // access token -> openid
    private final Map<String, JsonObject> weChatUsers = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> portraits = new ConcurrentHashMap<>();

    public VendorStandIn(int port, File dir) throws Exception {
        tls = serverTls(dir);
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "vendor-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    // ---------------------------------------------------------------- what tests and the log read

    /** The verification code last sent to contactKey, as its log shows it. */
    public String codeFor(String contactKey) {
        return codes.get(contactKey);
    }

    /** What was sent to one kind of record ("crash", "useLog", "feedback", "deviceReport", ...). */
    public List<JsonObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, Collections.emptyList()));
    }

    /** Takes the servers behind the proxy down (true) or up: while down, every call gets a 502 error page. */
    public void down(boolean down) {
        this.down = down;
    }

    public byte[] portrait(long userId) {
        return portraits.get(userId);
    }

    /** A WeChat user authorises the app in WeChat: the code that WeChat hands to the app. */
    public String authorizeWeChat(String nickname, int sex) {
        String openid = "o" + token().substring(0, 12);
        JsonObject user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("nickname", nickname);
        user.addProperty("sex", sex);
        user.addProperty("headimgurl", "https://api.weixin.qq.com/avatar/" + openid + ".png");
        weChatUsers.put(openid, user);
        String code = token().substring(0, 16);
        weChatCodes.put(code, openid);
        return code;
    }

    // ---------------------------------------------------------------- TLS

    /** Makes (once) a key for the host names and a trust store holding its certificate. */
    public static File trustStore(File dir) throws Exception {
        File key = new File(dir, "server.p12"), trust = new File(dir, "trust.p12"), cert = new File(dir, "standin.cer");
        if (trust.exists() && key.exists()) return trust;
        dir.mkdirs();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-keystore", key.getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", key.getPath(), "-storepass", PASSWORD, "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-keystore", trust.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD);
        return trust;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        Collections.addAll(command, args);
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private static SSLSocketFactory serverTls(File dir) throws Exception {
        trustStore(dir);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    // ---------------------------------------------------------------- HTTP proxy

    private void accept() {
        while (running) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "vendor-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket raw) {
        try (Socket socket = raw) {
            Request request = Request.read(socket.getInputStream(), null);
            if (request == null) return;
            if ("CONNECT".equals(request.method)) {
                String host = request.target.split(":")[0];
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(socket, host, socket.getPort(), true);
                secure.setUseClientMode(false);
                try (SSLSocket s = secure) {
                    Request inner = Request.read(s.getInputStream(), host);
                    if (inner != null) respond(inner, s.getOutputStream());
                }
            } else {
                respond(request, socket.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("stand-in: " + e);
        }
    }

    private void respond(Request request, OutputStream out) throws IOException {
        Reply reply;
        try {
            reply = route(request);
        } catch (RuntimeException e) {
            reply = vendor(400, e.toString(), null);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.http).append(reply.http == 200 ? " OK" : " Not Found")
                .append("\r\nContent-Type: ").append(reply.type).append("\r\nContent-Length: ").append(body.length)
                .append("\r\nConnection: close\r\n");
        if (reply.cookie != null) head.append("Cookie: SESSION=").append(reply.cookie).append("\r\n");
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    // ---------------------------------------------------------------- routes

    private Reply route(Request r) {
        JsonObject seen = new JsonObject();
        seen.addProperty("method", r.method);
        seen.addProperty("url", (r.tls ? "https://" : "http://") + r.host + r.path);
        seen.add("params", GSON.toJsonTree(r.params()));
        seen.add("headers", GSON.toJsonTree(r.headers));
        add("request", seen);
        if (down) return new Reply(502, "text/html", "<html><body><h1>502 Bad Gateway</h1></body></html>");
        if ("api.weixin.qq.com".equals(r.host)) return weChat(r);
        if ("api.example".equals(r.host) && r.path.equals("/sjtyApi/app/deviceTally/add")) {
            JsonObject report = r.json();
            for (String header : new String[]{"productId", "clientType", "version"}) report.addProperty("header." + header, r.header(header));
            add("deviceReport", report);
            return vendor(200, "success", null);
        }
        if (!"app.vendor.example".equals(r.host)) return new Reply(404, "text/plain", "unknown host " + r.host);
        if (r.path.startsWith("/webHtml/")) return new Reply(200, "text/html; charset=utf-8", "<html><body>" + r.path + "</body></html>");
        String api = r.path.startsWith("/sjtyApi/app/") ? r.path.substring("/sjtyApi/app/".length()) : r.path;
        Map<String, String> p = r.params();
        Long user = sessions.get(r.session() == null ? "" : r.session());
        boolean loggedIn = user != null && user != 0;
        switch (api) {
            // account
            case "sendCode_1": {
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                codes.put(p.get("contactKey"), code);
                System.out.println("stand-in: code for " + p.get("contactKey") + ": " + code);
                String token = user != null ? r.session() : newSession(0L);
                return vendor(200, "success", null).cookie(token);
            }
            case "loginAndReg": {
                if (user == null) return vendor(401, "no session", null);
                String error = checkCode(p);
                if (error != null) return vendor(Integer.parseInt(error), "code", null);
                JsonObject u = userBy("contactKey", p.get("contactKey"));
                if (u == null) u = newUser(p);
                sessions.put(r.session(), id(u));
                return vendor(200, "success", GSON.toJsonTree("SESSIONID=" + r.session()));
            }
            case "registerWithAll":
            case "register": {
                if ("registerWithAll".equals(api) && user == null) return vendor(401, "no session", null);
                String error = checkCode(p);
                if (error != null) return vendor(Integer.parseInt(error), "code", null);
                if (userBy("contactKey", p.get("contactKey")) != null) return vendor(300, "exists", null);
                newUser(p);
                return vendor(200, "success", null);
            }
            case "login": {
                JsonObject u = userBy("contactKey", p.get("contactKey"));
                if (u == null) return vendor(301, "no user", null);
                if (!p.getOrDefault("password", "").equals(str(u, "password"))) return vendor(302, "password", null);
                return vendor(200, "success", null).cookie(newSession(id(u)));
            }
            case "loginWithTripartite": {
                JsonObject u = null;
                for (JsonObject each : usersSnapshot()) {
                    if (p.get("tripartiteLoginKey") != null && p.get("tripartiteLoginKey").equals(str(each, "tripartiteLoginKey"))
                            && String.valueOf(p.get("tripartiteLoginType")).equals(str(each, "tripartiteLoginType"))) u = each;
                }
                if (u == null) u = newUser(p);
                return vendor(200, "success", null).cookie(newSession(id(u)));
            }
            case "checkSession":
                return loggedIn ? vendor(200, "success", GSON.toJsonTree(true)) : vendor(401, "no session", null);
            case "updatePwdByCode": {
                String error = checkCode(p);
                if (error != null) return vendor(Integer.parseInt(error), "code", null);
                JsonObject u = userBy("contactKey", p.get("contactKey"));
                if (u == null) return vendor(301, "no user", null);
                u.addProperty("password", p.get("newPwd"));
                return vendor(200, "success", null);
            }
            case "updatePhoneOrEmailByCode": {
                if (!loggedIn) return vendor(401, "no session", null);
                String error = checkCode(p);
                if (error != null) return vendor(Integer.parseInt(error), "code", null);
                if (userBy("contactKey", p.get("contactKey")) != null) return vendor(300, "exists", null);
                userById(user).addProperty("contactKey", p.get("contactKey"));
                return vendor(200, "success", null);
            }
            case "resetPwdByContactKey": {
                JsonObject u = userBy("contactKey", p.get("contactKey"));
                if (u == null) return vendor(301, "no user", null);
                String password = token().substring(0, 8);
                u.addProperty("password", password);
                System.out.println("stand-in: new password for " + p.get("contactKey") + ": " + password);
                return vendor(200, "success", null);
            }
            // user
            case "clientUser/getSelfInfo":
                return loggedIn ? vendor(200, "success", publicUser(userById(user))) : vendor(401, "no session", null);
            case "clientUser/setLngLat": {
                if (!loggedIn) return vendor(401, "no session", null);
                JsonObject district = district(p);
                JsonObject u = userById(user);
                u.addProperty("lat", p.get("lat"));
                u.addProperty("lng", p.get("lng"));
                u.add("city", district.get("city"));
                return vendor(200, "success", district.get("city"));
            }
            case "clientUser/update": {
                if (!loggedIn) return vendor(401, "no session", null);
                JsonObject u = userById(user);
                for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                    if (!e.getValue().isJsonNull() && !e.getKey().equals("id") && !e.getKey().equals("password")) u.add(e.getKey(), e.getValue());
                }
                return vendor(200, "success", null);
            }
            case "clientUser/updatePortrait": {
                if (!loggedIn) return vendor(401, "no session", null);
                byte[] file = r.parts.get("file");
                if (file == null) return vendor(400, "no file", null);
                portraits.put(user, file);
                String url = "http://app.vendor.example/webFile/file/portrait-" + user + ".jpg";
                userById(user).addProperty("portrait", url);
                return vendor(200, "success", GSON.toJsonTree(url));
            }
            // product, place, device
            case "product/checkState":
                return vendor(200, "success", GSON.toJsonTree(false));
            case "getDistrictByLatLng":
                return vendor(200, "success", district(p));
            case "getCityByLatLng":
                return vendor(200, "success", district(p).get("city"));
            case "distributorMac/fisrtUsed": {
                String first = macFirstUsed.computeIfAbsent(p.get("mac"), mac -> now());
                return vendor(200, "success", GSON.toJsonTree(first));
            }
            case "jpush/add":
                add("jpush", r.json());
                return vendor(200, "success", null);
            // feedback, reports, logs
            case "feedback/add":
            case "impeach/add": {
                if (!loggedIn) return vendor(401, "no session", null);
                JsonObject item = r.json();
                item.addProperty("userId", user);
                item.addProperty("createTime", now());
                add(api.startsWith("feedback") ? "feedback" : "impeach", item);
                return vendor(200, "success", null);
            }
            case "feedback/getList":
            case "impeach/getList": {
                if (!loggedIn) return vendor(401, "no session", null);
                JsonArray list = new JsonArray();
                for (JsonObject item : records(api.startsWith("feedback") ? "feedback" : "impeach")) {
                    if (item.get("userId").getAsLong() == user) list.add(item);
                }
                return vendor(200, "success", list);
            }
            case "feedback/unlogin/add":
                add("feedbackUnLogin", r.json());
                return vendor(200, "success", null);
            case "crash/add":
                add("crash", r.json());
                return vendor(200, "success", null);
            case "appUsedLog/add": {
                JsonObject log = r.json();
                if (loggedIn) log.addProperty("userId", user);
                add("useLog", log);
                return vendor(200, "success", null);
            }
            case "appUsedLog/ranking":
                return vendor(200, "success", useRanking(p));
            // social counts
            case "see/addWithHtml": {
                String toId = r.json().get("toId").getAsString();
                seeCounts.merge(toId, 1, Integer::sum);
                return vendor(200, "success", GSON.toJsonTree(seeCounts.get(toId)));
            }
            case "see/getSeeNum":
                return vendor(200, "success", GSON.toJsonTree(seeCounts.getOrDefault(p.get("toId"), 0)));
            case "top/addWithHtml":
            case "top/addWithUser": {
                if (!loggedIn) return vendor(401, "no session", null);
                String toId = (api.endsWith("User") ? "user:" : "") + r.json().get("toId").getAsString();
                List<Long> likes = topUsers.computeIfAbsent(toId, k -> Collections.synchronizedList(new ArrayList<>()));
                if (likes.contains(user)) return vendor(204, "already", null);
                likes.add(user);
                return vendor(200, "success", GSON.toJsonTree(likes.size()));
            }
            case "top/getTopNum":
                return vendor(200, "success", GSON.toJsonTree(topUsers.getOrDefault(p.get("toId"), Collections.emptyList()).size()));
            case "top/rankingUserWithSelf":
                return loggedIn ? vendor(200, "success", topRanking(user, p)) : vendor(401, "no session", null);
            // content the vendor manages for the product
            case "html/getProcedures":
                return vendor(200, "success", GSON.toJsonTree(page(p, "manual") + ".pdf"));
            case "html/getAboutUs":
                return vendor(200, "success", GSON.toJsonTree(page(p, "about") + ".html"));
            case "html/getPrivacyPolicy":
                return vendor(200, "success", GSON.toJsonTree(page(p, "privacy") + ".html"));
            case "html/getProtocol":
                return vendor(200, "success", GSON.toJsonTree(page(p, "protocol") + ".html"));
            case "appVersion/lastVersion":
                return vendor(200, "success", Content.lastVersion(p));
            case "adPutProduct/page":
                return vendor(200, "success", Content.adPage(p));
            case "adPutProduct/getLastWeek":
                return vendor(200, "success", Content.adsAfter(p));
            case "music/getMusicTypes":
                return vendor(200, "success", Content.musicTypes());
            case "music/getList":
                return vendor(200, "success", Content.musicPage(p));
            case "tips/getTipsTypes":
                return vendor(200, "success", Content.tipsTypes());
            case "tips/getTipsList":
                return vendor(200, "success", Content.tipsList(p, seeCounts, topUsers));
            default:
                return vendor(404, "no such api " + api, null);
        }
    }

    private static String page(Map<String, String> p, String name) {
        return "http://app.vendor.example/webHtml/html/" + p.get("productId") + "/" + name + "_" + p.get("lang");
    }

    private Reply weChat(Request r) {
        Map<String, String> p = r.params();
        JsonObject reply = new JsonObject();
        if (r.path.equals("/sns/oauth2/access_token")) {
            String openid = p.get("code") == null ? null : weChatCodes.remove(p.get("code"));
            if (openid == null || p.get("appid") == null || p.get("secret") == null) {
                reply.addProperty("errcode", 40029);
                reply.addProperty("errmsg", "invalid code");
            } else {
                String token = token();
                weChatTokens.put(token, openid);
                reply.addProperty("access_token", token);
                // WeChat's access tokens stop working after the expires_in seconds. Here a token
                // is never removed from weChatTokens, so it keeps answering /sns/userinfo for as
                // long as this server runs.
                reply.addProperty("expires_in", 7200);
                reply.addProperty("openid", openid);
                // WeChat's access_token reply also carries a refresh_token, but this stub never
                // issues one. A client that tries to refresh its token has nothing to refresh with
                // here.
                reply.addProperty("scope", "snsapi_userinfo");
            }
        } else if (r.path.equals("/sns/userinfo")) {
            String openid = weChatTokens.get(String.valueOf(p.get("access_token")));
            if (openid == null || !openid.equals(p.get("openid"))) {
                reply.addProperty("errcode", 40001);
                reply.addProperty("errmsg", "invalid credential");
            } else {
                // WeChat's userinfo reply also carries fields such as province, city, country and
                // privilege. This stub returns only the openid, nickname, sex and headimgurl that
                // authorizeWeChat stored.
                reply = weChatUsers.get(openid);
            }
        } else {
            return new Reply(404, "text/plain", "not found");
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    // ---------------------------------------------------------------- the stand-in's records

    private String checkCode(Map<String, String> p) {
        String sent = codes.get(String.valueOf(p.get("contactKey")));
        if (sent == null) return "3012";
        if (!sent.equals(p.get("code"))) return "3010";
        return null;
    }

    private JsonObject newUser(Map<String, String> p) {
        synchronized (users) {
            JsonObject u = new JsonObject();
            u.addProperty("id", (long) users.size() + 1);
            for (String key : new String[]{"contactKey", "password", "name", "userName", "portrait", "productId",
                    "tripartiteLoginType", "tripartiteLoginKey"}) {
                if (p.get(key) != null) u.addProperty(key, p.get(key));
            }
            if (p.get("sex") != null) u.addProperty("sex", Integer.parseInt(p.get("sex")));
            users.add(u);
            return u;
        }
    }

    private List<JsonObject> usersSnapshot() {
        synchronized (users) {
            return new ArrayList<>(users);
        }
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : usersSnapshot()) if (value != null && value.equals(str(u, key))) return u;
        return null;
    }

    private JsonObject userById(long id) {
        for (JsonObject u : usersSnapshot()) if (id(u) == id) return u;
        return null;
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static long id(JsonObject u) {
        return u.get("id").getAsLong();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private String newSession(long userId) {
        String token = token();
        sessions.put(token, userId);
        return token;
    }

    private String token() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private void add(String kind, JsonObject item) {
        records.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(item);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The nearest of the places it knows. */
    private static JsonObject district(Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : Content.PLACES) {
            double d = Math.pow(lat - Double.parseDouble(place[4]), 2) + Math.pow(lng - Double.parseDouble(place[5]), 2);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        JsonObject district = new JsonObject();
        district.addProperty("country", best[0]);
        district.addProperty("province", best[1]);
        district.addProperty("city", best[2]);
        district.addProperty("district", best[3]);
        return district;
    }

    /** Users by time of use, in the place and dates asked for. */
    private JsonArray useRanking(Map<String, String> p) {
        Map<Long, Long> seconds = new HashMap<>();
        for (JsonObject log : records("useLog")) {
            if (!log.has("userId") || !log.has("startTime") || !log.has("endTime")) continue;
            boolean here = true;
            for (String key : new String[]{"country", "province", "city"}) {
                if (p.get(key) != null && !p.get(key).equals(str(log, key))) here = false;
            }
            String day = str(log, "startTime").substring(0, 10);
            if (p.get("startTime") != null && day.compareTo(p.get("startTime")) < 0) here = false;
            if (p.get("endTime") != null && day.compareTo(p.get("endTime")) > 0) here = false;
            if (here) seconds.merge(log.get("userId").getAsLong(), Content.seconds(str(log, "startTime"), str(log, "endTime")), Long::sum);
        }
        List<Map.Entry<Long, Long>> sorted = new ArrayList<>(seconds.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray ranking = new JsonArray();
        int top = Integer.parseInt(p.getOrDefault("top", "10"));
        for (int i = 0; i < sorted.size() && i < top; i++) {
            JsonObject row = publicUser(userById(sorted.get(i).getKey()));
            row.addProperty("useSeconds", sorted.get(i).getValue());
            row.addProperty("ranking", i + 1);
            ranking.add(row);
        }
        return ranking;
    }

    /** Users by likes received, and the caller's own place. */
    private JsonObject topRanking(long self, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : usersSnapshot()) {
            JsonObject row = publicUser(u);
            row.addProperty("topNum", topUsers.getOrDefault("user:" + id(u), Collections.emptyList()).size());
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(b.get("topNum").getAsInt(), a.get("topNum").getAsInt()));
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        int top = Integer.parseInt(p.getOrDefault("top", "10"));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            if (i < top) list.add(rows.get(i));
            if (id(rows.get(i)) == self) result.add("self", rows.get(i));
        }
        result.add("list", list);
        return result;
    }

    private static Reply vendor(int status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.add("data", data);
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body));
    }

    @Override
    public void close() throws IOException {
        running = false;
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File dir = new File(args.length > 1 ? args[1] : "target/standin");
        new VendorStandIn(port, dir);
        System.out.println("vendor stand-in: proxy on 127.0.0.1:" + port + ", trust store " + trustStore(dir).getAbsolutePath()
                + " (password " + PASSWORD + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP messages

    private static final class Reply {
        final int http;
        final String type, body;
        String cookie;

        Reply(int http, String type, String body) {
            this.http = http;
            this.type = type;
            this.body = body;
        }

        Reply cookie(String token) {
            cookie = token;
            return this;
        }
    }

    static final class Request {
        String method, target, host, path, query = "";
        boolean tls;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        final Map<String, byte[]> parts = new LinkedHashMap<>();

        /** One request; host is known for requests inside a CONNECT tunnel. */
        static Request read(InputStream in, String host) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) return null;
            Request r = new Request();
            r.tls = host != null;
            String[] first = line.split(" ");
            r.method = first[0];
            r.target = first[1];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.US), h.substring(colon + 1).trim());
            }
            if (r.headers.containsKey("content-length")) r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
            String target = r.target;
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                r.host = target.substring(7, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            } else {
                r.host = host != null ? host : String.valueOf(r.headers.get("host"));
            }
            r.host = r.host.split(":")[0];
            int q = target.indexOf('?');
            if (q >= 0) {
                r.query = target.substring(q + 1);
                target = target.substring(0, q);
            }
            r.path = target.replaceAll("/+", "/");
            r.readParts();
            return r;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') if (c != '\r') line.write(c);
            if (c == -1 && line.size() == 0) return null;
            return line.toString(StandardCharsets.UTF_8);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        String session() {
            String cookie = header("cookie");
            if (cookie == null) return null;
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("SESSIONID=")) return part.substring("SESSIONID=".length());
            }
            return null;
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** Query, form, JSON object or multipart fields, as strings. */
        Map<String, String> params() {
            Map<String, String> p = new HashMap<>();
            decode(query, p);
            String type = String.valueOf(header("content-type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), p);
            } else if (type.startsWith("application/json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> e : json().entrySet()) {
                    if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                for (Map.Entry<String, byte[]> e : parts.entrySet()) p.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
            return p;
        }

        private static void decode(String form, Map<String, String> into) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;     // a parameter sent without a value
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void readParts() {
            String type = String.valueOf(header("content-type"));
            int b = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || b < 0) return;
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.US_ASCII);
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int headStart = at + boundary.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), headStart);
                int next = indexOf(body, boundary, headStart);
                if (headEnd < 0 || next < 0) return;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                int n = head.indexOf("name=\"");
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] content = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                parts.put(name, content);
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
