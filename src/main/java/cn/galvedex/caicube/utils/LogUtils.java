/*
 * Thin wrappers over android.util.Log with a default tag. A helper also logs any object as JSON
 * through Gson, for printing API results.
 */
package cn.galvedex.caicube.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 日志工具，TAG 缺省为 caicube
 */
public class LogUtils {

    private static final String TAG = "caicube";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * 以 JSON 打印接口返回的对象
     */
    public static void getResult(Object result) {
        try {
            d(TAG, "result: " + new Gson().toJson(result));
        } catch (Exception e) {
            d(TAG, "result: " + result);
        }
    }
}
