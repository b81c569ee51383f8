/*
 * Carries user data for login and registration requests as public, mutable fields that callers set
 * directly, then turns them into request parameters through getParamsMap. That method writes each
 * numeric field as decimal text and the birthday as a yyyy-MM-dd string. It drops any field left
 * null, so callers set only what a given request needs, and no field is checked or required here.
 */
package com.vellenia.net.bean;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClientUserLoginVo {

    public ClientUserLoginVo(){
        // Each construction writes a verbose log line under the tag DESC and sets no field, so
        // every field starts as null.
        Log.v("DESC", "用于登录注册相关的用户对象") ;
    }


    public String contactKey;
    public String globalRoaming;

    /** 相关产品id */
    public String productId;
    public String code;
    public String userName;
    public Integer age;

    /** 昵称  */
    public String name;
    public String firstName;
    /** 用户的姓 */
    public String lastName;
    /** 密码 用于登录 */
    public String password;
    /** 身高 */
    public Integer height;
    /** 体重 */
    public Integer weight;
    /** 地址 */
    public String address;
    /** 孩子数量 */
    public Integer childNum;
    /** 渠道 id */
    public Long channelId;

    /** 性别 */
    public Integer sex;
    /** 出生日期 */
    public Date birthday;
    /** 用户皮肤 */
    public String skin;

    /** 头像 */
    public String portrait;

    /** 第三方登录类型 */
    public String tripartiteLoginType;
    /** 第三方登录键 */
    public String tripartiteLoginKey;
    /** 扩展信息 json */
    public String extJson;

    /** 是否登录过 */
    public Integer isLogin;

    /** 第三方登陆的时候 传过来的 identityToken */
    public String tripartiteIdentityToken;

    /** 第三方登陆的时候 传过来的 authorizationCode */
    public String tripartiteAuthorizationCode;

    /**
     * 获取请求参数，去掉值为空的项
     */
    public Map<String,String> getParamsMap(){
        Map<String, String> allMap = new HashMap<String, String>() ;
        allMap.put("contactKey",contactKey) ;
        allMap.put("globalRoaming",globalRoaming) ;
        allMap.put("productId",productId) ;
        allMap.put("code",code) ;
        allMap.put("userName",userName) ;
        // Boxed numbers become text only when set: an age of 25 is sent as "25", while a null age
        // stays null here and is removed below.
        allMap.put("age",age==null?null:age+"") ;
        allMap.put("name",name) ;
        allMap.put("firstName",firstName) ;
        allMap.put("lastName",lastName) ;
        allMap.put("password",password) ;
        allMap.put("height",height==null?null:height+"") ;
        allMap.put("weight",weight==null?null:weight+"") ;
        allMap.put("address",address) ;
        allMap.put("childNum",childNum==null?null:childNum+"") ;
        allMap.put("channelId",channelId==null?null:channelId+"") ;
        allMap.put("sex",sex==null?null:sex+"") ;
        // A new formatter is built on each call and uses the device's default time zone, so the
        // time of day is dropped and the day written is the one in that zone.
        allMap.put("birthday",birthday==null?null:(new SimpleDateFormat("yyyy-MM-dd")).format(birthday)) ;
        allMap.put("skin",skin) ;
        allMap.put("portrait",portrait) ;
        allMap.put("tripartiteLoginType",tripartiteLoginType) ;
        allMap.put("tripartiteLoginKey",tripartiteLoginKey) ;
        allMap.put("extJson",extJson) ;
        allMap.put("isLogin",isLogin!=null? isLogin +"":null) ;
        allMap.put("tripartiteIdentityToken",tripartiteIdentityToken) ;
        allMap.put("tripartiteAuthorizationCode",tripartiteAuthorizationCode) ;


        // 删除空参数
        Map<String,String> returnMap =  new HashMap<String, String>() ;
        // Only null values are filtered out, so an empty string set on a field is still sent.
        // HashMap keeps no key order, so callers must not depend on parameter order.
        for (String key : allMap.keySet()) {
            if(allMap.get(key) != null){
                returnMap.put(key,allMap.get(key)) ;
            }
        }
        return returnMap ;
    }

}
