/*
 * Checks WeChat login. With no WeChat app, the login button check returns false and toasts the
 * no_weichat text. A code obtained from vendor.server logs in once, the same code is then refused
 * with "invalid code", and the user info fetched afterwards shows the name, sex and login type
 * tied to that authorization.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.vellenia.net.api.NetDataClientUser;
import com.vellenia.tripartite.wechat.WXAPIUtil;
import com.vellenia.tripartite.wechat.net.NetDataWeChat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    @Before
    public void setUp() throws Exception {
        // Sets the WeChat app id and secret before each test, ahead of any login call.
        NetInterface.setWeChat("wx0123456789", "secret-1");
    }

    @Test
    public void noWeChatAppThenCodeLogsIn() throws Exception {
        assertFalse(WXAPIUtil.viewWXLoginClick());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_weichat), ShadowToast.getTextOfLatestToast());

        Sdk.Back<Object> login = new Sdk.Back<>();
        // The code is minted for name Mei and sex 2, and the final asserts read both values back
        // from the user info.
        String code = vendor.server.authorizeWeChat("Mei", 2);
        new NetDataWeChat().loginWithWXCode(code, login);
        // Success arrives in data as the localized net_success text, not as a user object.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_success), login.await().data);
        Sdk.Back<Object> again = new Sdk.Back<>();
        new NetDataWeChat().loginWithWXCode(code, again);              // a code is good for one login
        assertEquals("invalid code", again.await().failure);
        Sdk.Back<com.google.gson.JsonElement> self = new Sdk.Back<>();
        new NetDataClientUser().getUserInfo(self);
        JsonObject user = self.await().data.getAsJsonObject();
        assertEquals("Mei", user.get("name").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("wechat", user.get("tripartiteLoginType").getAsString());
    }
}
