/*
 * Robolectric tests that drive NetDataAuth against the test server from the Sdk.Vendor rule and
 * read the server's records of what arrived. Helpers resolve string resources so failures are
 * compared by their shown text, fetch issued codes and load the current user. Each test checks
 * success and failure paths of the session, registration, password and login calls.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.api.NetDataAuth;
import com.vellenia.net.api.NetDataClientUser;
import com.vellenia.net.bean.ClientUser;
import com.vellenia.net.bean.ClientUserLoginVo;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.okHttp.SessionCodeInterceptor;
import com.vellenia.net.util.SessionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


/** The session and its headers, and the account calls. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();
    /**
     * One NetDataAuth per test, since JUnit creates a new test instance for each method.
     */
    private final NetDataAuth auth = new NetDataAuth();

    /**
     * Resolves a string resource, so expected messages match the app's own text.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Requests a code for the contact key, asserts the request succeeded, and returns the code the
     * test server recorded for it.
     */
    private String code(String contactKey) throws Exception {
        Sdk.Back<String> sent = new Sdk.Back<>();
        auth.getCode(contactKey, 0, sent);
        assertEquals(text(R.string.net_success), sent.await().data);
        return vendor.server.codeFor(contactKey);
    }

    /**
     * Loads the logged-in user's profile through getUserInfo and maps it to ClientUser.
     */
    private ClientUser self() throws Exception {
        Sdk.Back<JsonElement> info = new Sdk.Back<>();
        new NetDataClientUser().getUserInfo(info);
        return ReBean.getBean(info.await().data, ClientUser.class);
    }

    /**
     * The first code request leaves a session cookie, and an immediate second one is refused as
     * too frequent. A wrong code and then the right one decide login. The stored cookie and client
     * headers must then reach the server over HTTPS.
     */
    @Test
    public void codeLoginSessionHeadersAndThrottle() throws Exception {
        Sdk.Back<String> sent = new Sdk.Back<>();
        auth.getCode("13800000001", sent);
        sent.await();
        assertTrue(SessionUtil.hasCookie());
        Sdk.Back<String> tooSoon = new Sdk.Back<>();
        auth.getCode("13800000001", tooSoon);
        assertEquals(text(R.string.frequent_operation), tooSoon.failure);

        ClientUserLoginVo vo = new ClientUserLoginVo();
        vo.contactKey = "13800000001";
        // Picks a code that cannot match: if the server issued 000000 it tries 111111, otherwise
        // 000000.
        vo.code = "000000".equals(vendor.server.codeFor("13800000001")) ? "111111" : "000000";
        Sdk.Back<String> wrong = new Sdk.Back<>();
        auth.loginReg(vo, wrong);
        assertEquals(text(R.string.net_failed_3010), wrong.await().failure);
        vo.code = vendor.server.codeFor("13800000001");
        Sdk.Back<String> login = new Sdk.Back<>();
        auth.loginReg(vo, login);
        assertEquals(text(R.string.net_success), login.await().data);

        Sdk.Back<JsonElement> check = new Sdk.Back<>();
        auth.inspectToken(check);
        assertTrue(ReBean.getBoolean(check.await().data));
        // Inspects the last request the server saw: product id, client type, V:-prefixed version,
        // and the cookie taken from SessionUtil.
        JsonObject seen = Sdk.lastRequest(vendor.server);
        assertTrue(seen.get("url").getAsString().startsWith("https://"));   // the cookie over TLS
        JsonObject headers = seen.getAsJsonObject("headers");
        assertEquals("P100", headers.get("productid").getAsString());
        assertEquals("android", headers.get("clienttype").getAsString());
        assertEquals("V:1.0.0", headers.get("version").getAsString());
        assertEquals(SessionUtil.getCookie(), headers.get("cookie").getAsString());
        assertEquals("13800000001", self().getContactKey());

        // Overwriting the session with a value the server does not know makes inspectToken answer
        // with a relogin request.
        SessionUtil.saveSession("SESSIONID=stale");           // a 401 removes the session
        Sdk.Back<JsonElement> stale = new Sdk.Back<>();
        auth.inspectToken(stale);
        assertTrue(stale.await().reloginAsked);
        assertFalse(SessionUtil.hasCookie());
    }

    /**
     * Registers with all fields and checks that a repeat is rejected. It then covers code
     * registration, wrong and reset passwords, and a contact-key change. It ends with reset by
     * contact key for a known and an unknown user, third-party login and logout.
     */
    @Test
    public void registerPasswordsContactChangeAndLogout() throws Exception {
        ClientUserLoginVo all = new ClientUserLoginVo();
        all.contactKey = "ann@example.com";
        all.password = "pw-1";
        all.name = "Ann";
        all.code = code("ann@example.com");
        Sdk.Back<JsonElement> registered = new Sdk.Back<>();
        auth.regWithAll(all, registered);
        registered.await();
        Sdk.Back<JsonElement> twice = new Sdk.Back<>();
        auth.regWithAll(all, twice);
        assertEquals(text(R.string.net_failed_300), twice.await().failure);

        Sdk.Back<JsonElement> reg = new Sdk.Back<>();
        auth.regPassAndCode("bob@example.com", "pw-2", code("bob@example.com"), reg);
        assertEquals(null, reg.await().failure);
        Sdk.Back<String> badPassword = new Sdk.Back<>();
        auth.loginWithPwd("bob@example.com", "nope", badPassword);
        assertEquals(text(R.string.net_failed_302), badPassword.await().failure);

        Sdk.Back<JsonElement> reset = new Sdk.Back<>();
        auth.passwordReset("bob@example.com", "pw-3", code("bob@example.com"), reset);
        reset.await();
        Sdk.Back<String> login = new Sdk.Back<>();
        auth.loginWithPwd("bob@example.com", "pw-3", login);
        assertEquals(text(R.string.net_success), login.await().data);
        // The password login must go to the app login path.
        assertEquals("https://app.vendor.example/sjtyApi/app/login", Sdk.lastRequest(vendor.server).get("url").getAsString());

        Sdk.Back<JsonElement> moved = new Sdk.Back<>();
        auth.updatePhoneEmailByCode("13900000002", code("13900000002"), moved);
        moved.await();
        // The profile's contact key follows the change.
        assertEquals("13900000002", self().getContactKey());

        Sdk.Back<JsonElement> byKey = new Sdk.Back<>();
        auth.resetPwdByContactKey("13900000002", byKey);
        assertEquals(null, byKey.await().failure);
        Sdk.Back<JsonElement> noUser = new Sdk.Back<>();
        auth.resetPwdByContactKey("nobody@example.com", noUser);
        assertEquals(text(R.string.net_failed_301), noUser.await().failure);

        Sdk.Back<String> tripartite = new Sdk.Back<>();
        auth.loginWithTripartite("wx-open-1", "Wei", "wechat", tripartite);
        assertEquals(text(R.string.net_success), tripartite.await().data);
        assertEquals("Wei", self().getName());

        // Logout must clear the cookie, ask for exactly one relogin as counted by Sdk.relogins,
        // and lead to a use-log upload whose first record carries the product id; Sdk.until polls
        // until that record arrives.
        auth.loginOut();
        assertFalse(SessionUtil.hasCookie());
        assertEquals(1, Sdk.relogins);
        Sdk.Back<JsonElement> after = new Sdk.Back<>();
        auth.inspectToken(after);
        assertTrue(after.reloginAsked);                     // no cookie: straight to the login screen
        Sdk.until("use log", () -> !vendor.server.records("useLog").isEmpty());
        assertEquals("P100", vendor.server.records("useLog").get(0).get("productId").getAsString());
    }

    /**
     * With the test server switched to down, password login, code request and third-party login
     * each fail with the net_on_failure text.
     */
    @Test
    public void errorPageInsteadOfAReplyFailsTheCall() throws Exception {
        vendor.server.down(true);
        Sdk.Back<String> login = new Sdk.Back<>();
        auth.loginWithPwd("bob@example.com", "pw-1", login);
        assertEquals(text(R.string.net_on_failure), login.await().failure);
        Sdk.Back<String> sent = new Sdk.Back<>();
        auth.getCode("bob@example.com", 0, sent);
        assertEquals(text(R.string.net_on_failure), sent.await().failure);
        Sdk.Back<String> tripartite = new Sdk.Back<>();
        auth.loginWithTripartite("wx-open-1", "Wei", "wechat", tripartite);
        assertEquals(text(R.string.net_on_failure), tripartite.await().failure);
    }

    /**
     * The second interceptor answers in place of the network, so the body it builds must come out
     * unchanged after SessionCodeInterceptor has seen it.
     */
    @Test
    public void replyWithoutStatusPassesTheInterceptor() throws Exception {
        // the interceptor in a caller's own client, before a reply that names no status
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SessionCodeInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create("{\"data\":1}", MediaType.get("application/json"))).build())
                .build();
        // Executed synchronously with execute, so no callback or main-thread hop is involved.
        Response reply = client.newCall(new Request.Builder().url(LocationData.FRONT + "sjtyApi/app/x").build()).execute();
        assertEquals("{\"data\":1}", reply.body().string());
    }
}
