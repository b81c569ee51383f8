/*
 * Base for request callbacks: OkhttpUtil calls onSuccess or onError on an OkHttp background
 * thread, and the subclass parses the response there. onResponse or onFailure then runs on the
 * main thread. A parse exception is reported through onFailure, so each call ends in exactly one
 * of the two.
 */
package com.vellenia.net.okHttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.vellenia.net.bean.ReBean;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求回调
 * 在子线程读取返回内容，在主线程回调 onResponse / onFailure
 */
public abstract class CallBackUtil<T> {
    /**
     * One main-looper Handler shared by every callback instance.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 子线程中把返回结果解析为回调需要的类型
     */
    protected abstract T onParseResponse(Response response) throws Exception;

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    void onSuccess(final Call call, Response response) {
        final T result;
        try {
            // Parsing must finish here, because OkhttpUtil closes the response as soon as
            // onSuccess returns.
            result = onParseResponse(response);
        } catch (Exception e) {
            onError(call, e);
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    void onError(final Call call, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    /**
     * 回调原始 Response，其 body 已全部读取
     */
    public static abstract class CallBackDefault extends CallBackUtil<Response> {
        @Override
        protected Response onParseResponse(Response response) throws Exception {
            // The body is read fully into memory and put back as a new body, so the response stays
            // readable on the main thread after the original is closed.
            ResponseBody body = response.body();
            byte[] bytes = body.bytes();
            return response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build();
        }
    }

    /**
     * 回调解析后的 JsonObject
     */
    public static abstract class CallBackJsonOnject extends CallBackUtil<JsonObject> {
        @Override
        protected JsonObject onParseResponse(Response response) throws Exception {
            JsonObject json = ReBean.getDateGson().fromJson(response.body().string(), JsonObject.class);
            // fromJson gives null for an empty body; turning that into an exception routes it to
            // onFailure.
            if (json == null) throw new IllegalStateException("empty response");
            return json;
        }
    }
}
