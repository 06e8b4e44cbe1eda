/*
 * Links a third-party login to a phone number. It shows the nickname and avatar passed in the
 * Intent and runs a 60-second countdown on the get-code button. On completion it posts accessId,
 * phone, SMS code and login type to the sanFangBindingPhone service. The request runs on an io
 * thread and reports on the main thread; a result with non-null data is saved through UserManager
 * and closes the screen. Subscription handles are kept in fields so onDestroy can cancel whatever
 * is still running.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.blankj.utilcode.util.RegexUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RelatePhoneNumberActivity extends BaseActivity {
    private static final String TAG = "RelatePhoneNumberActivi";
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getCode)
    Button btnGetCode;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    /**
     * Third-party account id from the accessId extra, sent unchanged as the accessId parameter.
     */
    private String accessId;
    /**
     * Third-party login type from the sanfang_login_type extra, -1 when absent. It is sent as a
     * decimal string, for example 2 becomes "2".
     */
    private int type;
    private String nickname, avatarUrl;
    private Disposable smsDisposable;
    /**
     * Handle of the bind request, set in onSubscribe and disposed in onDestroy so its callbacks
     * stop once the activity is destroyed.
     */
    private Disposable bangDisposable;
    /**
     * Handle of the running countdown. Each new countdown overwrites it, so only the latest one
     * can be disposed.
     */
    private Disposable counDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_relate_phone_number;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        llBack.setVisibility(View.VISIBLE);
        txtTitle.setText("关联手机号");
        accessId = getIntent().getStringExtra("accessId");
        type = getIntent().getIntExtra("sanfang_login_type", -1);
        nickname = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("avatar");
        // A null or empty nickname is shown as an empty string.
        tvNickname.setText(CommonUtils.isEmpty(nickname) ? "" : nickname);
        GlideUtils.with(mContext, avatarUrl, R.drawable.pic_touxiang_l, ivAvatar);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.btn_getCode)
    public void onGetCodeClick() {
        getSmsCode();
    }

    @OnClick(R.id.btn_complete)
    public void onBindingClick() {
        completeLogin();
    }

    /**
     * Checks run in order: empty fields first, then network. An offline user with an empty code
     * therefore sees the fill-in message, not the network error.
     */
    private void completeLogin() {
        String phoneStr = etUsername.getEditableText().toString().trim();
        String smsCodeStr = etCode.getEditableText().toString().trim();
        if (CommonUtils.isEmpty(phoneStr) || CommonUtils.isEmpty(smsCodeStr)) {
            showMsg("请填写手机号或者验证码");
            return;
        }

        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }

        // The button is disabled and relabelled while the request runs, so a second tap cannot
        // send a duplicate bind. onNext, onError and onComplete each re-enable it.
        XKProgressDialog.show(mContext, "绑定中");
        btnComplete.setEnabled(false);
        btnComplete.setText("绑定中..");
        Map<String, String> params = new HashMap<>();
        params.put("accessId", accessId);
        params.put("phone", phoneStr);
        params.put("smsCode", smsCodeStr);
        params.put("type", type + "");
        // only the keys are logged, the values hold credentials
        LogUtils.d("HashMap" + params.keySet().toString());
        RetrofitManager.getInstance(mContext)
                .getService()
                .sanFangBindingPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<LoginObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        bangDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<LoginObject> result) {
                        LogUtils.d("result-------------------------------------");
                        XKProgressDialog.hideDialog(mContext);
                        btnComplete.setEnabled(true);
                        btnComplete.setText("绑定");
                        // A null result counts as a failure. A result with null data shows no
                        // message and leaves the screen open, with the dialog already hidden
                        // above.
                        if (result == null) {
                            showErrorMsg("绑定失败");
                            return;
                        }
                        //如果登陆成功
                        if (result.getData() != null) {
                            UserManager.saveUserInfo(result.getData());
                            showSuccessMsg("绑定成功,跳转登录");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("result-------------------------------------");
                        LogUtils.d("result" + e.getMessage());
                        // observeOn already delivers onError on the main thread, so runOnUiThread
                        // runs this at once. The dialog is hidden only while the activity is not
                        // finishing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!RelatePhoneNumberActivity.this.isFinishing())
                                    XKProgressDialog.hideDialog(mContext);
                            }
                        });
                        showErrorMsg("绑定失败");
                        btnComplete.setEnabled(true);
                        btnComplete.setText("绑定");
                    }

                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!RelatePhoneNumberActivity.this.isFinishing())
                                    XKProgressDialog.hideDialog(mContext);
                            }
                        });
                        btnComplete.setEnabled(true);
                        btnComplete.setText("绑定");
                    }
                });
    }


    private void getSmsCode() {
        String phoneNumberStr = etUsername.getEditableText().toString().trim();
        // Rejects empty input and anything RegexUtils.isMobileSimple does not accept, before the
        // network check.
        if (CommonUtils.isEmpty(phoneNumberStr) || !RegexUtils.isMobileSimple(phoneNumberStr)) {
            showMsg("请输入正确的手机号");
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        countDown();
    }


    private void countDown() {
        // interval(0, 1s) emits 0, 1, 2 and so on, starting immediately. take(60) stops after 60
        // values, and map turns each value n into 60 - n. The button therefore shows 60秒 at t=0
        // and 1秒 at t=59s, and then onComplete restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(60).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return 60 - aLong;
            }
        }).
                doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the subscribing thread, which here is the click's main thread, so
                    // the button is disabled before the first tick arrives.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        btnGetCode.setEnabled(false);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(countObserver);
    }


    /**
     * One observer is shared by every countdown. A new countdown can start only after onError or
     * onComplete re-enables the button, so two countdowns never run at once from the button.
     */
    private Observer<Long> countObserver = new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
            counDisposable = d;
        }

        @Override
        public void onNext(Long aLong) {
            btnGetCode.setText(aLong + "秒");
        }

        @Override
        public void onError(Throwable e) {
            btnGetCode.setText("重新获取");
            btnGetCode.setEnabled(true);
        }

        @Override
        public void onComplete() {
            btnGetCode.setText("重新获取");
            btnGetCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes each subscription that is still active, so the countdown and the bind callbacks
        // stop touching the views of a destroyed activity.
        if (null != counDisposable && !counDisposable.isDisposed()) {
            counDisposable.dispose();
        }

        if (null != smsDisposable && !smsDisposable.isDisposed()) {
            smsDisposable.dispose();
        }

        if (null != bangDisposable && !bangDisposable.isDisposed()) {
            bangDisposable.dispose();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
