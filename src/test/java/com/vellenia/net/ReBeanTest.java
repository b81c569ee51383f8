package com.vellenia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vellenia.net.api.NetDataClientUser;
import com.vellenia.net.api.NetDataMusic;
import com.vellenia.net.api.NetDataProduct;
import com.vellenia.net.bean.ClientUser;
import com.vellenia.net.bean.Page;
import com.vellenia.net.bean.ReBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.VendorStandIn;

/** L11: parsing the server's data with the date Gson and the map adapter. */
@RunWith(RobolectricTestRunner.class)
public class ReBeanTest {
    private VendorStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Sdk.start();
        Sdk.login("wx-open-6", "Li");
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

    @Test
    public void beanListPageStringBooleanAndWholeNumbers() throws Exception {
        ClientUser change = ReBean.getBean(data(b -> new NetDataClientUser().getUserInfo(b)), ClientUser.class);
        Date birthday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2001-02-03 04:05:06");
        change.setBirthday(birthday);
        data(b -> new NetDataClientUser().putUserInfo(change, b));
        JsonElement self = data(b -> new NetDataClientUser().getUserInfo(b));
        assertEquals("2001-02-03 04:05:06", self.getAsJsonObject().get("birthday").getAsString());
        assertEquals(birthday, ReBean.getBean(self, ClientUser.class).getBirthday());

        Page<Map> music = ReBean.getPage(data(b -> new NetDataMusic().GET_LIST(1, 2, null, b)), Map.class);
        assertEquals(3, music.getTotal());
        assertEquals(2, music.getPages());
        List<Map> types = ReBean.getList(data(b -> new NetDataMusic().getMusicTypes(b)), Map.class);
        assertEquals("relax", types.get(0).get("dicTypeKey"));

        assertFalse(ReBean.getBoolean(data(b -> new NetDataProduct().checkState(b))));
        assertEquals("深圳市", ReBean.getString(data(b -> new NetDataClientUser().setLngLat(22.5, 113.9, b))));

        Map<String, Object> map = ReBean.getDateGson().fromJson(self, new TypeToken<Map<String, Object>>() {}.getType());
        assertEquals(1L, map.get("id"));
        assertEquals(Double.valueOf(2.5), ReBean.getDateGson().<Map<String, Object>>fromJson(JsonParser.parseString("{\"v\":2.5}"),
                new TypeToken<Map<String, Object>>() {}.getType()).get("v"));
    }
}
