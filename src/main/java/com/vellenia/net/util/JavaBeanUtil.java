/*
 * Walks a bean's String fields by reflection and replaces each value that is empty or only
 * whitespace with null, returning the same bean instance.
 */
package com.vellenia.net.util;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * JavaBean 字段类型是 String，且值为空字符串的字段值设置为null
 *
 */
public class JavaBeanUtil {

    public static <T> T setNullValue(T bean) throws IllegalArgumentException, IllegalAccessException, SecurityException {
        Log.v("DESC", "把对象的空字符串值设置为null");
        Class clazz = bean.getClass();
        // Only fields declared on the runtime class itself; inherited fields are left as they are.
        Field[] fields = clazz.getDeclaredFields(); //getDecalaredFields 所有已声明的属性
        for (Field f : fields) {
            String type = f.getGenericType().toString();    //获取属性的类型
            // Matches only fields declared exactly as java.lang.String; CharSequence or Object
            // fields are skipped.
            if (type.equals("class java.lang.String")) {
                f.setAccessible(true);
                Object value = f.get(bean); //获得值
                if (value != null) {
                    String strValue = (String) value;
                    if (StrUtil.isBlank(strValue)) {
                        // e.g. " " becomes null while " a " is kept.
                        f.set(bean, null);  //设置对象空字符串值
                    }
                }
            }
        }
        return bean;
    }
}
