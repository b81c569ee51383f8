/*
 * Wraps the current user's profile endpoints: fetching one's own info, setting coordinates,
 * updating the profile as JSON, and uploading an avatar file. Each result reaches the caller as a
 * JsonElement through AbsRequestBack, ready to be read with ReBean helpers.
 */
package com.vellenia.net.api;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.bean.ClientUser;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.thread.ThreadPool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户
 */
public class NetDataClientUser extends NetData {
    public static final String SET_LNG_LAT = FRONT + "/sjtyApi/app/clientUser/setLngLat";

    /**
     * 获取自己信息
     */
    public void getUserInfo(AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "获取当前用户信息\n" +
                "ClientUser clientUser = ReBean.getBean(backData,ClientUser.class)");
        // A GET with no parameters, which relies on the stored session to identify the user.
        getDual(GET_SELF_INFO, null, null, backRequest);
    }

    /**
     * 获取城市名称，保存信息
     */
    public void setLngLat(Double lat, Double lag, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "设置经纬度,根据经纬度获取城市名称修改用户信息并返回城市名称");
        Map<String, String> params = new HashMap<>();
        // lat and lag must be non-null, since toString is called on them. lag is sent as the lng
        // parameter, so 113.9 becomes "113.9".
        params.put("lat", lat.toString());
        params.put("lng", lag.toString());
        postDual(SET_LNG_LAT, params, null, backRequest);
    }

    /**
     * 上传用户信息
     */
    public void putUserInfo(final ClientUser clientUser, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "修改用户信息");
        // Serialization and putJsonDual run inside a ThreadPool task, so this method returns
        // before the request is made.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                putJsonDual(PUT_USER_INFO_URL, ReBean.getDateGson().toJson(clientUser), null, requestBack);
            }
        });
    }

    /**
     * 上传头像
     */
    public void putHead(final String path, final AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "上传头像");
        // The path is wrapped in a File and sent under the part name "file" with an image/jpeg
        // content type, together with the product id, through the generic request method using
        // PUT.
        final File file = new File(path);
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);
        Map<String, String> params = new HashMap<>();
        params.put("productId", NetInterface.getProductId());
        request("PUT", PUT_USER_IMG, null, null, null, null, fileMap, "image/jpeg; charset=utf-8", params, null, backRequest);

    }

}
