/*
 * Records a view of an item and reads back its view count. Both calls send only toId: recording
 * posts it with postJsonDual, and counting uses getDual.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

/**
 * 足迹
 */
public class NetDataSee extends NetData {
    public static final String ADD_WITH_HTML = FRONT + "/sjtyApi/app/see/addWithHtml";
    public static final String GET_SEE_NUM = FRONT + "/sjtyApi/app/see/getSeeNum";

    /**
     * 提交一条数据
     */
    public void addWithHtml(String toId, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        // toId is put even when null, since HashMap accepts null values.
        map.put("toId", toId);
        postJsonDual(ADD_WITH_HTML, map, null, back);
    }

    /**
     * 获取足迹数量
     */
    public void getSeeNum(String toId, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        getDual(GET_SEE_NUM, map, null, back);
    }

}
