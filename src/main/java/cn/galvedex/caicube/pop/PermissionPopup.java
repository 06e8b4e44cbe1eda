package cn.galvedex.caicube.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.galvedex.caicube.R;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 权限说明弹窗。Shown where the storage or phone permission is missing and its flag is not set:
 * "is_get_files" (blankj SPUtils) for saving QR images and downloading reports, "call_phone"
 * (PictureSelector's SPUtils.getPictureSpUtils()) for dialling. Allowing sets both flags, so the
 * next tap goes on to the system request; "暂不" only closes.
 */
public class PermissionPopup extends CenterPopupView {

    public PermissionPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.permission_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 各自存在调用方读取的那个 SP 里
                SPUtils.getInstance().put("is_get_files", true);
                com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().put("call_phone", true);
                dismiss();
            }
        });
    }
}
