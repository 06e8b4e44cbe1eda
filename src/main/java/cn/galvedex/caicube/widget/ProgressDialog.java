package cn.galvedex.caicube.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small loading dialog: a spinner and a message. One dialog per screen (context); show() again on
 * the same screen only changes the message, hideDialog() closes it.
 */
public class ProgressDialog extends Dialog {

    // 每个页面一个加载框
    private static final Map<Context, ProgressDialog> DIALOGS = new WeakHashMap<>();

    private TextView tvMessage;

    protected ProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(DensityUtil.dip2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(14);
        tvMessage.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
        root.addView(tvMessage);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DIALOGS.values().remove(this);
    }

    /**
     * 显示加载框
     */
    public static void show(Context context, String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        ProgressDialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            DIALOGS.put(context, dialog);
        }
        dialog.tvMessage.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public static void hideDialog(Context context) {
        ProgressDialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
