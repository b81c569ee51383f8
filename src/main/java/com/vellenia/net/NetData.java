/*
 * Wraps OkhttpUtil GET, POST and PUT calls so that each one runs as a task on ThreadPool, in two
 * flavours. The plain methods pass the caller's CallBackUtil straight through. The status-handling
 * methods (postDual, getDual, postJsonDual, putJson with a Map, putJsonDual and request) wrap an
 * AbsRequestBack in a CallBackJsonOnject: a transport failure becomes requestErrorBack with the
 * net_on_failure text, and a parsed body goes to onResponseJson. There, URLs under FRONT are
 * checked with netSecc, and failures go to reqFail for re-login or a localized message. All
 * message strings come from NetInterface.getContext(), so NetInterface.init must have run before
 * any callback fires.
 */
package com.vellenia.net;

import android.content.res.Resources;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.okHttp.CallBackUtil;
import com.vellenia.net.okHttp.OkhttpUtil;
import com.vellenia.net.thread.ThreadPool;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NetData implements LocationData {


    /**
     * 获取返回数据的状态码
     */
    protected int getStatus(JsonObject json) {
        Log.v("DESC", "获取返回数据的状态码" + json.toString());
        // Gson's JsonObject.get returns null for an absent member, so a body without "status"
        // makes this call throw instead of returning a code.
        return json.get("status").getAsInt();
    }

    /**
     * 状态码是否表示成功
     *
     * @param code 请求返回的状态码
     */
    public static boolean netSecc(int code) {
        Log.v("DESC", "状态码是否表示成功");
        // Only these three codes count as success; 204 returns false and is handled as an error by
        // reqFail.
        return code == 200 || code == 201 || code == 202;
    }

    /**
     * 统一处理网络返回错误信息
     * 401时调用重新登录回调
     * 其他不成功状态码返回对应语言的公共错误提示信息
     */
    protected void reqFail(int code, AbsRequestBack requestBack) {
        Log.v("DESC", "统一处理网络返回错误信息\n401时调用重新登录回调\n其他不成功状态码返回对应语言的公共错误提示信息");
        // 401 goes only to the re-login callback, and requestErrorBack is not called for it.
        if (code == 401) {//需重新登录
            requestBack.requestReLoginBack();
        } else {
            // Fallback text, kept whenever no resource exists for the code.
            String msg = NetInterface.getContext().getString(R.string.net_failed_204);
            Resources res = NetInterface.getContext().getResources();
            try {
                // Builds the resource name from the code, so 404 looks up net_failed_404; an
                // unknown code such as 999 makes getIdentifier return 0.
                int resource = res.getIdentifier("net_failed_" + code, "string", NetInterface.getContext().getPackageName());
                msg = NetInterface.getContext().getString(resource);
            } catch (Exception e) {
                // getString(0) throws Resources.NotFoundException, which is caught here, so msg
                // keeps the net_failed_204 text and only the code is logged.
                Log.e("sjty net ", "错误code:" + code);
            }
            requestBack.requestErrorBack(msg);
        }
    }

    /**
     * 不处理返回状态码的POST请求，只需处理网络回调
     *
     * @param url       url
     * @param params    参数Map
     * @param headers   头部参数Map
     * @param callBack  网络请求回调
     */

    protected void post(final String url, final Map<String, String> params, final Map<String, String> headers, final CallBackUtil callBack) {
        Log.v("DESC", "默认POST请求,需自行处理（成功，不成功，异常）返回");
        // The request runs off the caller's thread; callBack may be null, and that null goes on to
        // OkhttpUtil as is.
        ThreadPool.execute(new Runnable() {
            public void run() {
                OkhttpUtil.okHttpPost(url, params, headers, callBack);
            }
        });
    }

    /**
     * 默认POST请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param url           链接
     * @param params        参数
     * @param headers       header 头参数
     * @param requestBack   回调
     */

    protected void postDual(final String url, final Map<String, String> params, final Map<String, String> headers, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认POST 请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            public void run() {
                // post queues its own ThreadPool task, so this path uses two tasks: this one only
                // builds the callback and hands it on. With a null requestBack, no callback object
                // is created at all.
                post(url, params, headers, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                    public void onFailure(Call call, Exception e) {
                        // Every transport exception maps to the same generic message; the
                        // exception itself is not passed to the caller.
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    public void onResponse(JsonObject json) {
                        // The url is captured so that onResponseJson can decide whether status
                        // handling applies.
                        onResponseJson(requestBack, json, url);
                    }
                });
            }
        });
    }


    /**
     * 不处理返回状态码的GET请求，只需处理网络回调
     *
     * @param url       url
     * @param params    参数Map
     * @param headers   头部参数Map
     * @param callBack  网络请求回调
     */
    protected void get(final String url, final Map<String, String> params, final Map<String, String> headers, final CallBackUtil callBack) {
        Log.v("DESC", "默认GET请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {
            public void run() {
                OkhttpUtil.okHttpGet(url, params, headers, callBack);
            }
        });
    }

    /**
     * 默认GET 请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param url           链接
     * @param params        参数
     * @param headers       header 头参数
     * @param requestBack   回调
     */
    protected void getDual(final String url, final Map<String, String> params, final Map<String, String> headers, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认GET 请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            public void run() {
                // Unlike postDual, this calls OkhttpUtil directly and does not go through get, so
                // only one task is queued.
                OkhttpUtil.okHttpGet(url, params, headers, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                    public void onFailure(Call call, Exception e) {
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    public void onResponse(JsonObject json) {
                        onResponseJson(requestBack, json, url);
                    }
                });
            }
        });
    }


    /**
     * 不处理返回状态码的POST 对象（会转为json） 请求，只需处理网络回调
     *
     * @param url       url
     * @param obj       要转为json的对象
     * @param headers   头部参数Map
     * @param callBack  网络请求回调
     */

    protected void postJson(String url, Object obj, Map<String, String> headers, CallBackUtil callBack) {
        Log.v("DESC", "默认POST 对象（会转为json） 请求,需自行处理（成功，不成功，异常）返回");
        // toJson returns a String, so this resolves to the String overload and does not recurse
        // into this Object overload; casting the argument to Object would loop forever.
        postJson(url, ReBean.getDateGson().toJson(obj), headers, callBack);
    }

    /**
     * 默认POST 对象（会转为json） 字符串请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param url           链接
     * @param obj           要转为json的对象
     * @param headers       header 头参数
     * @param requestBack   回调
     */

    protected void postJsonDual(String url, Object obj, Map<String, String> headers, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认POST 对象（会转为json） 字符串请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        // Same overload rule as in postJson: the serialized String selects the String variant of
        // postJsonDual.
        postJsonDual(url, ReBean.getDateGson().toJson(obj), headers, requestBack);
    }


    /**
     * 不处理返回状态码的POST Json字符串请求，只需处理网络回调
     *
     * @param url       url
     * @param json      参数json字符串
     * @param headers   头部参数Map
     * @param callBack  网络请求回调
     */
    protected void postJson(final String url, final String json, final Map<String, String> headers, final CallBackUtil callBack) {
        Log.v("DESC", "默认POST json请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {
            public void run() {
                // The json string is sent as the body unchanged; no serialization happens here.
                OkhttpUtil.okHttpPostJson(url, json, headers, callBack);
            }
        });
    }

    /**
     * 默认POST Json字符串 请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param url           链接
     * @param json          参数
     * @param headers       header 头参数
     * @param requestBack   回调
     */
    protected void postJsonDual(final String url, final String json, final Map<String, String> headers, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认POST JSON 字符串请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            public void run() {
                OkhttpUtil.okHttpPostJson(url, json, headers, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                    public void onFailure(Call call, Exception e) {
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    public void onResponse(JsonObject json) {
                        onResponseJson(requestBack, json, url);
                    }
                });
            }
        });
    }

    /**
     * 不处理返回状态码的PUT请求，只需处理网络回调
     *
     * @param url       url
     * @param params    参数Map
     * @param headers   头部参数Map
     * @param callBack  网络请求回调
     */
    protected void put(final String url, final Map<String, String> params, final Map<String, String> headers, final CallBackUtil callBack) {
        Log.v("DESC", "默认PUT请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {
            public void run() {
                OkhttpUtil.okHttpPut(url, params, headers, callBack);
            }
        });
    }


    /**
     * 默认PUT 请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param url           链接
     * @param params        参数
     * @param headers       header 头参数
     * @param requestBack   回调
     */
    protected void putJson(final String url, final Map<String, String> params, final Map<String, String> headers, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认PUT请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            public void run() {
                // Despite its name, this Map overload is the status-handling PUT, because it takes
                // an AbsRequestBack; the String overload below takes a raw CallBackUtil.
                OkhttpUtil.okHttpPut(url, params, headers, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                    public void onFailure(Call call, Exception e) {
                        if (requestBack != null)
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    public void onResponse(JsonObject json) {
                        onResponseJson(requestBack, json, url);
                    }
                });
            }
        });
    }


    /**
     * 不处理返回状态码的PUT json字符串请求，只需处理网络回调
     *
     * @param url       url
     * @param json      参数json字符串
     * @param headers   头部参数Map
     * @param callBack  网络请求回调
     */
    protected void putJson(final String url, final String json, final Map<String, String> headers, final CallBackUtil callBack) {
        Log.v("DESC", "默认PUT JSON格式字符串 请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {
            public void run() {
                // The String overload of okHttpPut sends json as the body, whereas the Map
                // overload above sends params.
                OkhttpUtil.okHttpPut(url, json, headers, callBack);
            }
        });
    }


    /**
     * 默认PUT Json字符串 请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param url           链接
     * @param json          参数
     * @param headers       header 头参数
     * @param requestBack   回调
     */
    protected void putJsonDual(final String url, final String json, final Map<String, String> headers, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认PUT JSON 字符串请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            public void run() {
                OkhttpUtil.okHttpPut(url, json, headers, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                    public void onFailure(Call call, Exception e) {
                        if (requestBack != null)
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    public void onResponse(JsonObject json) {
                        onResponseJson(requestBack, json, url);
                    }
                });
            }
        });
    }


    //----------------------------------------------封装方法-----------------------------------------------------

    /**
     * 默认请求
     * 状态码表示成功时才回调requestSuccessBack
     * 非成功状态码处理：401 回调重新登录，其他回调错误提示语
     * 网路异常处理：回调错误提示语
     *
     * @param params      参数
     * @param fileMap     文件参数
     * @param diyFileType 自定义文件参数类型Content-Type
     * @param headers     header 头参数
     * @param requestBack 回调
     */

    public void request(final String methodType, final String url, final String Json,File imageFile,List<File> imageFiles,final String type,Map<String, File> fileMap,String diyFileType, final Map<String, String> params,  final Map<String, String> headers, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "默认请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            public void run() {
                // All arguments, including the file inputs and diyFileType, are forwarded
                // unchanged, so OkhttpUtil decides from methodType and the given inputs how the
                // request is built.
                OkhttpUtil.okHttpRequest(methodType,url,Json,imageFile,imageFiles,type,fileMap,diyFileType,params, headers, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                    public void onFailure(Call call, Exception e) {
                        if (requestBack != null)
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    public void onResponse(JsonObject json) {
                        onResponseJson(requestBack, json, url);
                    }
                });
            }
        });
    }

    //------------------------------------------------系统工具----------------------------------------------------

    /**
     * 本服务的地址按状态码处理并回调data，其他地址直接回调整个返回对象
     */
    protected void onResponseJson(AbsRequestBack<JsonElement> requestBack, JsonObject json, String url) {
        // A null requestBack is ignored here, matching the null callback that the request methods
        // create in that case.
        if (requestBack != null) {
            // Only responses from URLs under the FRONT prefix follow the status/data envelope; any
            // other URL is delivered as the whole object without checks.
            if (url.startsWith(FRONT)) {
                if (netSecc(getStatus(json))) {
                    // Only the data member reaches the caller. For example, a body with status 201
                    // and data [1,2] delivers the array [1,2].
                    requestBack.requestSuccessBack(json.get("data"));
                } else {
                    // getStatus is called a second time here, so the status line is logged twice
                    // on failure.
                    reqFail(getStatus(json), requestBack);
                }
            } else {
                // For foreign URLs, even an error body counts as success.
                requestBack.requestSuccessBack(json);
            }

        }
    }


}
