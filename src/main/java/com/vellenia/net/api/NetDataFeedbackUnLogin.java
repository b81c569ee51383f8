/*
 * Submits feedback before login: the non-null fields of a Feedback bean are copied into a string
 * map, which is posted through the inherited postJsonDual to the unlogin endpoint.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.bean.Feedback;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录前的建议
 */
public class NetDataFeedbackUnLogin extends NetData {
    public static final String ADD = FRONT + "/sjtyApi/app/feedback/unlogin/add";

    /**
     * 提交意见
     */
    public void add(Feedback feedback, AbsRequestBack<JsonElement> back) {
        // The feedback argument is dereferenced, so it must not be null. Each null field is left
        // out of the map, and productId is turned into text by string concatenation.
        Map<String, String> map = new HashMap<>();
        if (null != feedback.getContext()) {
            map.put("context", feedback.getContext());
        }
        if (null != feedback.getProductId()) {
            map.put("productId", feedback.getProductId() + "");
        }
        if (null != feedback.getContacts()) {
            map.put("contacts", feedback.getContacts());
        }
        postJsonDual(ADD, map, null, back);
    }

}
