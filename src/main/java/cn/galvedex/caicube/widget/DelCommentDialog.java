/*
 * Wraps a two-button AlertDialog in a DialogFragment and reports the choice to one listener set
 * from outside. The listener lives in a plain field, so a dialog the system recreates has none and
 * its buttons only close it.
 */
package cn.galvedex.caicube.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to delete one of my comments. "删除" calls onDelComment, "取消" or backing out calls
 * onCancleDialog.
 */
public class DelCommentDialog extends DialogFragment {

    private OnDialogListener listener;

    /**
     * The fragment manager needs this empty public constructor when it recreates the dialog.
     */
    public DelCommentDialog() {
    }

    public void setItemListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage("确定删除这条评论吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons also dismiss the dialog on their own, so the
                        // listener does not have to.
                        if (listener != null) {
                            listener.onDelComment();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancleDialog();
                        }
                    }
                })
                .create();
    }

    /**
     * Back key or an outside tap comes here instead of the negative button and reports the same
     * cancel, so callers see a single cancel path.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancleDialog();
        }
    }

    public interface OnDialogListener {
        void onDelComment();

        void onCancleDialog();
    }
}
