/*
 * Closes the server so that a use log is stored locally under USE_LOG_LOCAL. It then opens a new
 * server, logs in and sends the stored log before a fresh one. The order matters: the stored log
 * must arrive first, so that the second record is the new one, which carries a userId after login.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.vellenia.net.api.NetDataAppUseLog;
import com.vellenia.net.util.UseLogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Use logs are sent, kept while the vendor.server can't be reached, sent later, and ranked. */
@RunWith(RobolectricTestRunner.class)
public class UseLogTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    @Test
    public void keptWhenOfflineSentLaterAndRanked() throws Exception {
        vendor.server.close();
        UseLogUtil.addUseLog();
        Sdk.until("log kept", () -> com.vellenia.net.util.SharedPreferencesUtil.getString("USE_LOG_LOCAL") != null);

        // A new server replaces the closed one; the rule closes whichever server the field holds
        // at the end.
        vendor.server = Sdk.server();
        Sdk.login("wx-open-5", "Sun");
        UseLogUtil.addUserLogLocalStore();
        Sdk.until("kept log sent", () -> vendor.server.records("useLog").size() == 1);
        UseLogUtil.addUseLog();
        Sdk.until("new log sent", () -> vendor.server.records("useLog").size() == 2);
        // Only the log added after login is checked for userId; the stored log was created before
        // any login.
        assertTrue(vendor.server.records("useLog").get(1).has("userId"));

        Sdk.Back<JsonElement> ranking = new Sdk.Back<>();
        new NetDataAppUseLog().ranking(3, "2020-01-01", null, null, null, null, ranking);
        JsonArray rows = ranking.await().data.getAsJsonArray();
        assertEquals(1, rows.size());
        assertEquals("Sun", rows.get(0).getAsJsonObject().get("name").getAsString());
        // The count 3 is sent as top. Only one row comes back because only this user has logged
        // use.
        assertEquals("3", Sdk.lastRequest(vendor.server).getAsJsonObject("params").get("top").getAsString());
    }
}
