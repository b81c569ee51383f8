/*
 * Logs in, then makes calls whose replies are parsed with ReBean's helpers into beans, lists,
 * pages, strings and booleans. The birthday round trip and the map checks pin down the date Gson:
 * dates travel as yyyy-MM-dd HH:mm:ss text, and whole numbers in maps come back as Long rather
 * than Double.
 */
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;


/** Parsing the server's data with the date Gson and the map adapter. */
@RunWith(RobolectricTestRunner.class)
public class ReBeanTest {
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();

    @Before
    public void setUp() throws Exception {
        // getUserInfo and putUserInfo act on the logged-in user, so the login comes first.
        Sdk.login("wx-open-6", "Li");
    }

    @Test
    public void beanListPageStringBooleanAndWholeNumbers() throws Exception {
        ClientUser change = ReBean.getBean(Sdk.call(b -> new NetDataClientUser().getUserInfo(b)).data, ClientUser.class);
        Date birthday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2001-02-03 04:05:06");
        change.setBirthday(birthday);
        Sdk.call(b -> new NetDataClientUser().putUserInfo(change, b));
        JsonElement self = Sdk.call(b -> new NetDataClientUser().getUserInfo(b)).data;
        // The server stores the birthday as formatted text. Parsing it back gives an equal Date,
        // so formatting and parsing agree down to the second.
        assertEquals("2001-02-03 04:05:06", self.getAsJsonObject().get("birthday").getAsString());
        assertEquals(birthday, ReBean.getBean(self, ClientUser.class).getBirthday());

        // Three items in pages of two give a total of 3 and 2 pages, because 3 / 2 is rounded up.
        Page<Map> music = ReBean.getPage(Sdk.call(b -> new NetDataMusic().GET_LIST(1, 2, null, b)).data, Map.class);
        assertEquals(3, music.getTotal());
        assertEquals(2, music.getPages());
        List<Map> types = ReBean.getList(Sdk.call(b -> new NetDataMusic().getMusicTypes(b)).data, Map.class);
        // Rows parsed as raw Map keep the server's own keys, such as dicTypeKey.
        assertEquals("relax", types.get(0).get("dicTypeKey"));

        // getBoolean and getString unwrap scalar data; here the check state reads false and
        // setLngLat answers with the city name.
        assertFalse(ReBean.getBoolean(Sdk.call(b -> new NetDataProduct().checkState(b)).data));
        assertEquals("深圳市", ReBean.getString(Sdk.call(b -> new NetDataClientUser().setLngLat(22.5, 113.9, b)).data));

        // Through the map adapter the whole number id comes back as 1L, not as Gson's default
        // Double 1.0, while a fractional 2.5 stays a Double.
        Map<String, Object> map = ReBean.getDateGson().fromJson(self, new TypeToken<Map<String, Object>>() {}.getType());
        assertEquals(1L, map.get("id"));
        assertEquals(Double.valueOf(2.5), ReBean.getDateGson().<Map<String, Object>>fromJson(JsonParser.parseString("{\"v\":2.5}"),
                new TypeToken<Map<String, Object>>() {}.getType()).get("v"));
    }
}
