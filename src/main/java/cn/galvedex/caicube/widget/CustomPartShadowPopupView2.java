/*
 * Shows an anchored popup saying a service is not yet opened, with an image loaded from url and a
 * tappable phone number. The constructor only stores its arguments. onCreate finds the views in
 * the layout named by getImplLayoutId, sets the title and the pointer margin from type, and wires
 * the clicks. Tapping the image opens a full-screen viewer, and a long press saves it behind a
 * storage-permission check. The close icon dismisses the popup, and the phone text leads to
 * callPhone. onCreate creates rxPermissions, which the long-press handler and callPhone share, so
 * neither can run before onCreate.
 */
package cn.galvedex.caicube.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.pop.PermissionPopup;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.ToastUtils;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;

public class CustomPartShadowPopupView2 extends PartShadowPopupView {

    private String url;
    private String phone;
    private Activity activity;
    private int type;
    private Context context;
    private RxPermissions rxPermissions;
    /**
     * Horizontal offset for the pointer image: with left = 100 its left margin becomes 150.
     */
    private int left;

    public CustomPartShadowPopupView2(@NonNull Context context, Activity activity, String url, String phone, int type, int left) {
        super(context);
        this.url = url;
        this.phone = phone;
        this.type = type;
        this.activity = activity;
        this.context = context;
        this.left = left;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView ic_code = findViewById(R.id.ic_code);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_title_phone = findViewById(R.id.tv_title_phone);
        ImageView iv_close = findViewById(R.id.iv_close);
        ImageView iv_top = findViewById(R.id.iv_top);
        // The cast requires iv_top to sit directly in a RelativeLayout in the popup layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_top.getLayoutParams();
        // Only types 4, 1 and 2 change the title and margin. Any other value keeps the layout's
        // defaults, though the params are still set back below.
        if (type == 4) {
            tv_title.setText("您尚未开通投融汇服务，请联系");
            params.leftMargin = left+50;
        } else if (type == 1) {
            tv_title.setText("您尚未开通舆情通服务，请联系");
            params.leftMargin = left+50;
        } else if (type == 2) {
            tv_title.setText("您尚未开通先生店服务，请联系");
            params.leftMargin = left+50;
        }
        iv_top.setLayoutParams(params);
        GlideUtils.with(context, url, ic_code);
        // The cast throws ClassCastException unless the supplied activity is a FragmentActivity.
        rxPermissions = new RxPermissions((FragmentActivity) activity);
        ic_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer uses the loader nested in CustomPartShadowPopupView, not the
                // ImageLoader declared in this file.
                new XPopup.Builder(context).asImageViewer(ic_code, url, new CustomPartShadowPopupView.ImageLoader()).show();
            }
        });
        ic_code.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The image is saved at once only when both storage permissions are already
                // granted.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    GlideUtils.setGlideSaveImg(context, url);
                } else if (SPUtils.getInstance().getBoolean("is_get_files", false)) {
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                GlideUtils.setGlideSaveImg(context, url);
                            } else {
                                ToastUtils.showLong(getContext(), "请开启权限，否则将影响部分功能使用");
                            }
                        }
                    });
                } else {
                    new XPopup.Builder(getContext())
                            .asCustom(new PermissionPopup(getContext()))
                            .show();
                }
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_title_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CALL_PHONE granted or the stored call_phone flag set, the system request in
                // callPhone runs. Otherwise PermissionPopup is shown first.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    if (com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().getBoolean("call_phone", false)) {
                        callPhone();
                    } else {
                        new XPopup.Builder(context)
                                .asCustom(new PermissionPopup(context))
                                .show();
                    }
                }
            }
        });
    }

    private void callPhone() {
        // The subscriber gets true only if the user grants the permission.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // 用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // ACTION_DIAL opens the dialer with the number filled in. It does not place
                    // the call.
                    activity.startActivity(intent);
                } else {
                    // A denial stores false under call_phone, so the next tap goes to
                    // PermissionPopup again.
                    com.luck.picture.lib.tools.SPUtils.getPictureSpUtils().put("call_phone", false);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // onCreate looks up every view id in this layout.
        return R.layout.custom_attach_popup2;
    }

    //自己提供一个加载器: 这里使用Glide
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // SIZE_ORIGINAL loads the image at its source size rather than the view's size, and
            // centerCrop then fits it to the view.
            options.override(Target.SIZE_ORIGINAL);
            options.placeholder(R.drawable.zhanwei_normal);
            options.error(R.drawable.zhanwei_normal);
            Glide.with(imageView)
                    .load(uri)
                    .apply(options)
                    .into(imageView);
        }

        //拿到原始的图片文件，失败时返回null
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // submit().get() blocks the calling thread until Glide has downloaded or cached
                // the file. Any failure is caught, so the method returns null.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}
