/*
 * Lazily creates and registers one shared WeChat SDK handle, then uses it to start a WeChat login.
 * If WeChat is not installed, a long toast is shown and false is returned; otherwise an
 * authorization request for the user-info scope is sent.
 */
package com.vellenia.tripartite.wechat;

import android.util.Log;
import android.widget.Toast;

import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIUtil {

    //声明wx的api对象
    private static IWXAPI api;

    //获取wx的Api
    public static IWXAPI getWXAPI() {
        Log.v("DESC", "获取实例化的WXAPI");

        // The handle is built and registered only on the first call; every later call returns the
        // same instance.
        if (api == null) {
            Log.v("DESC", "注册到微信，实例化WXAPI");

            api = WXAPIFactory.createWXAPI(NetInterface.getContext(), NetInterface.getWxAppId(), false);
            api.registerApp(NetInterface.getWxAppId());
        }
        return api;
    }

    /**
     * 点击微信登录
     */
    public static boolean viewWXLoginClick() {
        Log.v("DESC", "点击微信登录按钮");

        getWXAPI();
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(NetInterface.getContext(), NetInterface.getContext().getString(R.string.no_weichat), Toast.LENGTH_LONG).show();
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        // Returns whether the SDK accepted the request for dispatch; the authorization result
        // arrives later through the SDK's response handling, not as this return value.
        return api.sendReq(req);
    }
}
