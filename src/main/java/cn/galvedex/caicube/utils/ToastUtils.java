/*
 * Shows short or long toasts, plus a centered variant whose length depends on the message type.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    /**
     * These type constants are for customToast. Only ERROR changes anything; SUCCESS and MSG show
     * the same way.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int MSG = 2;

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 居中的提示；错误提示停留得久一些
     *
     * @param type SUCCESS、ERROR 或 MSG
     */
    public static void customToast(Context context, String msg, int type) {
        // ERROR gets LENGTH_LONG; every other value, including ones not listed, gets LENGTH_SHORT.
        Toast toast = Toast.makeText(context, msg, type == ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
