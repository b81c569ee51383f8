/*
 * STAND-IN data of the vendor server (part of VendorStandIn): what the vendor's staff manage for a
 * product in its back office (app versions, ads, music, tips) and the places it knows for
 * latitude/longitude look-ups, with the queries the API runs on them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Content {
    private Content() {
    }

    /** country, province, city, district, latitude, longitude */
    static final String[][] PLACES = {
            {"中国", "广东省", "深圳市", "南山区", "22.5333", "113.9304"},
            {"中国", "广东省", "广州市", "天河区", "23.1247", "113.3612"},
            {"中国", "北京市", "北京市", "朝阳区", "39.9219", "116.4436"},
            {"中国", "上海市", "上海市", "浦东新区", "31.2215", "121.5447"},
    };

    /** id, type (0 launch, 1 notice, 2 in app, 3 push), title, image */
    private static final String[][] ADS = {
            {"1", "0", "新品上市", "http://app.vendor.example/webFile/file/ad1.jpg"},
            {"2", "2", "清洁小贴士", "http://app.vendor.example/webFile/file/ad2.jpg"},
            {"3", "2", "售后服务", "http://app.vendor.example/webFile/file/ad3.jpg"},
            {"4", "1", "固件更新", "http://app.vendor.example/webFile/file/ad4.jpg"},
    };

    /** id, type key, name, url */
    private static final String[][] MUSIC = {
            {"1", "relax", "海浪", "http://app.vendor.example/webFile/file/waves.mp3"},
            {"2", "relax", "雨声", "http://app.vendor.example/webFile/file/rain.mp3"},
            {"3", "sleep", "摇篮曲", "http://app.vendor.example/webFile/file/lullaby.mp3"},
    };

    /** id, type id, title, html id, create time */
    private static final String[][] TIPS = {
            {"1", "1", "如何清洁耳道", "11", "2026-01-05 10:00:00"},
            {"2", "1", "清洁的频率", "12", "2026-02-10 10:00:00"},
            {"3", "2", "设备充电须知", "13", "2026-03-15 10:00:00"},
    };

    static JsonObject lastVersion(Map<String, String> p) {
        JsonObject v = new JsonObject();
        v.addProperty("productId", p.get("productId"));
        v.addProperty("devicePlatform", p.get("devicePlatform"));
        v.addProperty("deviceType", Integer.parseInt(p.getOrDefault("deviceType", "0")));
        v.addProperty("versionName", "1.0.0");
        v.addProperty("versionCode", 1);
        v.addProperty("url", "http://app.vendor.example/webFile/file/" + p.get("productId") + ".apk");
        return v;
    }

    private static JsonObject ad(String[] a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(a[0]));
        o.addProperty("type", Integer.parseInt(a[1]));
        o.addProperty("title", a[2]);
        o.addProperty("img", a[3]);
        return o;
    }

    static JsonObject adPage(Map<String, String> p) {
        JsonArray all = new JsonArray();
        for (String[] a : ADS) if (p.get("type") == null || p.get("type").equals(a[1])) all.add(ad(a));
        return page(all, p);
    }

    static JsonArray adsAfter(Map<String, String> p) {
        JsonArray list = new JsonArray();
        long lastId = Long.parseLong(p.getOrDefault("lastId", "0"));
        for (String[] a : ADS) {
            if (Long.parseLong(a[0]) > lastId && (p.get("type") == null || p.get("type").equals(a[1]))) list.add(ad(a));
        }
        return list;
    }

    static JsonArray musicTypes() {
        JsonArray types = new JsonArray();
        for (String key : new String[]{"relax", "sleep"}) {
            JsonObject t = new JsonObject();
            t.addProperty("dicTypeKey", key);
            t.addProperty("name", key.equals("relax") ? "放松" : "睡眠");
            types.add(t);
        }
        return types;
    }

    static JsonObject musicPage(Map<String, String> p) {
        JsonArray all = new JsonArray();
        for (String[] m : MUSIC) {
            if (p.get("dicTypeKey") != null && !p.get("dicTypeKey").equals(m[1])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(m[0]));
            o.addProperty("dicTypeKey", m[1]);
            o.addProperty("name", m[2]);
            o.addProperty("url", m[3]);
            all.add(o);
        }
        return page(all, p);
    }

    static JsonArray tipsTypes() {
        JsonArray types = new JsonArray();
        String[] names = {"清洁", "充电"};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", (long) i + 1);
            t.addProperty("name", names[i]);
            types.add(t);
        }
        return types;
    }

    /** Tips of a type, older ("old") or newer than the cut time, with see and top counts when asked. */
    static JsonArray tipsList(Map<String, String> p, Map<String, Integer> seeCounts, Map<String, List<Long>> topUsers) {
        JsonArray list = new JsonArray();
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        String cut = p.get("cutTimeYYYYMMddHHmmss");
        for (int i = TIPS.length - 1; i >= 0 && list.size() < limit; i--) {
            String[] t = TIPS[i];
            if (p.get("tipsTypeId") != null && !p.get("tipsTypeId").equals(t[1])) continue;
            String time = t[4].replaceAll("[^0-9]", "");
            if (cut != null && ("old".equals(p.get("newOrOld")) ? time.compareTo(cut) >= 0 : time.compareTo(cut) <= 0)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(t[0]));
            o.addProperty("tipsTypeId", Long.parseLong(t[1]));
            o.addProperty("title", t[2]);
            o.addProperty("htmlId", Long.parseLong(t[3]));
            JsonObject html = new JsonObject();
            html.addProperty("id", Long.parseLong(t[3]));
            html.addProperty("title", t[2]);
            html.addProperty("url", "http://app.vendor.example/webHtml/html/tips/" + t[3] + ".html");
            o.add("html", html);
            if ("1".equals(p.get("needSeeAndTop"))) {
                o.addProperty("seeNum", seeCounts.getOrDefault(t[3], 0));
                o.addProperty("topNum", topUsers.getOrDefault(t[3], List.of()).size());
            }
            list.add(o);
        }
        return list;
    }

    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int pageNum = Integer.parseInt(p.getOrDefault("page", "1")), pageSize = Integer.parseInt(p.getOrDefault("limit", "10"));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", all.size());
        page.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        return page;
    }

    static long seconds(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
