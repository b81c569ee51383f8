package com.vellenia.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.api.NetDataSee;
import com.vellenia.net.api.NetDataTips;
import com.vellenia.net.api.NetDataTop;
import com.vellenia.net.bean.ReBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.VendorStandIn;

/** L8: views and likes are counted where the API reads them. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private VendorStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Sdk.start();
        Sdk.login("wx-open-4", "Qian");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static Sdk.Back<JsonElement> call(java.util.function.Consumer<Sdk.Back<JsonElement>> call) throws InterruptedException {
        Sdk.Back<JsonElement> back = new Sdk.Back<>();
        call.accept(back);
        return back.await();
    }

    @Test
    public void seeAndTopCountsAndRanking() throws Exception {
        NetDataSee see = new NetDataSee();
        call(b -> see.addWithHtml("11", b));
        call(b -> see.addWithHtml("11", b));
        assertEquals(2, ReBean.getInt(call(b -> see.getSeeNum("11", b)).data));

        NetDataTop top = new NetDataTop();
        call(b -> top.addWithHtml("11", b));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_failed_204),
                call(b -> top.addWithHtml("11", b)).failure);           // one like a user
        assertEquals(1, ReBean.getInt(call(b -> top.getTopNum("11", b)).data));
        JsonObject tip = call(b -> new NetDataTips().GET_TIPS_LIST(10, "1", null, null, true, b)).data
                .getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(2, tip.get("seeNum").getAsInt());
        assertEquals(1, tip.get("topNum").getAsInt());

        JsonObject me = call(b -> new com.vellenia.net.api.NetDataClientUser().getUserInfo(b)).data.getAsJsonObject();
        call(b -> top.addWithUser(me.get("id").getAsString(), b));
        JsonObject ranking = call(b -> top.rankingUserWithSelf(5, b)).data.getAsJsonObject();
        assertEquals(1, ranking.getAsJsonObject("self").get("topNum").getAsInt());
        assertEquals(1, ranking.getAsJsonObject("self").get("ranking").getAsInt());
        assertEquals("5", Sdk.lastRequest(server).getAsJsonObject("params").get("top").getAsString());
    }
}
