/*
 * Queries music categories and paged music lists, both through getDual. Each request is tagged
 * with the device's default language under the key languStr.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 音乐
 */
public class NetDataMusic extends NetData {
    public static final String GET_MUSIC_TYPES = FRONT + "/sjtyApi/app/music/getMusicTypes";
    public static final String GET_LIST = FRONT + "/sjtyApi/app/music/getList";
    /**
     * 音乐类型
     */
    public void getMusicTypes(AbsRequestBack<JsonElement> backData) {
        Log.v("DESC","获取音乐类型\nList<MusicTypeName> list = ReBean.getList(backData,MusicTypeName.class)");
        Map<String, String> map = new HashMap<>();
        // The language is the bare code from Locale, such as zh or en, with no region part.
        map.put("languStr", Locale.getDefault().getLanguage());
        getDual(GET_MUSIC_TYPES, map, null, backData);
    }

    /**
     * 音乐列表
     * @param page 第几页， 用于分页
     * @param limit 每页显示数量，用于分页
     * @param dicTypeKey 类型字典key
     */
    public void GET_LIST(Integer page, Integer limit,String dicTypeKey, AbsRequestBack<JsonElement> backData) {
        Log.v("DESC","音乐列表\nPage<MusicFile> list = ReBean.getPage(backData,MusicFile.class)");
        Map<String, String> map = new HashMap<>();
        // page and limit are sent only when non-null, while dicTypeKey is put even when null.
        // Numbers become text via toString, so page 2 with limit 20 sends page=2 and limit=20.
        if (null != limit) {
            map.put("limit", limit.toString());
        }
        if (null != page) {
            map.put("page", page.toString());
        }
        map.put("languStr", Locale.getDefault().getLanguage());
        map.put("dicTypeKey", dicTypeKey);
        getDual(GET_LIST, map, null, backData);
    }

}
