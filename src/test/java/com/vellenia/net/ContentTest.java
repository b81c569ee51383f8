/*
 * Runs one test that calls each content endpoint through Sdk.call against the test server opened
 * by the Sdk.Vendor rule. It then checks both the unwrapped reply data and the parameters the
 * server recorded. Sdk.call runs the main looper until the callback fires, so the calls run one
 * after another and lastParams reads the request just made. The product id P100 set up by the rule
 * is expected in request parameters, URLs and push tags.
 */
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** The product's content, queried with the caller's parameters. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    /**
     * Reads the params object of the newest entry in the server's request log. It only describes a
     * given call if read right after that Sdk.call returns, because every later call appends a
     * newer record.
     */
    private JsonObject lastParams() {
        return Sdk.lastRequest(vendor.server).getAsJsonObject("params");
    }

    @Test
    public void adsVersionPagesMusicTipsPlacesAndPush() throws Exception {
        // The page reports a total of 2 while its list holds one row, so the total counts all
        // matches and the list holds only the returned page.
        Page<JsonObject> inApp = ReBean.getPage(Sdk.call(b -> new NetDataAd().page(1, 1, 2, b)).data, JsonObject.class);
        assertEquals(2, inApp.getTotal());
        assertEquals(1, inApp.getList().size());
        // putProductId is not passed by the caller; it is expected to be the product id the rule
        // set up.
        assertEquals("P100", lastParams().get("putProductId").getAsString());
        assertEquals(2, Sdk.call(b -> new NetDataAd().getLastWeek("2", null, b)).data.getAsJsonArray().size());

        JsonObject version = Sdk.call(b -> new NetDataAppVersion().lastVersion(1, b)).data.getAsJsonObject();
        assertEquals("android", version.get("devicePlatform").getAsString());
        assertEquals(1, version.get("deviceType").getAsInt());

        assertTrue(ReBean.getString(Sdk.call(b -> new NetDataHtml().getProcedures(b)).data).endsWith(".pdf"));
        assertTrue(ReBean.getString(Sdk.call(b -> new NetDataHtml().getPrivacyPolicy(b)).data).contains("/P100/privacy_"));
        // getWebTips returns its URL directly rather than through a callback. Only the prefix is
        // checked because the language value follows the device locale.
        assertTrue(NetDataHtml.getWebTips().startsWith("http://app.vendor.example/webHtml/tips/tips.html?productId=P100&langu="));

        assertEquals(2, Sdk.call(b -> new NetDataMusic().getMusicTypes(b)).data.getAsJsonArray().size());
        assertEquals(1, ReBean.getPage(Sdk.call(b -> new NetDataMusic().GET_LIST(1, 10, "sleep", b)).data, JsonObject.class).getTotal());

        assertEquals(2, Sdk.call(b -> new NetDataTips().getTipsTypes(b)).data.getAsJsonArray().size());
        // The tips are read into Tips beans with getList so that the title and the nested html URL
        // can be checked on the typed object.
        List<Tips> older = ReBean.getList(Sdk.call(b -> new NetDataTips().GET_TIPS_LIST(10, "1", "20260201000000", "old", true, b)).data, Tips.class);
        assertEquals(1, older.size());
        assertEquals("如何清洁耳道", older.get(0).getTitle());
        assertTrue(older.get(0).getHtml().getUrl().endsWith("/11.html"));

        assertEquals("北京市", ReBean.getString(Sdk.call(b -> new NetDataSysInfo().getCity(39.9, 116.4, b)).data));
        District district = ReBean.getBean(Sdk.call(b -> new NetDataSysInfo().getDistrictByLatLng(31.2, 121.5, b)).data, District.class);
        assertEquals("浦东新区", district.getDistrict());

        // The city passed to add comes back as a tag with the product id in front and spaces
        // turned into underscores. formatTagByCity applies the same rule without a request: "New
        // York" becomes "P100_New_York".
        Sdk.call(b -> new NetDataJpush().add("reg-1", "Shen zhen", b));
        assertEquals("P100_Shen_zhen", vendor.server.records("jpush").get(0).get("tag").getAsString());
        assertEquals("P100_New_York", NetDataJpush.formatTagByCity("New York"));
    }
}
