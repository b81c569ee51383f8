/*
 * Checks that after the phone has been on the Clean-0A1B network and then moves to HomeNet, the
 * app posts a deviceReport record to the server this class opens before each test and closes after
 * it. A last known network location is set first, so the report carries that latitude and
 * longitude. The report's fields, including the header ones, are compared with fixed values and
 * with the phone id saved in the wifi_info preferences.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.vellenia.net.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import standin.VendorStandIn;

/** The device met at the last camera connection is reported once the phone is on an ordinary network. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {
    /**
     * Opened fresh in setUp and closed in tearDown, so each test sees only its own records. Its
     * directory comes from the standin.dir system property, which must be set.
     */
    private VendorStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new VendorStandIn(VendorStandIn.PORT, new File(System.getProperty("standin.dir")));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void reportsSavedDeviceInfoOnOrdinaryNetwork() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.93);
        // Set before MainActivity is built, so a location is already known when the report is
        // sent.
        shadowOf(Phone.context().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Phone.agreed();
        Phone.wifi("Clean-0A1B");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the conn status confirms the first network was seen before the switch.
        Sdk.until("device connected", () -> main.getString(R.string.conn).equals(
                ((TextView) main.findViewById(R.id.tv_wifi_status)).getText().toString()));

        // The broadcast after switching to HomeNet is followed by a wait for the first
        // deviceReport record to arrive.
        Phone.wifi("HomeNet");
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        Sdk.until("device report", () -> !server.records("deviceReport").isEmpty());

        // Only the first record is checked. lat and lng are compared as strings, so 22.54 and
        // 113.93 must come through without extra digits.
        JsonObject report = server.records("deviceReport").get(0);
        assertEquals("a0:b1:c2:d3:e4:f5", report.get("uuid").getAsString());
        assertEquals("22.54", report.get("lat").getAsString());
        assertEquals("113.93", report.get("lng").getAsString());
        assertEquals("YOUR_PRODUCT_ID", report.get("productId").getAsString());
        // phoneUuid must be non-empty and must equal the phoneUUI value saved in wifi_info, so the
        // report and the preferences hold one id.
        String phone = report.get("phoneUuid").getAsString();
        assertFalse(phone.isEmpty());
        assertEquals(phone, main.getSharedPreferences("wifi_info", Context.MODE_PRIVATE).getString("phoneUUI", ""));
        assertEquals("YOUR_PRODUCT_ID", report.get("header.productId").getAsString());
        assertEquals("Android", report.get("header.clientType").getAsString());
        assertEquals("1.0.0", report.get("header.version").getAsString());
    }
}
