/*
 * Builds GET, form, JSON and multipart requests and hands each one to send, which adds the
 * caller's headers and enqueues it on one shared client. Results go to a CallBackUtil: transport
 * failures go to onError, and responses go to onSuccess, which parses them before the response is
 * closed here.
 */
package com.vellenia.net.okHttp;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 请求工具
 * 所有请求共用一个加了 SessionCodeInterceptor 的 OkHttpClient
 */
public class OkhttpUtil {
    /**
     * Content type for the String overloads, which send jsonStr as the raw body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all requests, so they reuse one connection pool and every request passes the
     * session interceptor.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new SessionCodeInterceptor())
            .build();

    public static void okHttpGet(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL before anything is sent;
        // addQueryParameter percent-encodes each key and value.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(urlBuilder.build()).get(), headerMap, callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        // Form fields go in the body; a null map gives an empty form.
        send(new Request.Builder().url(url).post(form(paramsMap)), headerMap, callBack);
    }

    public static void okHttpPostJson(String url, String jsonStr, Map<String, String> headerMap, CallBackUtil callBack) {
        send(new Request.Builder().url(url).post(RequestBody.create(jsonStr, JSON)), headerMap, callBack);
    }

    /**
     * The two okHttpPut overloads differ by body: a Map is sent as a form, a String as JSON.
     */
    public static void okHttpPut(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        send(new Request.Builder().url(url).put(form(paramsMap)), headerMap, callBack);
    }

    public static void okHttpPut(String url, String jsonStr, Map<String, String> headerMap, CallBackUtil callBack) {
        send(new Request.Builder().url(url).put(RequestBody.create(jsonStr, JSON)), headerMap, callBack);
    }

    /**
     * multipart 请求
     *
     * @param type        imageFile、imageFiles 的 Content-Type
     * @param diyFileType fileMap 中文件的 Content-Type
     */
    public static void okHttpRequest(String methodType, String url, String json, File imageFile, List<File> imageFiles, String type,
                                     Map<String, File> fileMap, String diyFileType, Map<String, String> paramsMap,
                                     Map<String, String> headerMap, CallBackUtil callBack) {
        // Parts are added in a fixed order: the json field, the single file as file, each list
        // entry as files, fileMap entries under their own keys, then plain fields.
        // Request.Builder.method rejects a body for methods such as GET, so methodType must allow
        // one.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (json != null) builder.addFormDataPart("json", json);
        if (imageFile != null) addFile(builder, "file", imageFile, type);
        if (imageFiles != null) {
            for (File file : imageFiles) addFile(builder, "files", file, type);
        }
        if (fileMap != null) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) addFile(builder, entry.getKey(), entry.getValue(), diyFileType);
        }
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(url).method(methodType, builder.build()), headerMap, callBack);
    }

    private static void addFile(MultipartBody.Builder builder, String name, File file, String type) {
        // A null type gives a file part without a content type; the part's file name is the file's
        // own name.
        builder.addFormDataPart(name, file.getName(), RequestBody.create(file, type == null ? null : MediaType.parse(type)));
    }

    private static RequestBody form(Map<String, String> paramsMap) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    private static void send(Request.Builder requestBuilder, Map<String, String> headerMap, final CallBackUtil callBack) {
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                // addHeader appends, so a name already on the request gets a second value rather
                // than being replaced.
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callBack != null) callBack.onSuccess(call, response);
                // Closed after onSuccess has parsed the body, and also when no callback was given,
                // which releases the connection.
                response.close();
            }
        });
    }
}
