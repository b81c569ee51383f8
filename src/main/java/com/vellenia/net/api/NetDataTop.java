/*
 * Sends likes and reads like data. The two add calls post a toId through postJsonDual to endpoints
 * that differ only in path. getTopNum and rankingUserWithSelf read a count and a ranking through
 * getDual.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞
 */
public class NetDataTop extends NetData {
    public static final String ADD_WITH_USER = FRONT + "/sjtyApi/app/top/addWithUser";
    public static final String ADD_WITH_HTML = FRONT + "/sjtyApi/app/top/addWithHtml";
    public static final String GET_TOP_NUM = FRONT + "/sjtyApi/app/top/getTopNum";
    public static final String RANKING_USER_WITH_SELF = FRONT + "/sjtyApi/app/top/rankingUserWithSelf";

    /**
     * 点赞
     */
    public void addWithUser(String toId, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        // toId is put even when null, since HashMap accepts null values.
        map.put("toId", toId);
        postJsonDual(ADD_WITH_USER, map, null, back);
    }

    /**
     * 提交一条数据
     */
    public void addWithHtml(String toId, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        postJsonDual(ADD_WITH_HTML, map, null, back);
    }

    /**
     * 获取点赞数量
     */
    public void getTopNum(String toId, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        map.put("toId", toId);
        getDual(GET_TOP_NUM, map, null, back);
    }

    /**
     * 点赞用户排行，取前limit
     */
    public void rankingUserWithSelf(Integer limit, AbsRequestBack<JsonElement> back) {
        Map<String, String> map = new HashMap<>();
        // The limit goes under the key top, not limit, and a null limit omits it.
        // rankingUserWithSelf(5, back) sends top=5, while rankingUserWithSelf(null, back) sends an
        // empty map.
        if (null != limit) {
            map.put("top", limit.toString());
        }
        getDual(RANKING_USER_WITH_SELF, map, null, back);
    }

}
