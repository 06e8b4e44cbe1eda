package cn.galvedex.caicube.widget;

import android.content.Context;

/**
 * Older name of {@link ProgressDialog}. It shares that class's one-dialog-per-screen list, so either
 * name closes a dialog the other opened.
 */
public class XKProgressDialog {

    public static void show(Context context, String message) {
        ProgressDialog.show(context, message);
    }

    public static void hideDialog(Context context) {
        ProgressDialog.hideDialog(context);
    }
}
