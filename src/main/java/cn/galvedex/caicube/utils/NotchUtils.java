/*
 * Returns the top safe inset of the display cutout, or falls back to a height stored in app
 * settings.
 */
package cn.galvedex.caicube.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 刘海高度
 */
public class NotchUtils {

    /**
     * 刘海顶部安全区高度（px）；没有刘海或还取不到时用登录页存下的 "Bangs_height"，都没有时为 0
     */
    public static int getNotchHeight(Context context, Activity activity) {
        WindowInsets insets = null;
        // getRootWindowInsets exists only from API 23. On older releases, or before the decor view
        // is attached, the insets are null when passed on.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            insets = activity.getWindow().getDecorView().getRootWindowInsets();
        }
        Rect safeInset = activity == null ? null : DisplayCutoutUtils.getDisplayCutoutSafeInset(activity, insets);
        if (safeInset != null) {
            return safeInset.top;
        }
        // Math.max turns a negative stored value into 0.
        return Math.max(SpUtils.getInt(context, "Bangs_height", 0), 0);
    }
}
