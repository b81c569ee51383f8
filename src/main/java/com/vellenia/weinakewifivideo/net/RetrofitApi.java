/*
 * Holds one RetrofitApi and a static Retrofit set up with a Gson converter and a fixed base URL;
 * getApiServer creates service proxies such as ApiServer from it. getInstance builds the singleton
 * on the first call. The headers overload also installs an OkHttp client that adds those headers
 * to every request, but only when no instance exists yet, because later calls return the existing
 * one. Each constructor call rebuilds the static mRetrofit, so a constructor or getInstance must
 * run before getApiServer.
 */
package com.vellenia.weinakewifivideo.net;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {

    private static final String TAG = "RetrofitApi";
    private static Retrofit mRetrofit;
    private static RetrofitApi mRetrofitApi;

    public RetrofitApi(){
        getRetrofit();
    }

    public RetrofitApi(Map<String, String> headers){
        getRetrofit(headers);
    }

    /**
     * The lock is taken only while no instance exists, and the inner check stops two threads from
     * both constructing one.
     */
    public static RetrofitApi getInstance(){
        if (mRetrofitApi==null){
            synchronized (RetrofitApi.class){
                if (mRetrofitApi==null){
                    mRetrofitApi = new RetrofitApi();
                    return mRetrofitApi;
                }
            }
        }
        return mRetrofitApi;
    }

    public static RetrofitApi getInstance(Map<String, String> headers){
        if (mRetrofitApi==null){
            synchronized (RetrofitApi.class){
                if (mRetrofitApi==null){
                    mRetrofitApi = new RetrofitApi(headers);
                    return mRetrofitApi;
                }
            }
        }
        return mRetrofitApi;
    }

    /**
     * No client is set, so Retrofit uses a default OkHttpClient with no added headers.
     */
    private void getRetrofit() {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .build();
    }

    private void getRetrofit(Map<String, String> headers) {
        OkHttpClient httpClient = httpIntercept(headers);
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(httpClient)
                .build();
    }

    public <T> T getApiServer(Class<T> mService) {
        return mRetrofit.create(mService);
    }

    private OkHttpClient httpIntercept(Map<String, String> headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest = request;
                // Each pass rebuilds the request with one more header, copying method and body
                // from the original. addHeader appends, so a name that is already present keeps
                // its old value as well. An empty map leaves the request unchanged. Every value is
                // logged at debug level.
                for (Map.Entry<String, String> entry : headers.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Log.d(TAG, "===intercept: "+key+" - "+value);
                    // 设置所需的消息头
                    newRequest = newRequest.newBuilder()
                            .addHeader(key, value)
                            // 设置消息体
                            .method(request.method(), request.body())
                            .build();
                }
                // 返回结果
                return chain.proceed(newRequest);
            }
        });
        return builder.build();
    }
}
