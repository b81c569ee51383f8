/*
 * Android helpers around the context held by NetInterface: reading and caching the app's version
 * name, sending the user to the configured login screen after running an optional hook, and
 * opening the app store page for this package or for a publisher.
 */
package com.vellenia.net.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vellenia.net.NetInterface;

/**
 * 上下文相关工具类
 *
 */
public class ContextUtil {
    /**
     * Version name cached after the first successful lookup; it stays null when the lookup fails,
     * so the next call retries it.
     */
    private static String version;

    public static String getAppVersionPure() {
        if (version == null) {
            try {
                version = NetInterface.getContext().getPackageManager().
                        getPackageInfo(NetInterface.getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                // A failure returns an empty string and does not cache it.
                return "";
            }
        }
        return version;
    }

    /**
     * 获取当前app的版本号
     *
     * @return
     */
    public static String getAppVersion() {
        Log.v("DESC", "获取当前app的版本号");
        if (version != null) {
            // Prefixed form, e.g. versionName 1.2.0 gives V:1.2.0.
            return "V:" + version;
        }
        getAppVersionPure();
        if (version == null) {
            return "";
        }
        return "V:" + version;
    }

    public static void goRelogin() {
        Log.v("DESC", "跳转到登录界面" +
                "\n调用初始化Application时的重新登陆处理接口" +
                "\n跳转到初始化设定的登录界面");

        if (NetInterface.getRelogin() != null) {
            NetInterface.getRelogin().relgoinBefor();
        }
        Intent intent = new Intent(NetInterface.getContext(), NetInterface.getLoginActityClazz());
        //启动一个新的任务(指定的Activity)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NetInterface.getContext().startActivity(intent);
    }

    /**
     * 跳转到应用市场
     */
    public static void goMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 跳转到应用市场，根据开发者信息
     */
    public static void goMarketSearch(Context context, String devId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:" + devId));
        context.startActivity(intent);
    }
}
