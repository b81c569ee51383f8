/*
 * Exercises the user-record calls against vendor.server after logging in as Lin before each test.
 * Each request hands an Sdk.Back to the call and blocks on await() for its reply. self() wraps
 * getUserInfo and turns the reply into a ClientUser, so later steps read the server's current
 * state. The single test runs in order: read its own info through a raw NetData request, set a
 * location and check the city, change name and sex, then upload a portrait and check the stored
 * bytes, the returned URL and the product header.
 */
package com.vellenia.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.vellenia.net.api.NetDataClientUser;
import com.vellenia.net.bean.ClientUser;
import com.vellenia.net.bean.ReBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;


/** The user's own record. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * The rule owns vendor.server, which the portrait and header checks read directly.
     */
    @Rule
    public final Sdk.Vendor vendor = new Sdk.Vendor();
    private final NetDataClientUser users = new NetDataClientUser();

    @Before
    public void setUp() throws Exception {
        Sdk.login("wx-open-2", "Lin");
    }

    /**
     * Fetches a fresh copy on each call, so assertions made after a write see what the server now
     * holds rather than an earlier object.
     */
    private ClientUser self() throws Exception {
        Sdk.Back<JsonElement> info = new Sdk.Back<>();
        users.getUserInfo(info);
        return ReBean.getBean(info.await().data, ClientUser.class);
    }

    @Test
    public void infoPlaceUpdateAndPortrait() throws Exception {
        Sdk.Back<JsonElement> info = new Sdk.Back<>();
        // An anonymous NetData subclass calls getDual directly, without going through
        // NetDataClientUser, to show that the raw GET_SELF_INFO request yields the same record.
        new NetData() {
            void go() {
                getDual(GET_SELF_INFO, null, null, info);
            }
        }.go();
        assertEquals("Lin", ReBean.getBean(info.await().data, ClientUser.class).getName());

        Sdk.Back<JsonElement> place = new Sdk.Back<>();
        // Latitude 22.54 and longitude 113.93 are expected to resolve to 深圳市. The reply's data is
        // that city name, and the user record must carry it too afterwards.
        users.setLngLat(22.54, 113.93, place);
        assertEquals("深圳市", ReBean.getString(place.await().data));
        assertEquals("深圳市", self().getCity());

        ClientUser change = self();
        change.setName("Lin Wei");
        change.setSex(2);
        Sdk.Back<JsonElement> put = new Sdk.Back<>();
        users.putUserInfo(change, put);
        // Awaiting the put before calling self() keeps the read from racing the write.
        put.await();
        ClientUser updated = self();
        assertEquals("Lin Wei", updated.getName());
        assertEquals(Integer.valueOf(2), updated.getSex());

        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        byte[] picture = standin.CameraStandIn.jpeg(3);
        Files.write(head.toPath(), picture);
        Sdk.Back<JsonElement> upload = new Sdk.Back<>();
        users.putHead(head.getPath(), upload);
        String url = ReBean.getString(upload.await().data);
        // The server must hold exactly the written bytes under the user's id, and the URL the
        // upload returned must be the portrait the record now names.
        assertArrayEquals(picture, vendor.server.portrait(updated.getId()));
        assertEquals(url, self().getPortrait());
        assertEquals("P100", Sdk.lastRequest(vendor.server).getAsJsonObject("headers").get("productid").getAsString());
    }
}
