/*
 * Builds a WifiInfos record from a given MAC address, the last known location, a per-install phone
 * UUID and a product id, then stores it as JSON in the "wifi_info" shared preferences.
 * getWifiInfos reads that record back. getInstance keeps one shared instance whose context and
 * LocationManager are fixed by the first call.
 */
package com.vellenia.weinakewifivideo.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.gson.Gson;
import com.vellenia.weinakewifivideo.entity.WifiInfos;

import java.util.UUID;

public class DeviceInfoUtils {

    private static final String TAG = "DeviceInfo";
    private static DeviceInfoUtils mInfo;
    private Context mContext;
    protected LocationManager mLocationManager;

    private DeviceInfoUtils(Context context) {
        mContext = context;
    }

    public DeviceInfoUtils(Context context, LocationManager locationManager) {
        mContext = context;
        mLocationManager = locationManager;
    }


    /**
     * Double-checked locking: the class lock is taken only while the instance is still null, and
     * the arguments of every call after the first successful one are ignored.
     */
    public static DeviceInfoUtils getInstance(Context context, LocationManager locationManager) {
        if (mInfo == null) {
            synchronized (DeviceInfoUtils.class) {
                if (mInfo == null) {
                    mInfo = new DeviceInfoUtils(context, locationManager);
                }
            }
        }
        return mInfo;
    }

    /**
     * Generated once and stored, so the same UUID comes back on every later call while the
     * preference exists.
     */
    private String getPhoneUUid() {
        String phoneUUI = BaseUtils.getSharedPreferences(mContext, "wifi_info", "phoneUUI");
        if (phoneUUI.isEmpty()) {
            phoneUUI = UUID.randomUUID().toString();
            BaseUtils.setSharedPreferences(mContext, "wifi_info", "phoneUUI", phoneUUI);
        }
        return phoneUUI;
    }

    /**
     * Overwrites any record saved earlier; the uuid field receives the MAC address passed in, and
     * lat and lng stay unset when no last known location exists.
     */
    public void save(String macAddress) {
        WifiInfos wifiInfos = new WifiInfos();
        Log.d(TAG, "===macAddress " + macAddress);

        Location location = getLocation();
        wifiInfos.setUuid(macAddress);
        if (location != null) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            wifiInfos.setLat(lat);
            wifiInfos.setLng(lng);
            Log.d(TAG, "===lat " + lat);
            Log.d(TAG, "===lng: " + lng);
        }

        String phoneUUid = getPhoneUUid();
        Log.d(TAG, "=== " + phoneUUid);
        wifiInfos.setPhoneUuid(phoneUUid);
        wifiInfos.setProductId("YOUR_PRODUCT_ID");

        Gson gson = new Gson();
        String json = gson.toJson(wifiInfos);

        BaseUtils.setSharedPreferences(mContext, "wifi_info", "wifiinfo", json);

    }

    /**
     * Only reads cached fixes and never requests a new one: the network provider's last location
     * first, then GPS, and null when neither has one.
     */
    private Location getLocation() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 设置定位精度 高精度
        criteria.setAltitudeRequired(false); // 设置是否需要高度信息
        criteria.setBearingRequired(false); // 设置是否需要方位信息
        criteria.setCostAllowed(true); // 设置是否允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置低功耗

        mLocationManager.getBestProvider(criteria, true); //获取最好的 位置信息提供者
        Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (location == null) {
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        }
        return location;
    }

    /**
     * Returns null when nothing has been saved yet; otherwise Gson rebuilds the record written by
     * save.
     */
    public WifiInfos getWifiInfos() {
        String json = BaseUtils.getSharedPreferences(mContext, "wifi_info", "wifiinfo");
        if (json != null) {
            Gson gson = new Gson();
            WifiInfos wifiInfos = gson.fromJson(json, WifiInfos.class);
            return wifiInfos;
        }
        return null;
    }
}
