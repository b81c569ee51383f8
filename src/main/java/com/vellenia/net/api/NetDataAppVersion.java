/*
 * Asks the server for the latest Android version of this product. It sends productId, a fixed
 * devicePlatform of "android", and deviceType only when one is given, as a GET through getDual.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * app版本信息
 */
public class NetDataAppVersion extends NetData {
    public static final String LAST_VERION = FRONT + "/sjtyApi/app/appVersion/lastVersion";


    /**
     * 获取最新的版本
     */
    public void lastVersion(Integer deviceType, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "获取最新的版本\n" +
                "deviceType 默认0，手机1，平板2，手表3，电视4");
        Map<String, String> params = new HashMap<>();
        params.put("productId", NetInterface.getProductId());
        params.put("devicePlatform", "android");
        // A null deviceType leaves the key out rather than sending the text "null".
        if (deviceType != null) params.put("deviceType", deviceType + "");
        getDual(LAST_VERION, params, null, backRequest);
    }

}
