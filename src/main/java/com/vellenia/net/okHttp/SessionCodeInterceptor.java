/*
 * Adds shared headers and the stored cookie to requests whose URL starts with LocationData.FRONT,
 * then reads the reply body to find its JSON status. A status of 401 clears the stored session
 * through SessionUtil.remove(), and other statuses that NetData.netSecc rejects are logged.
 * Reading consumes the body, so the reply is rebuilt from the read text before it is returned.
 * Other URLs pass through untouched.
 */
package com.vellenia.net.okHttp;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.vellenia.net.LocationData;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.util.ContextUtil;
import com.vellenia.net.util.SessionUtil;
import com.vellenia.net.util.StrUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截器
 *
 * Net网路请求拦截器
 * 仅拦截一个域
 * 仅处理session和统一的header。
 * 返回结果401移除session
 * 在OkHttpClient.addInterceptor(new SessionCodeInterceptor())
 */

public class SessionCodeInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		String desc = "Net 网络请求拦截器\n" +
				"仅拦截app.vendor.example\n" +
				"仅处理session和统一的header、返回结果401移除session" +
				"需要在需要添加拦截的请求的OkHttpClient.addInterceptor(new SessionCodeInterceptor())";
		Log.v("DESC", desc);
		Request request = chain.request();
		boolean isFront = request.url().toString().startsWith(LocationData.FRONT);
		if (isFront) {//仅应用此拦截器的网站
			Request.Builder builder = request.newBuilder();
			// These headers are added, not set, so any header already on the request with the same
			// name is kept alongside them.
			builder.addHeader("productId", NetInterface.getProductId())
					.addHeader("clientType", "android")
					.addHeader("version", ContextUtil.getAppVersion());
			String cookie = SessionUtil.getCookie();
			// A blank cookie is skipped so that no empty Cookie header is sent.
			if (!StrUtil.isBlank(cookie))
				builder.addHeader("Cookie", cookie);
			request = builder.build();
		}
		Response response = chain.proceed(request);

		if (isFront) {
			//仅应用此拦截器的网站
			String json = response.body().string();

			// Stays 0 when the parsed JSON has no status field.
			int status = 0;
			//先用JsonObject类来解析json
			try {
				JsonObject node = ReBean.getDateGson().fromJson(json, JsonObject.class);
				if (node != null && node.has("status")) status = node.get("status").getAsInt();
			} catch (JsonSyntaxException e) {
				//解析失败时从字符串中截取status
				e.printStackTrace();
				Log.w("网络请求返回数据结构异常",json);
				try {
					int indexStr = json.indexOf("\"status\":");
					// Takes the text between the key and the next comma, so {"status":
					// 401,"msg":"x"} gives "401" after trimming.
					String strStatus = json.substring(indexStr + "\"status\":".length(), json.indexOf(",", indexStr)).trim();
					status = Integer.valueOf(strStatus);
				}catch (Exception ee){
					ee.printStackTrace();
					MediaType contentType = response.body().contentType();
					// When the fallback also fails, the rebuilt body is returned with no session
					// handling.
					return response.newBuilder().body(ResponseBody.create(contentType, json)).build();
				}
			}
			if (status == 401) {
				SessionUtil.remove();
			} else if (!NetData.netSecc(status)) {
				Log.e("请求数据", "请求数据异常：" + json);
			}
			MediaType contentType = response.body().contentType();
			// Keeps the original content type and rebuilds the body from the saved text, so the
			// caller can still read it.
			return response.newBuilder().body(ResponseBody.create(contentType, json)).build();
		}
		return response;
	}
}
