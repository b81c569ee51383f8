/*
 * Keeps the session cookie string in shared preferences under the key SESSION; hasCookie treats
 * null, empty or whitespace-only values as absent.
 */
package com.vellenia.net.util;

import android.util.Log;

import okhttp3.Response;

/**
 * session相关工具类
 *
 */
public class SessionUtil {
    private final static String sp_key_session = "SESSION";//保存到设备中的key

    public static String getCookie() {
        return SharedPreferencesUtil.getString(sp_key_session);
    }

    public static boolean hasCookie() {
        Log.v("DESC", "是否已保存Cookie");
        return !StrUtil.isBlank(getCookie());
    }

    public static void remove() {
        SharedPreferencesUtil.remove(sp_key_session);
    }

    public static String saveSession(Response response) {
        //把Cookie头中的"="替换为"ID="后保存
        String cookie = response.header("Cookie").replace("=", "ID=");
        SharedPreferencesUtil.putString(sp_key_session, cookie);
        return cookie;
    }

    public static void saveSession(String session) {
        SharedPreferencesUtil.putString(sp_key_session, session);
    }
}
