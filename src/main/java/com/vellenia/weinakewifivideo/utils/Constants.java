/*
 * Holds constants shared across the app: permission request codes, Wi-Fi name strings, a server
 * host with two ports, and integer message codes.
 */
package com.vellenia.weinakewifivideo.utils;

public final class Constants {
    public static final int REQUEST_PERMISSION =1;
    public static final int REQUEST_EXTERNAL_PERMISSION =2;
    //base Url
    public static final String BASE_URL = "https://app.vendor.example";
    //WIFI NAME
    public static final String WIFI_NAME_TEST = "-camera-";
    public static final String WIFI_NAME_CLEAN = "Clean-";
    public static final String WIFI_NAME_WOCHUAN = "WOCHUAN";
    public static final String WIFI_NAME = "Claen";

    //server data: the device's address, the system property "device.address" points it elsewhere (e.g. a stand-in)
    static public final String SERVER_ADDRESS = System.getProperty("device.address", "192.168.10.10");
    /**
     * Separate ports on the same host, one for sensor data and one for image data.
     */
    static public final int SERVER_PORT_SENSOR = 7090;
    static public final int SERVER_PORT_IMAGE = 7070;

    /**
     * All message codes are distinct, so code receiving them can branch on the value alone.
     */
    static public final int MSG_WHAT_IMAGE = 110;
    static public final int MSG_WHAT_TIME = 112;
    static public final int MSG_WHAT_CRC = 911;
    static public final int MSG_WHAT_LOAD = 122;
    static public final int MSG_WHAT_DISCONNECT = 123;
    static public final int MSG_WHAT_FINISH = 124;
    static public final int MSG_WHAT_SOCKET = 125;
    static public final int MSG_WHAT_SENSOR = 120;
    static public final int MSG_WHAT_SAVED = 119;

}
