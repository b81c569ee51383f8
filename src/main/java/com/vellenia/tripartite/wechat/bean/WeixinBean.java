/*
 * Access token and openid from the token reply; both can only be read, so only deserialization can
 * fill them.
 */
package com.vellenia.tripartite.wechat.bean;

/**
 * 微信 access_token 接口的返回
 */
public class WeixinBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
