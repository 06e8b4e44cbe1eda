/*
 * Switches the status bar to dark icons by adding the light-status-bar flag on Android 6.0 and
 * above. Older releases are reported as unsupported with 0.
 */
package cn.galvedex.caicube.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏深色图标（旧版工具，只有登录页在用）
 */
public class StatusBarUtils {

    /**
     * StatusBarLightMode 的返回值：用 Android 6.0 的 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 设置成功
     */
    public static final int ANDROID_M = 3;

    /**
     * 状态栏改成深色图标，返回生效的方式；0 表示系统不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Applies the flag, then returns the mode so a caller can keep it and reapply it later
            // through the two-argument overload.
            StatusBarLightMode(activity, ANDROID_M);
            return ANDROID_M;
        }
        return 0;
    }

    /**
     * 按 StatusBarLightMode(Activity) 得到的方式设置深色图标
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        // Both conditions must hold: an unknown type or an older release does nothing.
        if (type == ANDROID_M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the system UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
