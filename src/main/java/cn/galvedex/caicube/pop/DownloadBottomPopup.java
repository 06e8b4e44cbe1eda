/*
 * Bottom sheet that confirms a download. It shows a file name guessed from the url. Confirming
 * closes it and passes the url, unchanged, to OnclickInterface, while cancel only closes it.
 */
package cn.galvedex.caicube.pop;

import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.galvedex.caicube.R;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * 网页下载确认弹窗：显示文件名，点击下载后关闭并把下载地址交给 OnclickInterface（调用方用系统下载管理器下载）。
 */
public class DownloadBottomPopup extends BottomPopupView {

    /**
     * Fixed at construction; used both for the displayed name and as the callback's value.
     */
    private String url;
    private OnclickInterface onclickInterface;

    public DownloadBottomPopup(@NonNull Context context, String url, OnclickInterface onclickInterface) {
        super(context);
        this.url = url;
        this.onclickInterface = onclickInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.download_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvFileName = findViewById(R.id.tv_file_name);
        // The name is only a guess from the url; the caller names the saved file from the
        // Content-Disposition and mime type as well.
        tvFileName.setText(URLUtil.guessFileName(url, null, null));
        // Confirming passes the original url, not the displayed name, and only when a callback was
        // given.
        findViewById(R.id.tv_download).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onclickInterface != null) {
                    onclickInterface.onClick(url);
                }
            }
        });
        // Cancel closes the sheet without notifying the caller.
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 确认下载，content 为下载地址
     */
    public interface OnclickInterface {
        void onClick(String content);
    }
}
