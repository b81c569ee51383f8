/*
 * Fetches web page content for the current product. The four instance methods each build the same
 * two-entry map, holding the product id from NetInterface and the device's default language code,
 * and send it with getDual to their own endpoint under FRONT. The static getWebTips instead builds
 * a complete URL string locally and makes no request.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * web页面
 */
public class NetDataHtml extends NetData {
    public static final String GET_PROCEDURES = FRONT + "/sjtyApi/app/html/getProcedures";
    public static final String GET_ABOUT_US = FRONT + "/sjtyApi/app/html/getAboutUs";
    public static final String GET_PRIVACY_POLICY = FRONT + "/sjtyApi/app/html/getPrivacyPolicy";
    public static final String GET_PROTOCOL = FRONT + "/sjtyApi/app/html/getProtocol";

    /**
     * 操作手册
     */
    public void getProcedures(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","操作手册");
        Map<String, String> map = new HashMap<>();
        // productId and lang are read at call time, so a language change on the device is picked
        // up by the next request without rebuilding this object.
        map.put("productId", NetInterface.getProductId());
        map.put("lang", Locale.getDefault().getLanguage());
        getDual(GET_PROCEDURES, map, null, back);
    }
    /**
     * 关于我们
     */
    public void getAboutUs(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","关于我们");
        Map<String, String> map = new HashMap<>();
        map.put("productId", NetInterface.getProductId());
        map.put("lang", Locale.getDefault().getLanguage());
        getDual(GET_ABOUT_US, map, null, back);
    }
    /**
     * 隐私政策
     */
    public void getPrivacyPolicy(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","隐私政策");
        Map<String, String> map = new HashMap<>();
        map.put("productId", NetInterface.getProductId());
        map.put("lang", Locale.getDefault().getLanguage());
        getDual(GET_PRIVACY_POLICY, map, null, back);
    }
    /**
     * 用户协议
     */
    public void getProtocol(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","用户协议");
        Map<String, String> map = new HashMap<>();
        map.put("productId", NetInterface.getProductId());
        map.put("lang", Locale.getDefault().getLanguage());
        getDual(GET_PROTOCOL, map, null, back);
    }
    /**
     * 小贴士
     */
    public static String getWebTips() {
        // Uses the query key langu rather than lang. The current time in milliseconds is appended
        // as the _ parameter, so every call returns a different URL; for example, two calls a
        // second apart differ only in that value.
        return "http://app.vendor.example/webHtml/tips/tips.html?productId=" + NetInterface.getProductId()
                + "&langu=" + Locale.getDefault().getLanguage()
                + "&_=" + System.currentTimeMillis();
    }
}
