/*
 * Bottom sheet with one comment box. The send button takes the trimmed text; if it is empty, it
 * shows a toast and keeps the sheet open. Otherwise it clears the box, closes the sheet and passes
 * the text to the caller's OnclickInterface.
 */
package cn.galvedex.caicube.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.utils.ToastUtils;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部输入框弹窗：写批注。点击发送后弹窗关闭，输入的文字交给 OnclickInterface，由调用方提交。
 * Callers show it with autoOpenSoftInput(true), so the keyboard opens on the text box.
 */
public class CustomEditTextBottomPopup extends BottomPopupView {

    /**
     * May be null, in which case sending only clears the box and closes the sheet.
     */
    private OnclickInterface onclickInterface;

    public CustomEditTextBottomPopup(@NonNull Context context, OnclickInterface onclickInterface) {
        super(context);
        this.onclickInterface = onclickInterface;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain et_comment and tv_send, both of which onCreate looks up.
        return R.layout.custom_edittext_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText etComment = findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString().trim();
                // 空内容不提交，弹窗保持打开
                if (content.isEmpty()) {
                    ToastUtils.showShort(getContext(), "批注内容不能为空");
                    return;
                }
                // Clearing the box means it starts empty if the same popup is shown again.
                etComment.setText("");
                dismiss();
                // Runs after dismiss() has been called. For input such as "  ok ", the callback
                // receives "ok".
                if (onclickInterface != null) {
                    onclickInterface.onClick(content);
                }
            }
        });
    }

    /**
     * 发送的回调，content 为去掉首尾空白的输入
     */
    public interface OnclickInterface {
        void onClick(String content);
    }
}
