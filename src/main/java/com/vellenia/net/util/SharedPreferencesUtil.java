/*
 * Thin wrapper over one private preferences file named net_conf, opened from NetInterface's
 * context on the first read or write.
 */
package com.vellenia.net.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellenia.net.NetInterface;

/**
 * SharedPreferences保存工具
 */
public class SharedPreferencesUtil {
    protected static SharedPreferences sharedPreferences;

    private SharedPreferencesUtil() {
    }

    protected static void init() {
        // Every get, put and remove calls this first, so NetInterface's context must be set before
        // any of them.
        if (sharedPreferences == null) {
            sharedPreferences = NetInterface.getContext().getSharedPreferences("net_conf", Context.MODE_PRIVATE);
        }
    }

    public static void putString(String key, String value) {
        init();
        //存储数据
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        init();
        //读取数据
        return sharedPreferences.getString(key, null);
    }

    public static void remove(String key) {
        init();
        sharedPreferences.edit().remove(key).commit();
    }
}
