/*
 * Measures and clears the app's internal and external cache directories. Both public operations
 * walk the same two roots, and the external one only when the system returns it. Sizes are summed
 * recursively, and getFormatSize turns a byte count into a label for display.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小和清理缓存（内部和外部的 cache 目录）
 */
public class DataCleanManager {

    public static long getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            size += getFolderSize(externalCache);
        }
        return size;
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        if (externalCache != null) {
            deleteContents(externalCache);
        }
    }

    /**
     * 例如 0 为 "0.0B"，1536 为 "1.5KB"
     */
    public static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB, e.g. 1536 becomes
        // 1.5 in KB. Anything past TB stays in TB with a larger number.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds half up to one decimal, so 1.25 shows as "1.3".
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static long getFolderSize(File file) {
        // A missing file or directory adds 0 to the total.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory; it then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删掉目录里的内容，目录本身保留
     */
    private static void deleteContents(File dir) {
        // A null directory and an unreadable one are both skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory's contents are removed first because File.delete fails on a non-empty
            // directory. The delete result is ignored, so files that cannot be deleted stay
            // without any report.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
