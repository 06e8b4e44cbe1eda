/*
 * Runs the settings screen. When the screen is set up it shows the cache size and version, and
 * shows the logout button only when logged in and the account-cancellation row only when stored
 * user info exists. Each row tap goes through one onClick switch, which opens a page, clears the
 * cache, logs out or checks for an update. Logout and the update check are RxJava network calls
 * whose subscriptions are kept in fields and disposed in onDestroy. onResume refreshes the
 * font-size label from shared preferences.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ApkUpdateInfo;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.event.LoginOutEvent;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DataCleanManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.SpUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AppSettingActivity extends BaseActivity {

    @BindView(R.id.btn_login_out)
    TextView btnLoginOut;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_font_size)
    TextView tvFontSize;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;

    @BindView(R.id.tv_versionName)
    TextView tvVersionName;

    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.rl_written_off_account)
    RelativeLayout rlWrittenOffAccount;
    @BindView(R.id.rl_privacy_setting)
    RelativeLayout rlPrivacySetting;

    /**
     * The byte count read by initCacheDataSize; clearDataCache uses it to decide whether anything
     * needs deleting.
     */
    private long cacheSize;
    /**
     * The logout request's subscription. updateDisposable holds the update check's subscription,
     * and onDestroy disposes both.
     */
    private Disposable nicDisposable;
    private Disposable updateDisposable;
    LoginObject userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_setting;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        txtTitle.setText("设置");
        llBack.setVisibility(View.VISIBLE);
        initCacheDataSize();
        if (MyApplication.isLogin()) {
            btnLoginOut.setVisibility(View.VISIBLE);
        } else {
            btnLoginOut.setVisibility(View.GONE);
        }
        tvVersionName.setText("v " + CommonUtils.getVersionName(mContext));
        userInfo = UserManager.getUserInfo();
        if (null != userInfo) {
            rlWrittenOffAccount.setVisibility(View.VISIBLE);
        } else {
            rlWrittenOffAccount.setVisibility(View.GONE);
        }
        rlPrivacySetting.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields once the base class's onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the network callbacks from calling finish, showing toasts or building
        // dialogs on a destroyed activity.
        if (nicDisposable != null && !nicDisposable.isDisposed()) {
            nicDisposable.dispose();
        }
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_about, R.id.rl_clear_cache, R.id.rl_font_size, R.id.rl_server_policy,
            R.id.btn_login_out, R.id.rl_update, R.id.rl_privacy_policy, R.id.rl_written_off_account, R.id.rl_privacy_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_about:
                startActivity(new Intent(mContext, About_Activity.class));
                break;
            case R.id.rl_clear_cache:
                clearDataCache();
                break;
            case R.id.rl_font_size:
                startActivity(new Intent(mContext, FontResizeActivity.class));
                break;
            case R.id.rl_privacy_policy:
                startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "yin_si_zheng_ce"));
                break;
            case R.id.rl_written_off_account:
                startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "zhu_xiao_xu_zhi"));
                break;
            case R.id.rl_privacy_setting:
                startActivity(new Intent(mContext, PrivacySettingActivity.class));
                break;
            case R.id.rl_server_policy:
                startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "fu_wu_tiao_kuan"));
                break;
            case R.id.rl_update:
                // The update check runs only when the UMENG_CHANNEL meta-data exists. updateApk
                // then also skips an empty value and the "CLF" channel.
                String channelName = CommonUtils.getAppMetaData(getApplicationContext(), "UMENG_CHANNEL");
                if (channelName != null)
                    updateApk();
                break;

            case R.id.btn_login_out:
                handlerLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Local state is cleared first: the VIP flag is reset, login info is removed and a
     * LoginOutEvent is posted. Only then is the server logout fired and the screen finished. The
     * user is therefore logged out locally even if the request never succeeds.
     */
    private void handlerLogout() {
        SpUtils.putBoolean(this, "Is_vip", false);
        MyApplication.clearLoginInfo();
        EventBus.getDefault().post(new LoginOutEvent());
        logout();
        finish();
    }

    private void logout() {
        RetrofitManager.getInstance(mContext)
                .getService()
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        nicDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        // Only a response with code 0 counts as success and shows the logout
                        // message. A null response or any other code does nothing.
                        if (response != null && response.getCode() == 0) {
                            showSuccessMsg(getResources().getString(R.string.text_success_logout));
                            finish();
                        }
                    }

                    // Network or server failures are ignored here, because the local logout has
                    // already taken effect.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Any exception while measuring leaves the label unchanged and cacheSize at its previous
     * value, which is 0 on first use. That makes clearDataCache treat the cache as empty.
     */
    private void initCacheDataSize() {
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(mContext);
            String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
            tvCacheSize.setText(cacheSizeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearDataCache() {
        // Example: a 0-byte cache only shows the "already empty" message, while a 1 MB cache is
        // deleted first. In both cases the label is reset to "0.0B", but cacheSize itself is not
        // updated.
        if (cacheSize > 0) {
            DataCleanManager.clearAllCache(mContext);
            showMsg("清理缓存");
        } else {
            showMsg("缓存数据已经清空");
        }
        tvCacheSize.setText("0.0B");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text_size preference defaults to 1. Values 0 to 3 map to small, standard, large and
        // extra large, and any other value shows standard. The label is read in onResume, so it is
        // current after returning from FontResizeActivity.
        int i = SPUtils.getInstance().getInt("text_size", 1);
        switch (i) {
            case 0:
                tvFontSize.setText("小");
                break;
            case 1:
                tvFontSize.setText("标准");
                break;
            case 2:
                tvFontSize.setText("大");
                break;
            case 3:
                tvFontSize.setText("特大");
                break;
            default:
                tvFontSize.setText("标准");
                break;
        }
    }

    private void updateApk() {

        // The request body is a JSON object carrying the channel name and this build's version
        // code, for example {"multichannelname":"xyz","versioncode":12}.
        JSONObject json = new JSONObject();
        String channelName = CommonUtils.getAppMetaData(getApplicationContext(), "UMENG_CHANNEL");

        if (!CommonUtils.isEmpty(channelName) && !channelName.equals("CLF")) {
            int versionCode = CommonUtils.getVersionCode(getApplicationContext());
            json.put("multichannelname", channelName);
            json.put("versioncode", versionCode);
            RetrofitManager.getInstance(mContext)
                    .getService()
                    .apkUpdate(json.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult<ApkUpdateInfo>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            updateDisposable = d;
                        }

                        @Override
                        public void onNext(final BaseGenericResult<ApkUpdateInfo> result) {
                            // Code 0 is treated as "update available". The dialog shows the new
                            // version name and summary, and "update now" opens the returned
                            // address with an ACTION_VIEW intent.
                            if (result.getCode() == 0) {
                                AlertDialog dialog = new AlertDialog.Builder(mContext)
                                        .setTitle("发现新版本" + result.getData().getApk_update_version_name())
                                        .setMessage(result.getData().getApk_update_summary())
                                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getData().getApk_update_address())));
                                            }
                                        })
                                        .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();

                                // The buttons are recoloured after show() because AlertDialog
                                // creates its buttons only when it is shown, so getButton returns
                                // null before that.
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_FF333333));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_FF999999));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed check is only logged, and the user gets no feedback.
                            LogUtils.d("onError" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }
}
