/*
 * Writes string values to files in an ACache directory under the app's cache directory, one file
 * per key, each named by the key's hashCode.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 以文件保存的简单缓存：每个 key 一个文件，放在 cache 目录的 ACache 下（清理缓存时一起清掉）
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        // Builds a new instance on each call; nothing is held in memory between calls.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        cacheDir.mkdirs();
        // "a".hashCode() is 97, so its value goes to the file "97". Keys with equal hash codes
        // share a file, and the later put overwrites it. A failure is logged and never thrown to
        // the caller.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtils.e("ACache", "put " + key + ": " + e.getMessage());
        }
    }
}
