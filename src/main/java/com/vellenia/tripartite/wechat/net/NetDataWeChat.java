/*
 * Runs the WeChat OAuth exchange through the shared network layer. An authorization code is traded
 * for an access token and openid, those fetch the user's profile, and the profile can then be sent
 * to the backend login. Each step starts from the success callback of the one before, so the
 * requests run strictly in order. A transport failure at any step goes straight to the caller's
 * requestFailAlway.
 */
package com.vellenia.tripartite.wechat.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.api.NetDataAuth;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.util.StrUtil;
import com.vellenia.tripartite.wechat.bean.WeChatBean;
import com.vellenia.tripartite.wechat.bean.WeixinBean;

public class NetDataWeChat extends NetData {

    /**
     * The APPID, SECRET and CODE markers are replaced with URL-encoded values in getAccessToken;
     * replace returns a new string, so the template stays intact for every call.
     */
    private static String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "APPID" +
            "&secret=" + "SECRET" + "&code=" + "CODE" + "&grant_type=authorization_code";

    private String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    /**
     * 获取微信token
     *
     * @param code
     * @param back
     */
    public void getAccessToken(String code, AbsRequestBack<JsonElement> back) {
        Log.v("DESC", "获取微信 access token");

        postDual(GetCodeRequest.replace("APPID", StrUtil.urlEnodeUTF8(NetInterface.getWxAppId())).
                replace("SECRET", StrUtil.urlEnodeUTF8(NetInterface.getWxAppSecret())).
                replace("CODE", StrUtil.urlEnodeUTF8(code)), null, null, back);
    }

    /**
     * 获取用户的微信信息
     *
     * @param access_token
     * @param openid
     * @param back
     */
    public void getUserInfo(String access_token, String openid, AbsRequestBack<JsonElement> back) {
        Log.v("DESC", "获取微信用户信息");

        postDual(GetUserInfo.replace("ACCESS_TOKEN", StrUtil.urlEnodeUTF8(access_token)).
                replace("OPENID", StrUtil.urlEnodeUTF8(openid)), null, null, back);
    }

    /**
     * 通过微信code获取用户微信信息
     *
     * @param code
     * @param requestBack
     */
    public void getWXUserInfoWithCode(String code, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "获取微信token 后获取用户微信信息");

        getAccessToken(code, new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement jsonElement) {
                Log.v("DESC", "获取微信token(getAccessToken) 返回数据：" + jsonElement);

                WeixinBean weixinBean = ReBean.getBean(jsonElement, WeixinBean.class);
                // Without a token the chain stops here, and the caller gets errmsg through
                // requestBussFailBack rather than requestFailAlway, so no user-info request is
                // made.
                if (weixinBean.getAccess_token() == null) {
                    // 微信返回 errcode/errmsg，如 code 已用过或过期
                    requestBack.requestBussFailBack(ReBean.getString(jsonElement.getAsJsonObject().get("errmsg")));
                    return;
                }
                // The caller's callback is passed on unchanged, so on success it receives the raw
                // user-info JSON.
                getUserInfo(weixinBean.getAccess_token(), weixinBean.getOpenid(), requestBack);
            }

            @Override
            public void requestFailAlway(String error) {
                requestBack.requestFailAlway(error);
            }
        });
    }


    /**
     * 通过微信code 登录后台
     *
     * @param code
     * @param requestBack
     */
    public void loginWithWXCode(String code, final AbsRequestBack requestBack) {
        Log.v("DESC", "获取微信token 后获取用户微信信息 再登录后台");

        getWXUserInfoWithCode(code, new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement jsonElement) {
                Log.v("DESC", "获取用户微信信息(getUserInfo) 返回数据：" + jsonElement);

                // The user-info JSON is mapped to WeChatBean and turned into the backend login
                // payload; the backend's result goes directly to requestBack.
                final WeChatBean weChatBean = ReBean.getBean(jsonElement, WeChatBean.class);
                NetDataAuth netDataAuth = new NetDataAuth();
                netDataAuth.loginWithTripartite(weChatBean.getClientUserLoginVo(), requestBack);
            }

            @Override
            public void requestFailAlway(String error) {
                requestBack.requestFailAlway(error);
            }
        });
    }
}
