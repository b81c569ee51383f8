/*
 * Sends app usage records and queries a usage ranking. add posts an AppUsedLog bean as JSON, and
 * ranking issues a GET with optional filters. Both route through NetData's dual helpers and report
 * to the caller's callback.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.bean.AppUsedLog;
import com.vellenia.net.util.JavaBeanUtil;
import com.vellenia.net.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * app使用记录
 */
public class NetDataAppUseLog extends NetData {
    public static final String ADD = FRONT + "/sjtyApi/app/appUsedLog/add";
    public static final String RANKING = FRONT + "/sjtyApi/app/appUsedLog/ranking";

    /**
     * 记录AppUseLog记录信息
     */
    public void add(AppUsedLog appUsedLog, AbsRequestBack<JsonElement> backRequest) {
        try {
            // The bean is replaced with whatever JavaBeanUtil.setNullValue returns. If that call
            // throws, the stack trace is printed and the bean as passed in is still posted.
            appUsedLog = JavaBeanUtil.setNullValue(appUsedLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postJsonDual(ADD, appUsedLog, null, backRequest);
    }

    /**
     * 排名
     */
    public void ranking(Integer top, String startTime, String endTime, String country, String province,
                        String city, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "获取排名，默认前10\n" +
                "startTime endTime 格式为2018-05-12");
        Map<String, String> params = new HashMap<>();
        // A null top defaults to "10". Otherwise top 5, for example, is sent as "5".
        if (top == null) params.put("top", "10");
        else params.put("top", top.toString());
        // Strings that StrUtil.isBlank rejects are skipped, so only filters with content reach the
        // query.
        if (!StrUtil.isBlank(startTime)) params.put("startTime", startTime);
        if (!StrUtil.isBlank(endTime)) params.put("endTime", endTime);
        if (!StrUtil.isBlank(country)) params.put("country", country);
        if (!StrUtil.isBlank(province)) params.put("province", province);
        if (!StrUtil.isBlank(city)) params.put("city", city);
        getDual(RANKING, params, null, backRequest);
    }

}
