package com.vellenia.weinakewifivideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** The phone's side of the tests: its Wi-Fi and the wait for the app's background threads. */
final class Phone {
    private Phone() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user has agreed to the privacy dialog before. */
    static void agreed() {
        context().getSharedPreferences("privacy_policy_state", Context.MODE_PRIVATE).edit().putString("state", "1").commit();
    }

    /** On the Wi-Fi named ssid, or on none with ssid null. */
    static void wifi(String ssid) {
        WifiManager wifiManager = context().getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
            shadowOf(info).setFrequency(2437);
            shadowOf(info).setNetworkId(1);
        } else {
            shadowOf(info).setNetworkId(-1);
        }
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** The camera stand-in for one test: battery 80 %, not charging, level. */
    static final class Camera extends org.junit.rules.ExternalResource {
        standin.CameraStandIn device;

        @Override
        protected void before() throws Throwable {
            device = new standin.CameraStandIn("127.0.0.1", 80, 0, 0);
        }

        @Override
        protected void after() {
            device.close();
        }
    }

    /** Lets real time pass while the main looper keeps running. */
    static void pass(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
