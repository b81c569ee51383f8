/*
 * Holds the backend endpoint constants, each built by appending a path to FRONT, so changing that
 * one string moves every endpoint. Fields in an interface are implicitly public, static and final,
 * so the ones written without final are constants as well. Most entries are single API calls.
 * WEB_VIEW_URL and FILE_BASE_URL end with a slash, so they serve as prefixes for a relative page
 * or file path.
 */
package com.vellenia.net;

public interface LocationData {
    /**
     * Ends with a slash, which is why every path below starts without one.
     */
    public static final String FRONT = "https://app.vendor.example/";
    /**
     * 登录+注册
     */
    public static String LOGIN_REG = FRONT + "sjtyApi/app/loginAndReg";
    /**
     * 获取验证码
     */
    public static String GET_CODE = FRONT + "sjtyApi/app/sendCode_1";
    /**
     * 验证码登录+注册
     */
    public static String LOGIN_REG_WOTH_CODE = FRONT + "sjtyApi/app/loginAndRegiWithCode";
    /**
     * 三方登录+注册
     */
    public static String LOGIN_WITH_TRIPARTITE = FRONT + "sjtyApi/app/loginWithTripartite";
    /**
     * 查看session是否有效
     */
    public static final String POST_CHECK_SESSION_URL = FRONT + "sjtyApi/app/checkSession";
    /**
     * WEB访问页面 html路径
     */
    public static final String WEB_VIEW_URL = FRONT + "webHtml/html/";


    /**
     * These four endpoints have no doc comments and are used only through their names.
     */
    public static final String POST_REGIST_URL = FRONT + "sjtyApi/app/register";
    public static final String POST_REGIST_WITH_ALL_URL = FRONT + "sjtyApi/app/registerWithAll";
    public static final String POST_LOG_IN_URL = FRONT + "sjtyApi/app/login";
    public static final String POST_RESET_URL = FRONT + "sjtyApi/app/updatePwdByCode";

    /**
     * 修改或者重置手机或者邮箱
     */
    public static final String UDPATE_PHONE_EMAIL_BY_CODE = FRONT + "sjtyApi/app/updatePhoneOrEmailByCode";
    /**
     * 使用通讯凭证，重置密码
     */
    public static final String RESET_PWD_BY_CONTACTKEY = FRONT + "sjtyApi/app/resetPwdByContactKey";

    public static final String FILE_BASE_URL = FRONT + "webFile/file/";
    /**
     * Unlike FILE_BASE_URL, which is a fixed prefix, this and the next entry are endpoints called
     * over the network.
     */
    public static final String GET_WEB_FILE_BASE_URL = FRONT + "sjtyApi/app/getWebFileBaseUrl";
    public static final String GET_WEB_BASE_URL = FRONT + "sjtyApi/app/getWebBaseUrl";
    /**
     * 获取用户自己的信息
     */
    public static final String GET_SELF_INFO = FRONT + "sjtyApi/app/clientUser/getSelfInfo";
    /**
     * 会员自己更新自己的接口
     */
    public static final String PUT_USER_INFO_URL = FRONT + "sjtyApi/app/clientUser/update";
    public static final String PUT_USER_IMG = FRONT + "sjtyApi/app/clientUser/updatePortrait";


    /**
     * A complete page path, not a prefix like WEB_VIEW_URL.
     */
    public static final String TIPS_WEB_VIEW_URL = FRONT + "webHtml/tips/tips.html";
}
