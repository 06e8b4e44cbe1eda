/*
 * Lets the user bind a new mobile number in two steps. getSmsCode checks the number, starts a
 * 60-second countdown on the code button and requests an SMS code. submit then posts the stored
 * token, number and code, and on code 0 saves the returned user info and closes the screen. The
 * countdown reports to the shared countObserver, and the SMS request's failure paths also call it
 * to restore the button early. Each request's Disposable is kept in a field so onDestroy can
 * cancel pending work before the views go away.
 */
package cn.galvedex.caicube.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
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

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BindingNewPhoneActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.et_new_phone)
    EditText etNewPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getCode)
    TextView btnGetCode;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    /**
     * Set by countObserver.onSubscribe on each countdown; disposed when the SMS request fails and
     * again in onDestroy.
     */
    private Disposable counDisposable;
    /**
     * These handles for the SMS and bind requests are filled in their observers' onSubscribe and
     * disposed in onDestroy.
     */
    private Disposable smsDisposable;
    private Disposable bindingNewPhoneDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_new_phone;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // Dark status-bar text matches the translucent status bar enabled by
        // isApplyKitKatTranslucency.
        StatusBarUtils2.with(this)
                .init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
    }

    //----------------------------------获取验证码------------------------------------------------

    @OnClick(R.id.btn_getCode)
    public void onGetCodeClick() {
        getSmsCode();
    }

    //----------------------------------提交------------------------------------------------

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        submit();
    }

    private void submit() {
        String phone = etNewPhone.getEditableText().toString().trim();
        String code = etCode.getEditableText().toString().trim();
        // Only emptiness is checked on submit; the number's format is checked only when a code is
        // requested.
        if (CommonUtils.isEmpty(phone) || CommonUtils.isEmpty(code)) {
            showMsg("请填写手机号或者验证码");
            return;
        }

        // 检查网络
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        // The dialog and the disabled submit button prevent a second submission until one of the
        // observer callbacks re-enables the button.
        XKProgressDialog.show(mContext, "绑定中");
        btnSubmit.setEnabled(false);
        JSONObject object = new JSONObject();
        String accessToken = SPUtils.getInstance().getString("identity");
        object.put("access_token", accessToken);
        object.put("mobile", phone);
        object.put("smscode", code);
        object.toString();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create resolves to RequestBody's static factory, so the body is the raw JSON
        // text with the JSON media type, not form-encoded fields.
        RequestBody body = FormBody.create(type, object.toString());
        RetrofitManager.getInstance(mContext).getService().bindingNewPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<LoginObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        bindingNewPhoneDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<LoginObject> result) {
                        XKProgressDialog.hideDialog(mContext);
                        btnSubmit.setEnabled(true);
                        if (result == null) {
                            showErrorMsg("绑定失败");
                            return;
                        }
                        // Only code 0 counts as success; any other code shows nothing here, and
                        // onComplete then reports the failure.
                        if (result.getCode() == 0) {
                            UserManager.saveUserInfo(result.getData());
                            showSuccessMsg("绑定成功");
                            // finish() makes isFinishing() return true, which is how onComplete
                            // tells a success apart from a failed result.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BindingNewPhoneActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is hidden only while the activity is not already
                                // finishing.
                                if (!BindingNewPhoneActivity.this.isFinishing())
                                    XKProgressDialog.hideDialog(mContext);
                            }
                        });
                        showErrorMsg(e.getMessage());
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        BindingNewPhoneActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!BindingNewPhoneActivity.this.isFinishing())
                                    XKProgressDialog.hideDialog(mContext);
                            }
                        });
                        // onComplete follows onNext on normal completion, so this runs after both
                        // outcomes; the isFinishing guard suppresses the failure text after a
                        // successful finish().
                        if (!BindingNewPhoneActivity.this.isFinishing()) showErrorMsg("绑定失败");
                        btnSubmit.setEnabled(true);
                    }
                });
    }

    private void getSmsCode() {
        String phone = etNewPhone.getEditableText().toString().trim();
        // Unlike submit, this rejects a number that fails RegexUtils.isMobileSimple before any
        // request or countdown starts.
        if (CommonUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
            showMsg("请输入正确的手机号");
            return;
        }
        // 检查网络
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        // 倒计时
        countDown();
        JSONObject object = new JSONObject();
        object.put("mobile", phone);
        object.put("scene", "chgmsg");
        object.toString();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(type, object.toString());
        RetrofitManager.getInstance(mContext).getService().getCode(body).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        smsDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        // A null result is ignored, so the countdown keeps running to its end.
                        if (result == null) return;
                        if (result.getCode() == 0) {
                            showSuccessMsg("验证码获取成功");
                        } else {
                            showErrorMsg("验证码获取失败");
                            // Calling onError directly resets the button text and re-enables it;
                            // disposing the interval afterwards stops later ticks from overwriting
                            // that text with seconds.
                            countObserver.onError(null);
                            if (counDisposable != null && !counDisposable.isDisposed()) {
                                counDisposable.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMsg(e.getMessage());
                        countObserver.onError(null);
                        if (counDisposable != null && !counDisposable.isDisposed()) {
                            counDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void countDown() {
        // interval emits 0 immediately and then once per second, and take(60) stops after 60
        // values. The map turns 0..59 into 60..1, so the button shows "60秒" first and "1秒" last
        // before onComplete restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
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
                        btnGetCode.setEnabled(false);
                    }
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(countObserver);
    }

    /**
     * One observer instance serves every countdown; each new subscription replaces counDisposable
     * in onSubscribe.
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
            // Reached either through the countdown stream or by direct calls with null from the
            // SMS failure paths, so e is not used.
            btnGetCode.setText("重新获取");
            btnGetCode.setEnabled(true);
        }

        @Override
        public void onComplete() {
            btnGetCode.setText("重新获取");
            btnGetCode.setEnabled(true);
        }
    };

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
        // All three streams are cancelled so no callback updates views, dialogs or messages after
        // the activity is destroyed.
        if (counDisposable != null && !counDisposable.isDisposed()) {
            counDisposable.dispose();
        }
        if (smsDisposable != null && !smsDisposable.isDisposed()) {
            smsDisposable.dispose();
        }
        if (bindingNewPhoneDisposable != null && !bindingNewPhoneDisposable.isDisposed()) {
            bindingNewPhoneDisposable.dispose();
        }
    }
}
