/*
 * Third-party user info reply. getClientUserLoginVo turns it into a new login object: openid
 * becomes the login key, nickname the name and headimgurl the portrait, with login type wechat and
 * the current product id.
 */
package com.vellenia.tripartite.wechat.bean;

import com.vellenia.net.NetInterface;
import com.vellenia.net.bean.ClientUserLoginVo;

/**
 * 微信 userinfo 接口的返回
 */
public class WeChatBean {
    private String openid;
    private String nickname;
    private Integer sex;
    private String headimgurl;

    /**
     * 用于三方登录的用户对象
     */
    public ClientUserLoginVo getClientUserLoginVo() {
        ClientUserLoginVo loginVo = new ClientUserLoginVo();
        loginVo.productId = NetInterface.getProductId();
        loginVo.tripartiteLoginType = "wechat";
        loginVo.tripartiteLoginKey = openid;
        loginVo.name = nickname;
        loginVo.portrait = headimgurl;
        loginVo.sex = sex;
        return loginVo;
    }
}
