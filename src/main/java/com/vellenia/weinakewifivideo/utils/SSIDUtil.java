/*
 * Reads the connected Wi-Fi's SSID and, as a side effect, stores its frequency and BSSID in static
 * fields. The other methods check the SSID against the device names in Constants.
 */
package com.vellenia.weinakewifivideo.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前 Wi-Fi 的 SSID，以及是否连着设备的 Wi-Fi
 */
public class SSIDUtil {
    public static int frequency = -1;       //-1: 没有连接 Wi-Fi
    public static String macAddress;        //热点的 BSSID

    public static String getWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.isWifiEnabled() ? wifiManager.getConnectionInfo() : null;
        // Wi-Fi off, no connection info or network id -1 all count as not connected and reset
        // frequency to -1; macAddress keeps its last value.
        if (info == null || info.getNetworkId() == -1) {
            frequency = -1;
            return null;
        }
        frequency = info.getFrequency();
        macAddress = info.getBSSID();
        String ssid = info.getSSID();
        // The platform returns the SSID in double quotes when it is valid UTF-8; the quotes are
        // stripped so the plain name is returned.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isFoseeDeivce(String ssid) {
        return ssid != null && (ssid.contains(Constants.WIFI_NAME_TEST) || ssid.contains(Constants.WIFI_NAME_CLEAN)
                || ssid.contains(Constants.WIFI_NAME_WOCHUAN) || ssid.contains(Constants.WIFI_NAME));
    }

    public static boolean isConned(String ssid, int frequency) {
        return frequency != -1 && isFoseeDeivce(ssid);
    }

    public static boolean isBreaked(String ssid, int frequency) {
        return !isConned(ssid, frequency);
    }
}
