/*
 * Builds GET requests for the advertisement endpoints, both resolved against the FRONT base
 * inherited from NetData. Each method turns only its non-null arguments into string query
 * parameters and adds the product id from NetInterface. It then hands the map to getDual, which
 * delivers the JsonElement result to the caller's AbsRequestBack.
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
 * 广告
 */
public class NetDataAd extends NetData {
    public static final String PAGE = FRONT + "/sjtyApi/app/adPutProduct/page";
    public static final String GET_LAST_WEEK = FRONT + "/sjtyApi/app/adPutProduct/getLastWeek";

    /**
     * 最近一周的广告(根据地理位置位置),可不登录
     */
    public void getLastWeek(String apdId, Integer type, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "最近一周的广告(根据地理位置位置),可不登录\n" +
                "lastId app已获取的最新的id\n" +
                "type 广告类型（0启动页，1通知，2应用内,3推送）\n" +
                "List<AdPutProduct> list = ReBean.getList(backData,AdPutProduct.class)");
        Map<String, String> params = new HashMap<>();
        // A null apdId leaves the lastId key out entirely, so no empty value is sent.
        if (apdId != null) params.put("lastId", apdId);
        if (type != null) params.put("type", type + "");
        // The same product id is sent under both productId and putProductId.
        params.put("productId", NetInterface.getProductId());
        params.put("putProductId", NetInterface.getProductId());
        getDual(GET_LAST_WEEK, params, null, backRequest);
    }

    /**
     * 分页获取广告
     */
    public void page(Integer page, Integer limit, Integer type, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "分页获取广告 (根据地理位置位置),可不登录\n" +
                "type 广告类型（0启动页，1通知，2应用内,3推送）\n" +
                "Page<AdPutProduct> list = ReBean.getPage(backData,AdPutProduct.class)");
        Map<String, String> params = new HashMap<>();
        // Integers become strings by concatenation, so page 2 is sent as "2". A null page, limit
        // or type leaves that key out.
        if (page != null) params.put("page", page + "");
        if (limit != null) params.put("limit", limit + "");
        if (type != null) params.put("type", type + "");
        // Only putProductId is sent here, not productId.
        params.put("putProductId", NetInterface.getProductId());
        getDual(PAGE, params, null, backRequest);
    }
}
