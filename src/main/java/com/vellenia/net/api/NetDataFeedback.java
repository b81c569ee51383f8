/*
 * Wraps two feedback endpoints under the inherited FRONT prefix. add posts the user's text through
 * the inherited postJsonDual, and getList requests the user's entries through getDual with no
 * parameters. Each passes the caller's callback straight through.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class NetDataFeedback extends NetData {
    public static final String ADD = FRONT + "/sjtyApi/app/feedback/add";
    public static final String GET_LIST = FRONT + "/sjtyApi/app/feedback/getList";

    /**
     * 提交意见
     */
    public void add(String context, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        // A null context leaves the map empty rather than storing a null value, so the request
        // carries no context key.
        if (null != context) {
            map.put("context", context);
        }
        postJsonDual(ADD, map, null, back);
    }

    /**
     * 获取自己所有的意见
     */
    public void getList(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","获取自己所有的意见反馈\nList<Feedback> list = ReBean.getList(backData,Feedback.class)");
        getDual(GET_LIST, null, null, back);
    }

}
