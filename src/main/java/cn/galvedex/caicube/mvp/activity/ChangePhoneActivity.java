/*
 * Lets the user confirm the currently bound phone number before binding a new one. On start it
 * shows the masked current number. The get-code button starts a 60-second countdown and requests
 * an SMS code. The next button sends the typed code for verification and opens
 * BindingNewPhoneActivity when the server answers with code 0. Both requests and the countdown are
 * RxJava chains whose Disposables are kept in fields and cancelled in onDestroy, while the shared
 * countObserver drives the get-code button's text and enabled state.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改绑定手机
 */

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getCode)
    TextView btnGetCode;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Mobile number of the logged-in user, read once in initViewsAndEvents; it is empty when there
     * is no user info, which blocks both requests.
     */
    private String currentPhone;


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this)
                .init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
        // Falls back to an empty string when no user is stored, so later isEmpty checks reject the
        // actions instead of failing on null.
        currentPhone = UserManager.getUserInfo() == null ? "" : UserManager.getUserInfo().getMobile();
        // Shows ~~ in place of the number when it is empty, otherwise the form returned by
        // getSpecPhone.
        tvCurrentPhone.setText("当前绑定手机号: " + (CommonUtils.isEmpty(currentPhone) ? "~~" : CommonUtils.getSpecPhone(currentPhone)));
    }


    @OnClick(R.id.btn_getCode)
    public void onGetCodeClick() {
        getSmsCode();
    }


    @OnClick(R.id.btn_next)
    void onNextClick() {
        next();
    }

    private void next() {
        String code = etCode.getEditableText().toString().trim();
        // An empty current phone or an empty code stops here, and the same prompt is shown even
        // when only the current phone is missing.
        if (CommonUtils.isEmpty(currentPhone) || CommonUtils.isEmpty(code)) {
            showMsg("请填写验证码");
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        XKProgressDialog.show(mContext, "验证中");
        // Disabling the button keeps a second tap from sending another verification while this one
        // is in flight; onNext, onError and onComplete each turn it back on.
        btnNext.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        // The session token saved under the identity key is sent as access_token together with the
        // typed code.
        jsonObject.put("access_token", SPUtils.getInstance().getString("identity"));
        jsonObject.put("smscode", code);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observer<BaseGenericResult> observer = new Observer<BaseGenericResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can cancel the request if the screen closes before the reply.
                vertifyDisposable = d;
            }

            @Override
            public void onNext(BaseGenericResult value) {
                XKProgressDialog.hideDialog(mContext);
                btnNext.setEnabled(true);
                if (value == null) {
                    showErrorMsg("验证失败");
                    return;
                }
                // Only code 0 moves on to binding the new number; a non-null reply with any other
                // code leaves the user here with the button re-enabled.
                if (value.getCode() == 0) {
                    startActivity(new Intent(mContext, BindingNewPhoneActivity.class));
                }
            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is hidden only while the activity is not finishing, so a late
                        // failure does not touch a closing window.
                        if (!isFinishing()) {
                            XKProgressDialog.hideDialog(mContext);
                        }
                    }
                });
                showErrorMsg("验证失败");
                btnNext.setEnabled(true);
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            XKProgressDialog.hideDialog(mContext);
                        }
                    }
                });
                btnNext.setEnabled(true);
            }
        };
        // Network work runs on the io scheduler, and results come back on the main thread, where
        // the observer updates views.
        RetrofitManager.getInstance(mContext).getService()
                .vertifyCurrentPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void getSmsCode() {
        // Requires a stored number that passes RegexUtils' simple mobile check before any code is
        // requested.
        if (CommonUtils.isEmpty(currentPhone) || !RegexUtils.isMobileSimple(currentPhone)) {
            showMsg("参数有误");
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        // The countdown starts before the request is sent, disabling the button at once; the
        // failure paths below roll it back.
        countDown();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("access_token", SPUtils.getInstance().getString("identity"));
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Observer<BaseGenericResult> observer = new Observer<BaseGenericResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                smsDisposable = d;
            }

            @Override
            public void onNext(BaseGenericResult value) {
                if (value == null) {
                    return;
                }
                if (value.getCode() == 0) {
                    showSuccessMsg("验证码获取成功");
                    tvSend.setVisibility(View.VISIBLE);
                    // Reads the mobile from UserManager again rather than using currentPhone, and
                    // masks it the same way as the header.
                    tvSend.setText("将给手机 " + (CommonUtils.isEmpty(UserManager.getUserInfo().getMobile()) ? "~~" : CommonUtils.getSpecPhone(UserManager.getUserInfo().getMobile())) + " 发送验证码");
                } else {
                    showErrorMsg("验证码获取失败");
                    // Calling onError first restores the button text and enables it; disposing the
                    // timer afterwards stops further ticks that would otherwise overwrite that
                    // text with seconds.
                    countObserver.onError(null);
                    if (counDisposable != null && !counDisposable.isDisposed()) {
                        counDisposable.dispose();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showErrorMsg(e.getMessage());
                // Same rollback as a non-zero reply: reset the button, then stop the timer.
                countObserver.onError(null);
                if (counDisposable != null && !counDisposable.isDisposed()) {
                    counDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        RetrofitManager.getInstance(mContext).getService()
                .getChangePhoneCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void countDown() {
        // Emits 0 right away and then once a second. take(60) keeps 0 to 59, which map to 60 down
        // to 1, so the button reads 60秒 first and 1秒 about 59 seconds later, before onComplete
        // restores it.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on subscription, which happens on the calling thread (here the
                        // click handler), so the button is disabled before the first tick arrives.
                        btnGetCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countObserver);
    }

    /**
     * One observer is shared by every countdown; each new subscription replaces counDisposable
     * with the latest timer.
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
    /**
     * Handles for the countdown, the SMS request and the verification request, set in their
     * onSubscribe callbacks and disposed in onDestroy.
     */
    private Disposable counDisposable;
    private Disposable smsDisposable;
    private Disposable vertifyDisposable;

    @OnClick(R.id.ll_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops timer ticks and network replies from updating views after the
        // activity is destroyed.
        if (counDisposable != null && !counDisposable.isDisposed()) {
            counDisposable.dispose();
        }
        if (smsDisposable != null && !smsDisposable.isDisposed()) {
            smsDisposable.dispose();
        }
        if (vertifyDisposable != null && !vertifyDisposable.isDisposed()) {
            vertifyDisposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to the views of this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }
}
