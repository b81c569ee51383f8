/*
 * Exposes a WeChat app id and secret through getters; isNull is true when either getter returns
 * null.
 */
package com.vellenia.tripartite.wechat.bean;

public class WxAppBean {
    public String getAppId() {
        return null;
    }

    public String getAppSecret() {
        return null;
    }

    public boolean isNull() {
        return getAppId() == null || getAppSecret() == null;
    }
}
