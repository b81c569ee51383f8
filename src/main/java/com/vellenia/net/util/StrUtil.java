/*
 * String helpers: null, empty and blank checks, regex validation of e-mail addresses and Chinese
 * mobile numbers, UTF-8 URL encoding, uppercase MD5 hex digests, and JSON conversion through the
 * Gson instance from ReBean. The checks log a verbose message on each call.
 */
package com.vellenia.net.util;

import android.util.Log;

import com.vellenia.net.bean.ReBean;

import java.io.Serializable;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String相关工具类
 *
 */
public class StrUtil {
    //<editor-fold desc="是否为空">

    /**
     * 判断null 或者 长度为0
     *
     * @param cs
     * @return
     */
    public static boolean isEmpty(CharSequence cs) {
        Log.v("DESC", "判断null 或者 长度为0");
        // Whitespace counts as content here, so " " is not empty; see isBlank.
        return cs == null || cs.length() == 0;
    }

    /**
     * 判断为空或者全部为空白字符
     *
     * @param cs
     * @return
     */
    public static boolean isBlank(CharSequence cs) {
        Log.v("DESC", "判断为空或者全部为空白字符");
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // Character.isWhitespace decides, e.g. " \t\n" is blank, while "a " returns false at
            // its first character.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="校验">

    /**
     * 邮箱格式
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        Log.v("DESC", "邮箱格式");
        if (email == null || "".equals(email)) {
            return false;
        } else {
            return StrUtil.matcher("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", email);
        }
    }

    /**
     * 中国手机号码格式
     *
     * @param phoneNum
     * @return
     */
    public static boolean isCNMobilePhone(String phoneNum) {
        Log.v("DESC", "中国手机号码格式");
        // Eleven digits, a 1 followed by 3 to 9, e.g. 13812345678 matches and 12812345678 does
        // not; null returns false through matcher.
        return StrUtil.matcher("^1[3-9]\\d{9}$", phoneNum);
    }

    /**
     * 正则校验
     *
     * @param expression 正则表达式
     * @param str        目标字符串
     * @return
     */
    public static boolean matcher(String expression, String str) {
        Log.v("DESC", "正则校验");
        if (str == null) return false;
        // The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile(expression);
        Matcher match = pattern.matcher(str);
        // matches requires the whole string to match, not just a part of it.
        if (match.matches()) {
            return true;
        } else {
            return false;
        }
    }
    //</editor-fold>

    //<editor-fold desc="常用工具">

    /**
     * 字符串 UTF-8 编码
     *
     * @param input
     * @return
     */
    public static String urlEnodeUTF8(String input) {
        try {
            // Spaces become + and reserved characters become %XX escapes, e.g. "a b&c" gives
            // "a+b%26c".
            input = URLEncoder.encode(input, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the input is returned unencoded.
        return input;
    }

    /**
     * MD5
     *
     * @param input
     * @return
     */
    @Deprecated
    public static String md5Pwd(String input) {
        return md5(input);
    }

    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes("UTF-8"));

            byte[] bs = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // %02X gives two uppercase hex digits per byte, with negative bytes printed
                // unsigned, e.g. -1 gives FF; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02X", b));
            }
            input = sb.toString().toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input, yields an empty string.
            input = "";
        }
        return input;
    }

    /**
     * 对象转 json String
     *
     * @param obj
     * @return
     */
    public static String objToStr(Serializable obj) {
        // Uses the same Gson as strToObj, so a value written here reads back with strToObj.
        return ReBean.getDateGson().toJson(obj);
    }

    /**
     * json String —> Object
     *
     * @param str       json String
     * @param classOfT: 对象的class
     * @return
     */
    public static <T> T strToObj(String str, Class<T> classOfT) {
        return ReBean.getDateGson().fromJson(str, classOfT);
    }
    //</editor-fold>
}
