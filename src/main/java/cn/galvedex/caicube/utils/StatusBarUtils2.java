/*
 * Each call to with makes a short-lived wrapper holding the activity. init then sets the window
 * flags and status bar color in one pass. getStatusBarHeight is a separate static lookup pages use
 * to pad their content.
 */
package cn.galvedex.caicube.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 统一控制状态条样式：状态栏透明，页面画到状态栏下面（需要时页面自己按 getStatusBarHeight 留出高度）。
 * 用法 StatusBarUtils2.with(activity).init() 或 init(DARK_FONT)。
 */
public class StatusBarUtils2 {

    /**
     * init(int) 的参数：状态栏用深色图标，给浅色背景的页面
     */
    public static final int DARK_FONT = 1;

    private final Activity activity;

    private StatusBarUtils2(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils2 with(Activity activity) {
        return new StatusBarUtils2(activity);
    }

    /**
     * 透明状态栏，浅色图标（图片铺满的页面）
     */
    public void init() {
        init(0);
    }

    /**
     * 透明状态栏；mode 为 DARK_FONT 时图标用深色
     */
    public void init(int mode) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // These layout flags let content extend under the status bar while keeping the reported
        // insets steady.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons need API 23. Below it, DARK_FONT still gets a transparent bar, only with
        // light icons.
        if (mode == DARK_FONT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setStatusBarColor takes effect only while the window draws its own system bar
        // backgrounds, so this flag comes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces the whole visibility value, so flags set earlier by other code are
        // cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; 0 if the resource is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
