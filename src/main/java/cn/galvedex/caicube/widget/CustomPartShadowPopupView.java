package cn.galvedex.caicube.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.galvedex.caicube.R;

/**
 * 风控鸟服务（service 3）未开通时的下拉弹窗：二维码和客服电话。Same behaviour as
 * CustomPartShadowPopupView2 (code image to enlarge or save, phone to call), with its own layout:
 * the 风控鸟 title, and the arrow under ll_feng, the right half of the VIP title bar.
 */
public class CustomPartShadowPopupView extends CustomPartShadowPopupView2 {

    private String phone;

    /**
     * activity must be a FragmentActivity, as for CustomPartShadowPopupView2.
     */
    public CustomPartShadowPopupView(@NonNull Context context, Activity activity, String url, String phone) {
        // type 3 keeps the layout's own title and arrow; left is then unused
        super(context, activity, url, phone, 3, 0);
        this.phone = phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (!TextUtils.isEmpty(phone)) {
            ((TextView) findViewById(R.id.tv_title_phone)).setText(phone);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_attach_popup;
    }

    /**
     * 大图查看的图片加载器 (Glide)
     */
    public static class ImageLoader extends CustomPartShadowPopupView2.ImageLoader {
    }
}
