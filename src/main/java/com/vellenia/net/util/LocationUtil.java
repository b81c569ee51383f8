/*
 * Provides the device's latitude, longitude and district, once the user has agreed to the privacy
 * policy. getCurrLocation reads the last known fix from GPS or else the network provider, stores
 * the coordinates in shared preferences and looks up a cached district for them, asking the server
 * asynchronously when none is cached. getLocation prefers the stored coordinates and refreshes
 * them on the shared thread pool, falling back to a direct read. District JSON is cached per exact
 * coordinate pair under keys built by getKey.
 */
package com.vellenia.net.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetInterface;
import com.vellenia.net.api.NetDataSysInfo;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.bean.logic.District;
import com.vellenia.net.thread.ThreadPool;

import java.util.List;

/**
 * 客户端地理位置信息获取
 *
 */
public class LocationUtil {
    /**
     * Preference keys for the last latitude and longitude, and the prefix for per-coordinate
     * district entries.
     */
    private final static String LATITUDE = "latitude", LONGITUDE = "longitude", LAT_LNG_DISTRICT = "DISTRICT_";

    private String latitude;    //纬度
    private String longitude;   //经度
    private District district;  //地区

    public LocationUtil(String latitude, String longitude, District district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    /**
     * 获取当前经纬度，并保存
     *
     * @return
     */
    public static LocationUtil getCurrLocation() {
        // Returns null before agreement, so callers must handle a missing location.
        if (!PrivacyPolicyUserAgreementUtil.isAgreeed()) { //未同意用户协议时无法获得地理位置
            return null;
        }
        Log.v("", "获取当前经纬度，并保存");
        final LocationManager locationManager = (LocationManager) NetInterface.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        String locationProvider;
        // GPS is preferred over the network provider when both are enabled.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Log.e("UseLog", "没有可用的位置提供器");
            return null;
        }
        // Uses the provider's cached last fix without waiting for a new one; when there is none,
        // null is returned.
        final Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            // Coordinates are stored as the decimal strings of the doubles, e.g. 30.5 becomes
            // "30.5".
            SharedPreferencesUtil.putString(LATITUDE, location.getLatitude() + "");
            SharedPreferencesUtil.putString(LONGITUDE, location.getLongitude() + "");
            District district = getFromSp(location.getLatitude(), location.getLongitude());
            // On a cache miss the district is fetched in the background; the returned object then
            // carries a null district and only a later call sees the cached result.
            if (district == null) {
                NetDataSysInfo netDataSysInfo = new NetDataSysInfo();
                netDataSysInfo.getDistrictByLatLng(location.getLatitude(), location.getLongitude(),
                        new AbsRequestBack<JsonElement>() {
                            @Override
                            public void requestSuccessBack(JsonElement obj) {
                                super.requestSuccessBack(obj);
                                District district = ReBean.getBean(obj, District.class);
                                // Stored as JSON under the same coordinate key that getFromSp
                                // reads.
                                SharedPreferencesUtil.putString(getKey(location.getLatitude(), location.getLongitude()), StrUtil.objToStr(district));
                            }
                        });
            }
            return new LocationUtil(location.getLatitude() + "", location.getLongitude() + "", district);
        } else {
            return null;
        }
    }

    private static String getKey(double latitude, double longitude) {
        // e.g. 30.5 and 114.25 give DISTRICT_30.5_114.25; a fix that differs in any digit gets a
        // separate entry.
        return new StringBuffer(LAT_LNG_DISTRICT).append(latitude).append("_").append(longitude).toString();
    }

    private static District getFromSp(double latitude, double longitude) {
        String json = SharedPreferencesUtil.getString(getKey(latitude, longitude));
        // No cached district for these exact coordinates.
        if (json == null) {
            return null;
        }
        // Parsed with the same Gson that StrUtil.objToStr uses to write it.
        return ReBean.getDateGson().fromJson(json, District.class);
    }

    /**
     * 获取经纬度(已存储的获取已存储的，没存储的获取最新的)
     *
     * @return
     */
    public static LocationUtil getLocation() {
        Log.v("", "获取经纬度(已存储的获取已存储的，没存储的获取最新的)");
        String latitude = SharedPreferencesUtil.getString(LATITUDE);
        String longitude = SharedPreferencesUtil.getString(LONGITUDE);
        // getCurrLocation writes both coordinate keys together, so latitude alone decides whether
        // stored values exist.
        if (latitude != null) {
            // Stored values are returned at once while a fresh fix is taken off the calling
            // thread, so this call can return older coordinates.
            ThreadPool.execute(new Runnable() {     //另起线程进行经纬度的同步，以供后续使用
                @Override
                public void run() {
                    getCurrLocation();
                }
            });
            return new LocationUtil(latitude, longitude, getFromSp(Double.valueOf(latitude), Double.valueOf(longitude)));
        } else {
            // First use: reads the location on the calling thread, which may return null.
            return getCurrLocation();
        }
    }
}
