/*
 * Shows whether each permission the app uses is granted, colouring each row's state text, and
 * sends row taps to the matching system settings screen. The states are read in onResume, not in
 * initViewsAndEvents, so they refresh after the user returns from the settings screens this page
 * opens. The privacy policy row opens CommonWebActivity with from set to yin_si_zheng_ce.
 */
package cn.galvedex.caicube.mvp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

/**
 * 隐私设置：App 用到的各项权限是否已开启，点一项打开系统设置里本应用的页面（悬浮窗打开悬浮窗授权页），
 * 在那里开启或关闭；回到本页时重新读取。另有隐私政策的入口。
 */
public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_phone_state)
    TextView tvPhoneState;
    @BindView(R.id.tv_storage)
    TextView tvStorage;
    @BindView(R.id.tv_call_phone)
    TextView tvCallPhone;
    @BindView(R.id.tv_float_window)
    TextView tvFloatWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在系统设置里改过后回到这里，显示新的状态
        // 定位有精确或大致位置之一即可；存储要读写都有，下载和保存图片时检查的是两项
        showState(tvLocation, isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION));
        showState(tvPhoneState, isGranted(Manifest.permission.READ_PHONE_STATE));
        showState(tvStorage, isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        showState(tvCallPhone, isGranted(Manifest.permission.CALL_PHONE));
        // Before Android M, drawing overlays needs no runtime grant, so the row shows as on. The
        // short-circuit keeps canDrawOverlays, which exists only from M, from being called on
        // older systems.
        showState(tvFloatWindow, Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this));
    }

    private boolean isGranted(String permission) {
        // Only PERMISSION_GRANTED counts; a denied permission gives false.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void showState(TextView textView, boolean granted) {
        textView.setText(granted ? "已开启" : "未开启");
        textView.setTextColor(ContextCompat.getColor(this, granted ? R.color.share_gb : R.color.color_FF999999));
    }

    /**
     * Each listed id reaches the switch below. The location, phone state, storage and call rows
     * have no case of their own and share the default branch.
     */
    @OnClick({R.id.ll_back, R.id.rl_location, R.id.rl_phone_state, R.id.rl_storage, R.id.rl_call_phone,
            R.id.rl_float_window, R.id.rl_privacy_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_float_window:
                // On older versions a tap here does nothing, which matches the always-on state
                // shown for this row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                }
                break;
            case R.id.rl_privacy_policy:
                startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "yin_si_zheng_ce"));
                break;
            default:
                // 运行时权限只能在系统的应用详情页里开关
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
                break;
        }
    }
}
