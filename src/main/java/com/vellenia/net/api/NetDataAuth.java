/*
 * Handles sign-in, registration, verification codes, password and contact changes, and sign-out
 * against auth URL constants inherited from NetData. Most methods build a parameter map with the
 * product id and pass it to postDual or postJsonDual. The password, code and third-party logins
 * instead call OkhttpUtil from a ThreadPool task, parse the body as a ReBean, and save the session
 * from the response on status 200 or 201. loginReg and regWithAll stop unless SessionUtil already
 * holds a cookie, and getCode is throttled by a static timestamp shared by all instances.
 */
package com.vellenia.net.api;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.vellenia.net.bean.ClientUserLoginVo;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.okHttp.CallBackUtil;
import com.vellenia.net.okHttp.OkhttpUtil;
import com.vellenia.net.thread.ThreadPool;
import com.vellenia.net.util.ContextUtil;
import com.vellenia.net.util.SessionUtil;
import com.vellenia.net.util.UseLogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

public class NetDataAuth extends NetData {
    /**
     * Time in milliseconds of the last accepted getCode call. It is static, so the throttle spans
     * every NetDataAuth instance. Its starting value of zero lets the first call through.
     */
    private static long getCodeTime = 0;

    public void inspectToken(AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "自动登录检查Token是否有效");
        // Without a stored cookie there is nothing to check, so the caller is sent straight to
        // requestReLoginBack and no request is made.
        if (SessionUtil.getCookie() == null) {
            backRequest.requestReLoginBack();
            return;
        }
        postDual(POST_CHECK_SESSION_URL, null, null, backRequest);
    }

    /**
     * 验证码登录
     */
    public void loginReg(ClientUserLoginVo loginVo, AbsRequestBack<String> backRequest) {
        Log.v("DESC", "全用户信息登录注册");
        // A session cookie must already exist, and getCode saves one from its response. If it is
        // missing, a toast is shown, nothing is sent, and backRequest is never called.
        if (SessionUtil.getCookie() == null) {
            Toast.makeText(NetInterface.getContext(),
                    R.string.net_need_fisrt_code,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Only a null code is rejected here. An empty string is passed on to the server.
        if (loginVo.code == null) {
            Toast.makeText(NetInterface.getContext(),
                    R.string.net_need_input_code, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // The product id is written into the caller's own loginVo before getParamsMap reads it, so
        // the passed object is modified.
        loginVo.productId = NetInterface.getProductId();
        postJsonDual(LOGIN_REG, loginVo.getParamsMap(), null,
                new AbsRequestBack<JsonElement>() {
                    @Override
                    public void requestSuccessBack(JsonElement s) {
                        super.requestSuccessBack(s);
                        // On success, the data string from the response body is saved as the
                        // session. The caller then gets the localized success text, not the JSON.
                        // backRequest may be null, which is why both callbacks check it.
                        SessionUtil.saveSession(ReBean.getString(s));
                        if (backRequest != null) {
                            backRequest.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                        }
                    }

                    @Override
                    public void requestFailAlway(String msg) {
                        super.requestFailAlway(msg);
                        if (backRequest != null) backRequest.requestFailAlway(msg);
                    }
                });
    }

    /**
     * 验证码登录
     */
    @Deprecated
    public void loginAndRegiWithCode(String contactKey, String code, String userName, Integer age,
                                     AbsRequestBack<String> backRequest) {
        Log.v("DESC", "用验证码注册登录");
        // Packs the separate fields into a ClientUserLoginVo and delegates to loginReg, so the
        // same cookie and code checks apply.
        ClientUserLoginVo loginVo = new ClientUserLoginVo();
        loginVo.contactKey = contactKey;
        loginVo.code = code;
        loginVo.userName = userName;
        loginVo.age = age;
        loginReg(loginVo, backRequest);
    }

    /**
     * 登录
     */
    public void loginWithPwd(String contactKey, String password, AbsRequestBack<String> requestBack) {
        Log.v("DESC", "账号密码登录");
        // A TreeMap keeps the form parameters ordered by key. The post is issued directly through
        // OkhttpUtil from a ThreadPool task rather than through postDual.
        Map<String, String> params = new TreeMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("password", password);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkhttpUtil.okHttpPost(POST_LOG_IN_URL, params, null, new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Log.e("fail", e.toString());
                        // A transport failure is reported through requestErrorBack with a generic
                        // message. requestBack must be non-null here, since none of these
                        // callbacks check it.
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String json = response.body().string();
                            Log.e("su", json);
                            // The body is read once and parsed as a ReBean envelope. Only status
                            // 200 or 201 counts as success. Any other status, for example 401,
                            // goes to reqFail with that code.
                            ReBean reBean = ReBean.getDateGson().fromJson(json, ReBean.class);
                            if (reBean.getStatus() != 200 && reBean.getStatus() != 201) {
                                reqFail(reBean.getStatus(), requestBack);
                            } else {
                                // Unlike loginReg, the session is saved from the HTTP response
                                // itself rather than from the body's data string.
                                SessionUtil.saveSession(response);
                                requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                            }
                        } catch (Exception e) {
                            // Any exception while reading or parsing the body ends in
                            // requestErrorBack, so the caller always receives exactly one
                            // callback.
                            Log.e("sjty net", e.getMessage(), e);
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证码
     */
    public void getCode(String contactKey, AbsRequestBack<String> backRequest) {
        // Uses a default throttle window of 60 seconds.
        getCode(contactKey, 60, backRequest);
    }

    public void getCode(String contactKey, int seconds, AbsRequestBack<String> requestBack) {
        Log.v("DESC", "获取验证码\n" +
                "contactKey 邮箱或电话");
        // With seconds = 60, a second call 45000 ms after the last accepted one gives 45000 <
        // 60000. It is refused through requestBussFailBack and nothing is sent. seconds * 1000 is
        // int arithmetic, so very large windows overflow.
        if ((System.currentTimeMillis() - getCodeTime) < seconds * 1000) {
            requestBack.requestBussFailBack(NetInterface.getContext().getString(R.string.frequent_operation));
            return;
        }
        // The timestamp is set before the request goes out, so even a failed send blocks retries
        // for the whole window.
        getCodeTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        // The language comes from the device locale, for example "en". resetPwdByContactKey sends
        // a fixed "en_US" instead.
        params.put("language", Locale.getDefault().getLanguage());
        params.put("simulation", "0");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkhttpUtil.okHttpPost(GET_CODE, params, null, new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String json = response.body().string();
                            Log.e("code", json);
                            ReBean reBean = ReBean.getDateGson().fromJson(json, ReBean.class);
                            if (reBean.getStatus() != 200 && reBean.getStatus() != 201) {
                                reqFail(reBean.getStatus(), requestBack);
                            } else {
                                // Saves the session from the response. loginReg and regWithAll
                                // refuse to proceed until SessionUtil.getCookie returns a cookie.
                                SessionUtil.saveSession(response);
                                requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }
                    }
                });
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPwdByContactKey(String contactKey, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "重置密码\n" +
                "只有配置好的产品才能用");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        // The language is fixed here regardless of the device locale.
        params.put("language", "en_US");
        params.put("simulation", "0");
        postDual(RESET_PWD_BY_CONTACTKEY, params, null, backRequest);
    }

    /**
     * 注册新用户
     */
    public void regWithAll(ClientUserLoginVo loginVo, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "全用户信息的注册");
        // Uses the same cookie and code guards as loginReg. When either guard fails, backRequest
        // is never invoked.
        if (SessionUtil.getCookie() == null) {
            Toast.makeText(NetInterface.getContext(),
                    R.string.net_need_fisrt_code,
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (loginVo.code == null) {
            Toast.makeText(NetInterface.getContext(),
                    R.string.net_need_input_code, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // This mutates the caller's loginVo, as loginReg does.
        loginVo.productId = NetInterface.getProductId();
        // Unlike loginReg, the raw JSON result goes straight to backRequest and no session is
        // saved here.
        postJsonDual(POST_REGIST_WITH_ALL_URL, loginVo.getParamsMap(), null, backRequest);
    }

    /**
     * 用邮箱账号密码注册
     */
    public void regPassAndCode(String contactKey, String pwd, String code, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "账号密码验证码用户注册");
        // A plain form post with no cookie check, unlike regWithAll. The code must come from an
        // earlier getCode.
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("password", pwd);
        params.put("code", code);
        postDual(POST_REGIST_URL, params, null, backRequest);
    }

    /**
     * 修改邮箱或者电话号码
     */
    public void updatePhoneEmailByCode(String contactKey, String code, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "修改邮箱或者电话号码");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("code", code);
        postDual(UDPATE_PHONE_EMAIL_BY_CODE, params, null, backRequest);
    }

    /**
     * 修改密码
     */
    public void passwordReset(String contactKey, String newPass, String code, AbsRequestBack<JsonElement> backRequest) {
        Log.v("DESC", "用code修改密码");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("newPwd", newPass);
        params.put("code", code);
        // newPass is sent under the key newPwd, alongside the code that authorizes the change.
        postDual(POST_RESET_URL, params, null, backRequest);
    }

    /**
     * 第三方登录
     */
    @Deprecated
    public void loginWithTripartite(String contactKey, String userName, String type, AbsRequestBack backRequest) {
        Log.v("DESC", "第三方登录\n" +
                "填入了电话号码或者邮箱会合并账号");
        // The contactKey argument becomes the third-party login key, and userName fills the name
        // field.
        ClientUserLoginVo loginVo = new ClientUserLoginVo();
        loginVo.name = userName;
        loginVo.tripartiteLoginType = type;
        loginVo.tripartiteLoginKey = contactKey;
        loginWithTripartite(loginVo, backRequest);
    }

    public void loginWithTripartite(ClientUserLoginVo clientUserLoginVo, AbsRequestBack requestBack) {
        Log.v("DESC", "第三方登录\n" +
                "填入了电话号码或者邮箱会合并账号");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The whole value object is serialized with ReBean's Gson and posted as JSON from
                // a ThreadPool task. The response gets the same 200/201 check and session saving
                // as loginWithPwd. requestBack is raw and must be non-null.
                OkhttpUtil.okHttpPostJson(LOGIN_WITH_TRIPARTITE, ReBean.getDateGson().toJson(clientUserLoginVo), null, new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String json = response.body().string();
                            Log.e("code", json);
                            ReBean reBean = ReBean.getDateGson().fromJson(json, ReBean.class);
                            if (reBean.getStatus() != 200 && reBean.getStatus() != 201) {
                                reqFail(reBean.getStatus(), requestBack);
                            } else {
                                SessionUtil.saveSession(response);
                                requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }
                    }
                });
            }
        });
    }

    public void loginOut() {
        Log.v("DESC", "推出登录\n" +
                "上报日志\n" +
                "移除SESSIOn（应该调用退出接口）\n" +
                "退出到登录界面");
        // Order matters here: the usage log is reported while the session still exists, then the
        // stored session is removed, and only then is ContextUtil.goRelogin called.
        UseLogUtil.addUseLog();
        SessionUtil.remove();
        ContextUtil.goRelogin();
    }

}
