/*
 * Reports content to the server and lists the caller's own reports. add posts a map through
 * postJsonDual, and getList requests with no parameters through getDual.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 */
public class NetDataImpeach extends NetData {
    public static final String ADD = FRONT + "/sjtyApi/app/impeach/add";
    public static final String GET_LIST = FRONT + "/sjtyApi/app/impeach/getList";

    /**
     * 添加举报信息
     * @param context 举报信息
     * @param distributorId 被举报人（无则无此参数）
     */
    public void add(String context, String distributorId, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        // context is put unconditionally, so a null argument is stored as a null map value.
        // distributorId is left out whenever StrUtil.isBlank reports it blank, so such a request
        // has no distributorId key at all.
        map.put("context", context);
        if (!StrUtil.isBlank(distributorId)) {
            map.put("distributorId", distributorId);
        }
        postJsonDual(ADD, map, null, back);
    }

    /**
     * 获取自己所有的举报
     */
    public void getList(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","获取自己所有的举报\nList<Impeach> list = ReBean.getList(backData,Impeach.class)");
        getDual(GET_LIST, null, null, back);
    }

}
