/*
 * Reads the safe insets around a screen cutout (notch) and can let an activity draw into the
 * cutout area. Each public call creates one Strategy: the platform DisplayCutout API on Android P
 * and later, otherwise a vendor implementation chosen by CompatibilityUtil checks, or none.
 * fitDisplayCutoutSafeInset hooks the decor view's next window-insets dispatch, asks the strategy
 * for the inset rectangle, and saves its top value through SpUtils. It then hands the rectangle,
 * or null, to the caller's FitDisplayCutoutImpl. The Huawei, Vivo and Oppo strategies cache a
 * found rectangle in an instance field, which lasts only as long as that strategy object.
 */
package cn.galvedex.caicube.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class DisplayCutoutUtils {
    private static final String TAG = "DisplayCutoutUtils";

    private DisplayCutoutUtils() {
    }

    /**
     * The API-level check comes first, so vendor code runs only below Android P, and the first
     * vendor check that matches wins. Null means no supported way to read the cutout.
     */
    private static Strategy getCurrentStrategy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new Pie();
        } else if (CompatibilityUtil.isEmui()) {
            return new Huawei();
        } else if (CompatibilityUtil.isMiui()) {
            return new Miui();
        } else if (CompatibilityUtil.isOppo()) {
            return new Oppo();
        } else if (CompatibilityUtil.isVivo()) {
            return new Vivo();
        } else {
            return null;
        }
    }


    /**
     * 获取刘海的安全区区域
     * @param activity
     * @param windowInsets target activity window decor WindowInsets
     *
     * @return 安全区区域, 无刘海或无法获取时为 null
     */
    public static Rect getDisplayCutoutSafeInset(final Activity activity, WindowInsets windowInsets) {
        Strategy strategy = getCurrentStrategy();
        if (strategy == null) {
            return null;
        }
        // The same strategy instance is queried twice and the first result is dropped. Huawei,
        // Vivo and Oppo return their cached rectangle on the second call, while Pie and Miui
        // recompute it.
        strategy.getDisplayCutout(activity, windowInsets);

        return strategy.getDisplayCutout(activity, windowInsets);
    }

    /**
     * Only insets dispatched after this call reach the listener. Does nothing without a window or
     * below API 20, where setOnApplyWindowInsetsListener is not available.
     */
    public static void fitDisplayCutoutSafeInset(final Activity activity, final FitDisplayCutoutImpl fitDisplayCutoutImpl) {
        final Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }

        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                // 只回调一次
                // Only callback once
                window.getDecorView().setOnApplyWindowInsetsListener(null);
                // Lets the view apply its default inset handling; the resulting insets feed the
                // cutout lookup and are returned to the framework.
                WindowInsets originWindowInsets = v.onApplyWindowInsets(windowInsets);
                Rect displayCutout = getDisplayCutoutSafeInset(activity, originWindowInsets);
                if (displayCutout != null) {
                    // Only the top inset is persisted, under the key Bangs_height; when no cutout
                    // is found nothing is written, so an earlier value stays.
                    SpUtils.putInt(activity, "Bangs_height", displayCutout.top);
                    LogUtils.d(TAG, "displayCutout.top=" + displayCutout.top);
                    if (fitDisplayCutoutImpl != null) {
                        fitDisplayCutoutImpl.setDisplayCutout(displayCutout);
                    }
                } else {
                    if (fitDisplayCutoutImpl != null) {
                        fitDisplayCutoutImpl.setDisplayCutout(null);
                    }
                }

                return originWindowInsets;
            }
        });
    }

    /** 使用刘海屏区域 @param activity target activity */
    public static boolean makeFullScreenInDisplayCutout(Activity activity) {
        Strategy strategy = getCurrentStrategy();
        // False when no strategy applies or the strategy could not set the mode; the Vivo and Oppo
        // strategies always report false.
        return strategy != null && strategy.makeFullScreenInDisplayCutout(activity);
    }

    /** 刘海是否稳定,不会在手机生命周期中消失 @param activity target activity */
    public static boolean isDisplayCutoutStable(Activity activity) {
        Strategy strategy = getCurrentStrategy();
        return strategy != null && strategy.isDisplayCutoutStable(activity);
    }

    /**
     * 设置刘海view的外边距,防止遮挡
     * @param view
     * @param num
     */
    public static void setCutoutTopHeight(View view, int num){
        // Adds num to the current top margin instead of replacing it, so repeated calls stack: a
        // top margin of 8 with num 24 becomes 32. Views whose layout params carry no margins are
        // left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin + num, lp.rightMargin, lp.bottomMargin);
            view.setLayoutParams(lp);
        }
    }

    /** Implement it in your activity, only use with fitDisplayCutoutSafeInset() */
    public interface FitDisplayCutoutImpl {
        /**
         * Receives the safe-inset rectangle, or null when none was found.
         */
        void setDisplayCutout(Rect rect);
    }

    /**
     * One implementation per way of reading the cutout; getCurrentStrategy decides which one runs.
     */
    private interface Strategy {
        Rect getDisplayCutout(Activity activity, WindowInsets windowInsets);

        boolean makeFullScreenInDisplayCutout(Activity activity);

        boolean isDisplayCutoutStable(Activity activity);
    }

    private static class Pie implements DisplayCutoutUtils.Strategy {

        /**
         * Copies the four safe-inset distances from the platform DisplayCutout; null insets or no
         * cutout give null.
         */
        @TargetApi(Build.VERSION_CODES.P)
        @Override
        public Rect getDisplayCutout(Activity activity, WindowInsets windowInsets) {
            if (windowInsets == null) {
                return null;
            }
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            return displayCutout == null ? null : new Rect(displayCutout.getSafeInsetLeft(),
                    displayCutout.getSafeInsetTop(),
                    displayCutout.getSafeInsetRight(),
                    displayCutout.getSafeInsetBottom());
        }

        /**
         * SHORT_EDGES lets the window extend into the cutout along the short screen edges; success
         * is reported whenever a window exists.
         */
        @TargetApi(Build.VERSION_CODES.P)
        @Override
        public boolean makeFullScreenInDisplayCutout(Activity activity) {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.P)
        @Override
        public boolean isDisplayCutoutStable(Activity activity) {
            return true;
        }
    }

    private static class Huawei implements DisplayCutoutUtils.Strategy {

        /**
         * Set only when a notch is reported, so on a device without one every call on this
         * instance repeats the reflective lookup.
         */
        private Rect huaweiDisplayCutout = null;

        @Override
        public Rect getDisplayCutout(Activity activity, WindowInsets windowInsets) {
            if (huaweiDisplayCutout == null) {
                try {
                    ClassLoader cl = activity.getClassLoader();
                    Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    // Vendor static methods are called reflectively; a missing class or method
                    // throws, is logged, and leaves the result null.
                    boolean hasNotchInScreen = (boolean) HwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(HwNotchSizeUtil);
                    if (hasNotchInScreen) {
                        int[] ret = (int[]) HwNotchSizeUtil.getMethod("getNotchSize").invoke(HwNotchSizeUtil);
                        int realX = ret[0];
                        int realY = ret[1];

                        // Only the second array element is used, as the top inset; left, right and
                        // bottom stay 0.
                        huaweiDisplayCutout = new Rect(0, realY, 0, 0);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "Huawei : getDisplayCutout()" + e.getMessage());
                }
            }
            return huaweiDisplayCutout;
        }

        @Override
        public boolean makeFullScreenInDisplayCutout(Activity activity) {
            // The window's current attributes object is wrapped in the vendor LayoutParamsEx and
            // the flag is added through it; any reflective failure is logged and gives false.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            try {
                // 通过反射调用 LayoutParamsEx#addHwFlags
                ClassLoader cl = activity.getClassLoader();
                Class layoutParamsExCls = cl.loadClass("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(params);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                method.invoke(layoutParamsExObj, 0x00010000);
                return true;
            } catch (Exception e) {
                LogUtils.e(TAG, "Huawei : makeFullScreenInDisplayCutout()" + e.getMessage());
                return false;
            }
        }

        @Override
        public boolean isDisplayCutoutStable(Activity activity) {
            return true;
        }
    }

    private static class Miui implements DisplayCutoutUtils.Strategy {

        @Override
        public Rect getDisplayCutout(Activity activity, WindowInsets windowInsets) {
            Resources resources = activity.getResources();
            if (resources == null) {
                return null;
            }
            Rect rect = null;
            // getIdentifier returns 0 when the platform has no notch_height dimen, so such devices
            // get null; nothing is cached, and the resource is read on each call.
            int statusBarHeightResource = resources.getIdentifier("notch_height", "dimen", "android");
            if (statusBarHeightResource > 0) {
                int height = resources.getDimensionPixelSize(statusBarHeightResource);
                rect = new Rect(0, height, 0, 0);
            }
            return rect;
        }

        @Override
        public boolean makeFullScreenInDisplayCutout(Activity activity) {
            try {
                // 通过反射调用 Window#addExtraFlags
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                // addExtraFlags is looked up on the Window class by reflection; if it is absent,
                // the exception is logged and false is returned.
                method.invoke(activity.getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
                return true;
            } catch (Exception e) {
                LogUtils.e(TAG, "Miui : makeFullScreenInDisplayCutout()" + e.getMessage());
                return false;
            }
        }

        @Override
        public boolean isDisplayCutoutStable(Activity activity) {
            return true;
        }
    }

    private static class Vivo implements DisplayCutoutUtils.Strategy {

        /**
         * Stays null on devices without a notch, so the feature query repeats on each call of this
         * instance.
         */
        private Rect displayCutoutSafeArea = null;

        @Override
        public Rect getDisplayCutout(Activity activity, WindowInsets windowInsets) {
            if (displayCutoutSafeArea == null) {
                boolean hasNotch = false;
                try {
                    ClassLoader classLoader = activity.getClassLoader();
                    Class ftFeature = classLoader.loadClass("android.util.FtFeature");
                    Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                    // Any reflective failure is treated as no notch.
                    hasNotch = (boolean) method.invoke(ftFeature, 0x00000020);
                } catch (Exception e) {
                    hasNotch = false;
                }
                if (hasNotch) {
                    // 刘海高度固定按 27dp 计算
                    float density = activity.getResources().getDisplayMetrics().density;
                    // Converted to pixels with the screen density and truncated: at density 2.75,
                    // 27 × 2.75 = 74.25 → 74 px.
                    displayCutoutSafeArea = new Rect(0, (int) (27 * density), 0, 0);
                } else {
                    displayCutoutSafeArea = null;
                }
            }

            return displayCutoutSafeArea;
        }

        @Override
        public boolean makeFullScreenInDisplayCutout(Activity activity) {
            // This strategy neither enters the cutout area nor reports the cutout as stable.
            return false;
        }

        @Override
        public boolean isDisplayCutoutStable(Activity activity) {
            return false;
        }
    }

    private static class Oppo implements DisplayCutoutUtils.Strategy {

        private Rect oppoDisplayCutoutSafeArea = null;

        @Override
        public Rect getDisplayCutout(Activity activity, WindowInsets windowInsets) {
            // The height is cached only after a successful parse; a missing feature or an
            // unmatched property leaves null, so the next call tries again.
            if (oppoDisplayCutoutSafeArea == null) {
                if (activity.getPackageManager().
                        hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                    String prop = PropertyUtils.get("ro.oppo.screen.heteromorphism", null);
                    // 属性格式为两组坐标 x1,y1:x2,y2, 取两组纵坐标之差作为刘海高度
                    if (!TextUtils.isEmpty(prop)) {
                        LogUtils.i(TAG, "heteromorphism =" + prop);
                        // find() takes the first x1,y1:x2,y2 run anywhere in the property.
                        // Example: 0,0:100,80 → group 4 is 80 and group 2 is 0 → top inset 80. An
                        // overflowing digit run makes parseInt throw, which is caught and logged.
                        Pattern p = Pattern.compile("(\\d+),(\\d+):(\\d+),(\\d+)");
                        Matcher matcher = p.matcher(prop);
                        if (matcher.find()) {
                            try {
                                int y1 = Integer.parseInt(matcher.group(4));
                                int y2 = Integer.parseInt(matcher.group(2));
                                int height = y1 - y2;     // Bangs layout height.

                                oppoDisplayCutoutSafeArea = new Rect(0, (height), 0, 0);
                            } catch (Exception e) {
                                LogUtils.e(TAG, "Oppo : getDisplayCutout()" + e.getMessage());
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "Oppo : getDisplayCutout() prop is null");
                    }
                }
            }
            return oppoDisplayCutoutSafeArea;
        }

        @Override
        public boolean makeFullScreenInDisplayCutout(Activity activity) {
            return false;
        }

        @Override
        public boolean isDisplayCutoutStable(Activity activity) {
            return true;
        }
    }
}
