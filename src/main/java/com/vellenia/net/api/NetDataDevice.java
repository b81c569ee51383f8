/*
 * Reports a device's first use. It posts the MAC address as the mac form parameter to the
 * fisrtUsed endpoint through postDual and passes the JSON result to the callback.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

public class NetDataDevice extends NetData {

    public static final String FISRT_USED = FRONT + "/sjtyApi/app/distributorMac/fisrtUsed";

    public void fisrtUsed(String mac, AbsRequestBack<JsonElement> back) {
        Log.v("DESC", "第一次使用设备");
        Map<String, String> params = new HashMap<>();
        params.put("mac", mac);
        postDual(FISRT_USED, params, null, back);
    }
}
