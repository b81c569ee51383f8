package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.api.NetDataAd;
import com.vellenia.net.api.NetDataAppVersion;
import com.vellenia.net.api.NetDataHtml;
import com.vellenia.net.api.NetDataJpush;
import com.vellenia.net.api.NetDataMusic;
import com.vellenia.net.api.NetDataSysInfo;
import com.vellenia.net.api.NetDataTips;
import com.vellenia.net.bean.Page;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.bean.Tips;
import com.vellenia.net.bean.logic.District;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.VendorStandIn;

/** L7: the product's content, queried with the caller's parameters. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private VendorStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Sdk.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static JsonElement data(java.util.function.Consumer<Sdk.Back<JsonElement>> call) throws InterruptedException {
        Sdk.Back<JsonElement> back = new Sdk.Back<>();
        call.accept(back);
        return back.await().data;
    }

    private JsonObject lastParams() {
        return Sdk.lastRequest(server).getAsJsonObject("params");
    }

    @Test
    public void adsVersionPagesMusicTipsPlacesAndPush() throws Exception {
        Page<JsonObject> inApp = ReBean.getPage(data(b -> new NetDataAd().page(1, 1, 2, b)), JsonObject.class);
        assertEquals(2, inApp.getTotal());
        assertEquals(1, inApp.getList().size());
        assertEquals("P100", lastParams().get("putProductId").getAsString());
        assertEquals(2, data(b -> new NetDataAd().getLastWeek("2", null, b)).getAsJsonArray().size());

        JsonObject version = data(b -> new NetDataAppVersion().lastVersion(1, b)).getAsJsonObject();
        assertEquals("android", version.get("devicePlatform").getAsString());
        assertEquals(1, version.get("deviceType").getAsInt());

        assertTrue(ReBean.getString(data(b -> new NetDataHtml().getProcedures(b))).endsWith(".pdf"));
        assertTrue(ReBean.getString(data(b -> new NetDataHtml().getPrivacyPolicy(b))).contains("/P100/privacy_"));
        assertTrue(NetDataHtml.getWebTips().startsWith("http://app.vendor.example/webHtml/tips/tips.html?productId=P100&langu="));

        assertEquals(2, data(b -> new NetDataMusic().getMusicTypes(b)).getAsJsonArray().size());
        assertEquals(1, ReBean.getPage(data(b -> new NetDataMusic().GET_LIST(1, 10, "sleep", b)), JsonObject.class).getTotal());

        assertEquals(2, data(b -> new NetDataTips().getTipsTypes(b)).getAsJsonArray().size());
        List<Tips> older = ReBean.getList(data(b -> new NetDataTips().GET_TIPS_LIST(10, "1", "20260201000000", "old", true, b)), Tips.class);
        assertEquals(1, older.size());
        assertEquals("如何清洁耳道", older.get(0).getTitle());
        assertTrue(older.get(0).getHtml().getUrl().endsWith("/11.html"));

        assertEquals("北京市", ReBean.getString(data(b -> new NetDataSysInfo().getCity(39.9, 116.4, b))));
        District district = ReBean.getBean(data(b -> new NetDataSysInfo().getDistrictByLatLng(31.2, 121.5, b)), District.class);
        assertEquals("浦东新区", district.getDistrict());

        data(b -> new NetDataJpush().add("reg-1", "Shen zhen", b));
        assertEquals("P100_Shen_zhen", server.records("jpush").get(0).get("tag").getAsString());
        assertEquals("P100_New_York", NetDataJpush.formatTagByCity("New York"));
    }
}
