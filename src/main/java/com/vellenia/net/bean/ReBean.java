/*
 * Models the status and message envelope of a network response and offers static helpers that turn
 * its JSON data payload into Java values with Gson. The scalar helpers read a JsonElement
 * directly, while getList, getBean and getPage pass it to a Gson from getDateGson. For generic
 * targets, type builds the parameterized type that Gson needs, because List<T> or Page<T> loses T
 * at runtime.
 */
package com.vellenia.net.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.vellenia.net.json.MapTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ReBean implements Serializable {

    private int status ;
    private String message ;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * These helpers call Gson's element conversions, which throw when the element cannot be read
     * as the requested type.
     */
    public static String getString(JsonElement data){
        return data.getAsString();
    };

    public static boolean getBoolean(JsonElement data){
        return data.getAsBoolean() ;
    };

    public static int getInt(JsonElement data){
        return data.getAsInt() ;
    };

    // 解析list集合
    public static <T> List<T> getList(JsonElement data,Class<T> claszz){
        Log.v("DESC", "根据网络请求返回数据解析List<T>对象") ;
        // With a plain List.class, Gson would leave the elements as its default objects instead of
        // claszz instances.
        ParameterizedType type =  type(List.class,claszz) ;
        Gson gson = getDateGson() ;
        return gson.fromJson(data,type) ;
    }

    public static <T> T getBean(JsonElement data,Class<T> beanClass){
        Log.v("DESC", "根据网络请求返回数据解析 T 对象") ;
        Gson gson = getDateGson() ;
        return gson.fromJson(data,beanClass) ;
    }

    public static <T> Page<T> getPage(JsonElement data,Class<T> claszz){
        Log.v("DESC", "根据网络请求返回数据解析Page<T>对象") ;
        ParameterizedType type =  type(Page.class,claszz) ;
        Gson gson = getDateGson() ;
        return gson.fromJson(data,type) ;
    }

    /**
     * For example, type(Page.class, Tips.class) stands for Page<Tips>, and the null owner marks it
     * as a top-level type.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * 返回设置了日期格式的Gson对象
     */
    public static Gson getDateGson(){
        Log.v("DESC", "返回设置了日期格式话格式的Gson对象") ;
        // Each call builds a new Gson that reads dates in the yyyy-MM-dd HH:mm:ss pattern and uses
        // MapTypeAdapter for Map<String, Object> targets.
        return new GsonBuilder()
              .setDateFormat("yyyy-MM-dd HH:mm:ss")
              .registerTypeAdapter(new TypeToken<Map<String, Object>>() {}.getType(), new MapTypeAdapter())
              .create();
    }
}
