/*
 * Detects vendor systems. Two checks look for a non-empty system property read through
 * PropertyUtils, where a missing property or a failed read gives "" and so false. The other two
 * compare Build.MANUFACTURER ignoring case.
 */
package cn.galvedex.caicube.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机厂商的系统，用来选择 Android P 以前的刘海屏适配方式
 */
public class CompatibilityUtil {

    public static boolean isEmui() {
        return !TextUtils.isEmpty(PropertyUtils.get("ro.build.version.emui", ""));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(PropertyUtils.get("ro.miui.ui.version.name", ""));
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
