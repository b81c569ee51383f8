/*
 * Reports a crash log. It wraps the given content and the current product id in an AppCrash bean
 * and posts it as JSON to the add endpoint through postJsonDual.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.bean.AppCrash;

/**
 * app崩溃日志信息
 */
public class NetDataAppCrash extends NetData {
    public static final String ADD = FRONT + "/sjtyApi/app/crash/add";

    public void add(String content, AbsRequestBack<JsonElement> backRequest) {
        AppCrash appCrash = new AppCrash();
        appCrash.setProductId(NetInterface.getProductId());
        appCrash.setContent(content);
        postJsonDual(ADD, appCrash, null, backRequest);
    }

}
