/*
 * Exercises each request verb of NetData and shows how replies are routed to the callback. The
 * first test sends GET, POST with a map, POST with an object and PUT to the server. The second
 * covers a relogin reply, a failure status turned into a localized message plus a toast, and the
 * network failure text once the server is closed. Both tests use Sdk.Back, whose await runs the
 * main looper until success or failure is recorded.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.api.NetDataAppCrash;
import com.vellenia.net.api.NetDataDevice;
import com.vellenia.net.api.NetDataFeedback;
import com.vellenia.net.api.NetDataFeedbackUnLogin;
import com.vellenia.net.api.NetDataHtml;
import com.vellenia.net.bean.Feedback;
import com.vellenia.net.bean.ReBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;


/** Each NetData verb reaches the vendor.server; replies unwrapped by status. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    /**
     * Looks up the SDK's localized messages, so the assertions follow the test's locale.
     */
    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void verbsReachTheServerAndSuccessGivesData() throws Exception {
        Sdk.Back<JsonElement> get = new Sdk.Back<>();
        new NetDataHtml().getProtocol(get);
        // The protocol URL ends with the product id and the device language, so the expected
        // ending is built from the default locale.
        assertTrue(ReBean.getString(get.await().data).endsWith("/P100/protocol_" + java.util.Locale.getDefault().getLanguage() + ".html"));
        assertEquals("GET", Sdk.lastRequest(vendor.server).get("method").getAsString());

        Sdk.Back<JsonElement> post = new Sdk.Back<>();
        new NetDataDevice().fisrtUsed("a0:b1", post);
        String first = ReBean.getString(post.await().data);
        Sdk.Back<JsonElement> again = new Sdk.Back<>();
        new NetDataDevice().fisrtUsed("a0:b1", again);
        // A repeated fisrtUsed call with the same value gets the same answer as the first call.
        assertEquals(first, ReBean.getString(again.await().data));

        Feedback feedback = new Feedback();
        feedback.setContext("picture is dark");
        feedback.setContacts("me@example.com");
        feedback.setProductId(100L);
        Sdk.Back<JsonElement> postMap = new Sdk.Back<>();
        new NetDataFeedbackUnLogin().add(feedback, postMap);
        postMap.await();
        assertEquals("picture is dark", vendor.server.records("feedbackUnLogin").get(0).get("context").getAsString());
        // The productId set on the bean as the Long 100 is recorded as the string "100".
        assertEquals("100", vendor.server.records("feedbackUnLogin").get(0).get("productId").getAsString());

        Sdk.Back<JsonElement> postObject = new Sdk.Back<>();
        new NetDataAppCrash().add("trace", postObject);
        postObject.await();
        // The crash record carries productId P100 although the caller passed only the trace, so
        // the product id comes from the SDK set-up.
        assertEquals("P100", vendor.server.records("crash").get(0).get("productId").getAsString());

        Sdk.Back<JsonElement> put = new Sdk.Back<>();
        // An anonymous subclass reaches NetData's putJson and FRONT so it can send a PUT directly.
        new NetData() {
            void go() {
                putJson(FRONT + "sjtyApi/app/jpush/add", Collections.singletonMap("tag", "x"), null, put);
            }
        }.go();
        put.await();
        JsonObject seen = Sdk.lastRequest(vendor.server);
        assertEquals("PUT", seen.get("method").getAsString());
        assertEquals("x", seen.getAsJsonObject("params").get("tag").getAsString());
    }

    @Test
    public void statusesGiveReloginFailureTextOrNetworkFailure() throws Exception {
        Sdk.Back<JsonElement> needsLogin = new Sdk.Back<>();
        new NetDataFeedback().getList(needsLogin);
        needsLogin.await();
        // The relogin reply sets reloginAsked and leaves data null. Because Back calls the base
        // method, the relogin callback is also counted and the login screen is opened.
        assertTrue(needsLogin.reloginAsked);
        assertNull(needsLogin.data);
        assertEquals(1, Sdk.relogins);
        assertEquals(Sdk.LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Sdk.Back<JsonElement> unknown = new Sdk.Back<>();
        new NetData() {
            void go() {
                // An unknown path gets the 404 status, whose text becomes both the failure message
                // and a toast.
                getDual(FRONT + "sjtyApi/app/none", null, null, unknown);
            }
        }.go();
        assertEquals(text(R.string.net_failed_404), unknown.await().failure);
        assertEquals(text(R.string.net_failed_404), ShadowToast.getTextOfLatestToast());

        // With the server closed, the call fails at the connection and gets net_on_failure instead
        // of a status text. The rule's later close of the already closed server is caught and
        // ignored.
        vendor.server.close();
        Sdk.Back<JsonElement> offline = new Sdk.Back<>();
        new NetDataHtml().getAboutUs(offline);
        assertEquals(text(R.string.net_on_failure), offline.await().failure);
    }
}
