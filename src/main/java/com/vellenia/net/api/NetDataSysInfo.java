/*
 * Resolves a latitude and longitude to a city or a district name. Both methods post the pair as
 * strings through postDual and differ only in the endpoint.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统信息
 */
public class NetDataSysInfo extends NetData {
    public static final String GET_CITY_BY_LAT_LGN = FRONT + "/sjtyApi/app/getCityByLatLng";
    public static final String GET_DISTRICT_BY_LAT_LGN = FRONT + "/sjtyApi/app/getDistrictByLatLng";

    /**
     * 根据经纬度获取地区名称
     * @param lat 纬度
     * @param lng 经度
     */
    public void getCity(double lat, double lng, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        // Concatenation uses Double.toString, so 31.23 is sent as 31.23, but a tiny value such as
        // 0.0001 becomes 1.0E-4.
        map.put("lat", lat + "");
        map.put("lng", lng + "");
        postDual(GET_CITY_BY_LAT_LGN, map, null, back);
    }

    /**
     * 根据经纬度获取区县
     * @param lat 纬度
     * @param lng 经度
     */
    public void getDistrictByLatLng(double lat, double lng, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat + "");
        map.put("lng", lng + "");
        postDual(GET_DISTRICT_BY_LAT_LGN, map, null, back);
    }

}
