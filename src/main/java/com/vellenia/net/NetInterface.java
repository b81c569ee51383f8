/*
 * Static holder for settings that the net library needs at runtime: the application Context,
 * product id, login Activity class, re-login hook, optional WeChat credentials and a log start
 * time. init must run first, because NetData reads its message strings through getContext().
 * setWeChat is independent of init, and the WeChat getters throw until it has been called.
 */
package com.vellenia.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class NetInterface {

    private static String WX_APP_ID;
    private static String WX_APP_SECRET;
    private static Context mContext;
    private static String mProductId;
    /**
     * Epoch milliseconds from System.currentTimeMillis; it stays 0 until init or resetStartTime
     * runs.
     */
    private static long startTime;//日志开始时间
    private static Class<? extends Activity> mLoginActityClazz;
    private static IRelogin mRelogin;

    /**
     * 重新登陆接口
     */
    public interface IRelogin {
        void relgoinBefor();
    }

    /**
     * 初始化网络相关配置
     *
     * @param loginClazz 登录界面的class
     */
    public static void init(Context context, String productId, Class<? extends Activity> loginClazz, IRelogin relogin) {
        Log.v("DESC","Net 库的初始化内容");
        // Rejects a null context at once, because later string lookups in NetData would otherwise
        // fail far from here.
        if (context == null) throw new RuntimeException("NetInterface init context can not be null");
        mContext = context;
        mProductId = productId;
        mLoginActityClazz = loginClazz;
        mRelogin = relogin;
        // init also starts a new log period, so calling it again resets the start time.
        resetStartTime();
    }

    /**
     * 设置微信的信息
     */
    public static void setWeChat(String APPID, String APPSECRET) {
        WX_APP_ID = APPID;
        WX_APP_SECRET = APPSECRET;
    }

    /**
     * 重置日志开始时间
     * 每次日志提交或者退出登录后，重置此时间
     */
    public static void resetStartTime() {
        Log.v("DESC","重新设置日志开始时间，用于上次日志提交后或者退出登录");
        startTime = System.currentTimeMillis();
    }


    /**
     * 获取context
     */
    public static Context getContext() {
        Log.v("DESC","当前的上下文");
        return mContext;
    }

    /**
     * 获取产品id
     */
    public static String getProductId() {
        Log.v("DESC","当前的产品id");
        return mProductId;
    }

    /**
     * 获取微信ID
     */
    public static String getWxAppId() {
        Log.v("DESC","微信id");
        if (WX_APP_ID != null) {
            return WX_APP_ID;
        } else {
            throw new RuntimeException("请在Application中提供或者调用setWeChat()设置值");
        }
    }


    /**
     * 获取微信Secret
     */
    public static String getWxAppSecret() {
        Log.v("DESC","微信Secret");
        if (WX_APP_SECRET != null) {
            return WX_APP_SECRET;
        } else {
            throw new RuntimeException("请调用在Application中提供或者setWeChat()设置值");
        }
    }

    /**
     * 获取日志开始时间
     */
    public static Long getStartTime() {
        Log.v("DESC","获取日志开始时间，用于日志记录");
        // The long is boxed to Long, so the value is never null.
        return startTime;
    }

    /**
     * 获取登陆跳转class
     */
    public static Class<? extends Activity> getLoginActityClazz() {
        Log.v("DESC","获取登录界面的Cllass");
        return mLoginActityClazz;
    }

    /**
     * 获取重新登陆跳转到登录之前的接口
     */
    public static IRelogin getRelogin() {
        Log.v("DESC","获取重新登陆跳转到登录之前的接口");
        // May return null if init was given a null relogin.
        return mRelogin;
    }
}
