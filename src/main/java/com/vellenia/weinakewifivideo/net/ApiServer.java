/*
 * Retrofit endpoint that POSTs a caller-built request body to the device tally path and returns
 * the raw response body.
 */
package com.vellenia.weinakewifivideo.net;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiServer {
    @POST("sjtyApi/app/deviceTally/add")
    Call<ResponseBody> getWifiInfo(@Body RequestBody mRequestBody);
}
