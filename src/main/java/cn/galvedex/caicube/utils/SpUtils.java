/*
 * Typed get and put helpers over one private SharedPreferences file. Object storage runs
 * Serializable values through Java serialization and keeps them as Base64 strings. Each call looks
 * up the preferences through the application context, so any Context works. Writes use apply: they
 * reach memory at once and disk in the background, so readers in the same process see the new
 * value straight away.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 应用设置的存取（和 blankj 的 SPUtils 是两个不同的文件）
 */
public class SpUtils {

    private static final String FILE_NAME = "caicube_config";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply does not block the caller, unlike commit, and gives no success result.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // If the key holds another type, SharedPreferences throws ClassCastException here instead
        // of returning defValue.
        return getSp(context).getInt(key, defValue);
    }

    /**
     * 对象序列化后以 Base64 字符串保存
     */
    public static void putObject(Context context, String key, Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the object stream, so toByteArray below holds the full serialized
            // form.
            oos.close();
            // NO_WRAP keeps the text on one line and matches the flag used when decoding in
            // getObject.
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A failed write, e.g. from a non-serializable field, is only logged, and any earlier
            // value under the key stays.
            LogUtils.e("SpUtils", "putObject " + key + ": " + e.getMessage());
        }
    }

    /**
     * 没有保存过或读不出来时为 null
     */
    public static Serializable getObject(Context context, String key) {
        String value = getString(context, key, null);
        if (value == null) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, which the catch
            // below turns into null.
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Serializable object = (Serializable) ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            // A stored object whose class no longer matches fails to read and is treated as absent
            // instead of crashing.
            LogUtils.e("SpUtils", "getObject " + key + ": " + e.getMessage());
            return null;
        }
    }
}
