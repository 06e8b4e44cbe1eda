/*
 * Reads a system property by reflection on a hidden platform class; any failure gives the default.
 */
package cn.galvedex.caicube.utils;

import java.lang.reflect.Method;

/**
 * 读取系统属性（android.os.SystemProperties 是隐藏类，反射调用）
 */
public class PropertyUtils {

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // get is a static method, so invoke takes null as its receiver.
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
