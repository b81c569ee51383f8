/*
 * Logs in, then adds views and likes to tip 11 and a like to the user. It checks the totals
 * through the count calls, the tips list and the user ranking.
 */
package com.vellenia.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.api.NetDataSee;
import com.vellenia.net.api.NetDataTips;
import com.vellenia.net.api.NetDataTop;
import com.vellenia.net.bean.ReBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Views and likes are counted where the API reads them. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    @Before
    public void setUp() throws Exception {
        Sdk.login("wx-open-4", "Qian");
    }

    @Test
    public void seeAndTopCountsAndRanking() throws Exception {
        NetDataSee see = new NetDataSee();
        Sdk.call(b -> see.addWithHtml("11", b));
        Sdk.call(b -> see.addWithHtml("11", b));
        // Two views from the same user count twice.
        assertEquals(2, ReBean.getInt(Sdk.call(b -> see.getSeeNum("11", b)).data));

        NetDataTop top = new NetDataTop();
        Sdk.call(b -> top.addWithHtml("11", b));
        // A second like from the same user is refused with the 204 status text as the failure, so
        // the like count stays at 1.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_failed_204),
                Sdk.call(b -> top.addWithHtml("11", b)).failure);           // one like a user
        assertEquals(1, ReBean.getInt(Sdk.call(b -> top.getTopNum("11", b)).data));
        // Tip 11 sits at index 1 of this list, and its seeNum and topNum match the counts checked
        // above.
        JsonObject tip = Sdk.call(b -> new NetDataTips().GET_TIPS_LIST(10, "1", null, null, true, b)).data
                .getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(2, tip.get("seeNum").getAsInt());
        assertEquals(1, tip.get("topNum").getAsInt());

        JsonObject me = Sdk.call(b -> new com.vellenia.net.api.NetDataClientUser().getUserInfo(b)).data.getAsJsonObject();
        // The user likes their own id, so the self entry in the ranking shows one like and rank 1.
        Sdk.call(b -> top.addWithUser(me.get("id").getAsString(), b));
        JsonObject ranking = Sdk.call(b -> top.rankingUserWithSelf(5, b)).data.getAsJsonObject();
        assertEquals(1, ranking.getAsJsonObject("self").get("topNum").getAsInt());
        assertEquals(1, ranking.getAsJsonObject("self").get("ranking").getAsInt());
        // The ranking size 5 passed by the caller is sent as the top parameter.
        assertEquals("5", Sdk.lastRequest(vendor.server).getAsJsonObject("params").get("top").getAsString());
    }
}
