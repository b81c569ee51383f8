/*
 * Fetches tip categories and a list of tips for the current product. Both calls go through getDual
 * with the product id from NetInterface. The list call adds a page size, a type id, a cut time and
 * a newer-or-older choice, and the types call adds the language under languStr.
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
 * 小贴士
 */
public class NetDataTips extends NetData {
    public static final String GET_TIPS_TYPES = FRONT + "/sjtyApi/app/tips/getTipsTypes";
    public static final String GET_TIPS_LIST = FRONT + "/sjtyApi/app/tips/getTipsList";

    /**
     * 小贴士类型
     */
    public void getTipsTypes(AbsRequestBack<JsonElement> back) {
        Log.v("DESC","小贴士类型\nList<TipsType> list = ReBean.getList(backData,TipsType.class)");
        Map<String, String> map = new HashMap<>();
        map.put("productId", NetInterface.getProductId());
        map.put("languStr", Locale.getDefault().getLanguage());
        getDual(GET_TIPS_TYPES, map, null, back);
    }

    /**
     * 小贴士列表
     * @param limit 每页显示数量，用于分页, 默认10
     * @param tipsTypeId 类型id
     * @param cutTimeYYYYMMddHHmmss 界面切分的时间，yyyyMMddHHmmss
     * @param newOrOld 新的还是旧的
     * @param needSeeAndTop 是否需要返回足迹和点赞的数量
     */
    public void GET_TIPS_LIST(Integer limit, String tipsTypeId, String cutTimeYYYYMMddHHmmss,
                              String newOrOld, boolean needSeeAndTop, AbsRequestBack<JsonElement> back) {
        Log.v("DESC","小贴士列表\nPage<Tips> list = ReBean.getPage(backData,Tips.class)");
        Map<String, String> map = new HashMap<>();
        // A null limit falls back to 10; otherwise the number is sent as text, so 25 becomes 25.
        if (null == limit) {
            map.put("limit", "10");
        } else {
            map.put("limit", limit + "");
        }
        map.put("productId", NetInterface.getProductId());
        // tipsTypeId, the fourteen-digit yyyyMMddHHmmss cut time and newOrOld are put unchanged,
        // even when null.
        map.put("tipsTypeId", tipsTypeId);
        map.put("cutTimeYYYYMMddHHmmss", cutTimeYYYYMMddHHmmss);
        map.put("newOrOld", newOrOld);
        // The flag travels as 1 or 0 rather than true or false.
        map.put("needSeeAndTop", needSeeAndTop ? "1" : "0");
        getDual(GET_TIPS_LIST, map, null, back);
    }

}
