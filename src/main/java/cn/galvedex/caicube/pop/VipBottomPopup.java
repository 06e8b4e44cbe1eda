/*
 * Bottom sheet selling the VIP service: it shows a QR image and a phone number. Tapping the QR
 * opens it in a full-screen viewer, a long press saves it, and tapping the number opens the
 * dialer. Saving and dialling share a gate. The action runs when the system permission is already
 * granted, or, for dialling, when the stored flag says the user agreed. Saving asks the system
 * when its flag is set, and otherwise PermissionPopup explains the permission first. rxPermissions
 * is created in onCreate and used by saveQrCode and callPhone, so neither can run before onCreate.
 */
package cn.galvedex.caicube.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.widget.CustomPartShadowPopupView2;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 非VIP用户点VIP页签时的底部弹窗：开通服务的二维码（点击放大，长按保存）和客服电话（点击拨号）。
 * activity must be a FragmentActivity, for RxPermissions.
 */
public class VipBottomPopup extends BottomPopupView {

    /**
     * Used for the RxPermissions instance and to start the dialer. The cast in onCreate fails for
     * anything that is not a FragmentActivity.
     */
    private Activity activity;
    private String qrCode;
    private String phone;
    private RxPermissions rxPermissions;

    public VipBottomPopup(@NonNull Context context, Activity activity, String qrCode, String phone) {
        super(context);
        this.activity = activity;
        this.qrCode = qrCode;
        this.phone = phone;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vip_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView icCode = findViewById(R.id.ic_code);
        TextView tvPhone = findViewById(R.id.tv_title_phone);
        // An empty number leaves the layout's own text in tvPhone.
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        GlideUtils.with(getContext(), qrCode, R.drawable.zhanwei, icCode);
        // Created only once the popup is built. Both saveQrCode and callPhone depend on it.
        rxPermissions = new RxPermissions((FragmentActivity) activity);
        icCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer loads the same qrCode url through ImageLoader and starts from icCode.
                new XPopup.Builder(getContext()).asImageViewer(icCode, qrCode, new ImageLoader()).show();
            }
        });
        icCode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveQrCode();
                // Returning true consumes the long press, so the click listener does not also open
                // the viewer.
                return true;
            }
        });
        tvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同 VIPNewsFragment：已授权或 "call_phone" 已允许时申请并拨号，否则先说明权限
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        || com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().getBoolean("call_phone", false)) {
                    // callPhone still asks RxPermissions. When the permission is already granted,
                    // the result comes back as granted without a system dialog.
                    callPhone();
                } else {
                    new XPopup.Builder(getContext()).asCustom(new PermissionPopup(getContext())).show();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 保存二维码到相册：已有存储权限直接保存，"is_get_files" 已允许时先向系统申请，否则先说明权限
     */
    private void saveQrCode() {
        // Both read and write must already be granted; if either is missing, the flag branch below
        // decides.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            GlideUtils.setGlideSaveImg(getContext(), qrCode);
        } else if (SPUtils.getInstance().getBoolean("is_get_files", false)) {
            // The result arrives after the system dialog closes. It is true only if both
            // permissions were granted.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        GlideUtils.setGlideSaveImg(getContext(), qrCode);
                    } else {
                        // A denial leaves "is_get_files" set, so the next long press asks the
                        // system again rather than showing the explanation.
                        ToastUtils.showLong(getContext(), "请开启权限，否则将影响部分功能使用");
                    }
                }
            });
        } else {
            new XPopup.Builder(getContext()).asCustom(new PermissionPopup(getContext())).show();
        }
    }

    private void callPhone() {
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                } else {
                    // 拒绝后下次先弹权限说明
                    com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().put("call_phone", false);
                }
            }
        });
    }

    /**
     * 大图查看的图片加载器，与其它弹窗的 Glide 加载器相同
     */
    public static class ImageLoader extends CustomPartShadowPopupView2.ImageLoader {
    }
}
