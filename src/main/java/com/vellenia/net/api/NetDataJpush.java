/*
 * Registers a push registration id together with a tag on the server. The tag must start with the
 * product id so the server can tell apps apart. add normalises a raw tag into that form, and the
 * static formatTagByCity produces the same form from a city name, so its output passes through add
 * unchanged.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 极光推送信息上报服务器
 */
public class NetDataJpush extends NetData {
    public static final String ADD = FRONT + "/sjtyApi/app/jpush/add";

    /**
     * 添加对象（registrationId:sdk从激光获取， tag：产品id串_地区 (其中地区字符串中如果有空格需要用_代替，极光后台在tag有空格时会发送不出去)， alias：暂无）
     * 服务器根据tag中的地区进行推送，由于多个app全部统一推送，所以需要用产品id来区分不同app，app端在调用极光推送的设置tag时需要按此格式设定。
     * 并且APP要调用极光SDK中addTags方法提交tag的内容(其中地区字符串中如果有空格需要用_代替，极光后台在tag有空格时会发送不出去)
     */
    public void add(String registrationId, String tag, AbsRequestBack<JsonElement> back) {
        Log.v("DESC","极光推送信息上报服务器\n" +
                "添加对象（registrationId:sdk从激光获取， tag：产品id串_地区 (其中地区字符串中如果有空格需要用_代替，极光后台在tag有空格时会发送不出去)， alias：暂无）\n" +
                "服务器根据tag中的地区进行推送，由于多个app全部统一推送，所以需要用产品id来区分不同app，app端在调用极光推送的设置tag时需要按此格式设定。\n" +
                "并且APP要调用极光SDK中addTags方法提交tag的内容(其中地区字符串中如果有空格需要用_代替，极光后台在tag有空格时会发送不出去)");
        // A blank tag ends the call before any request is made, so the callback is never invoked.
        if (StrUtil.isBlank(tag))
            return;

        Map<String, String> map = new HashMap<>();
        map.put("registrationId", registrationId);
        // A tag that already starts with the product id is sent as is, spaces included. Otherwise,
        // with product id 12, the tag New York becomes 12_New_York.
        if (tag.startsWith(NetInterface.getProductId())) {
            map.put("tag", tag);
        } else {
            map.put("tag", NetInterface.getProductId() + "_" + tag.replace(" ", "_"));
        }
        postJsonDual(ADD, map, null, back);
    }

    /**
     * city格式化为tag
     */
    public static String formatTagByCity(String city) {
        Log.v("DESC","city格式化为tag");
        if (StrUtil.isBlank(city))
            return null;
        return NetInterface.getProductId() + "_" + city.replace(" ", "_");
    }

}
