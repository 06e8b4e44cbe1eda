/*
 * Binds a mobile number to a third-party login identified by the accessid and authtype extras: the
 * user requests an SMS code, which starts a five-minute countdown on the code button, then submits
 * the number and code together. Both requests go through the shared Retrofit service, run on the
 * io scheduler and report back on the main thread, and each subscription's Disposable is kept in a
 * field so onDestroy can cancel it. A successful binding stores the returned user info, posts a
 * login event carrying true and closes the screen, while the back button posts the same event
 * carrying false. The countdown uses one shared Observer, which the SMS request also drives
 * directly when the code cannot be sent.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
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

import org.greenrobot.eventbus.EventBus;

public class BindingSanfangPhoneActivity extends BaseActivity {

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
     * Third-party credentials passed in by the launching screen; accessid is null and authtype is
     * 0 when the extras are missing, and both are sent as they are with the binding request.
     */
    private String accessid;
    private int authtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accessid = getIntent().getStringExtra("accessid");
        authtype = getIntent().getIntExtra("authtype",0);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_getCode)
    public void onGetCodeClick() {
        getSmsCode();
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick() {
        submit();
    }


    /**
     * Checks that both fields are non-empty and that the network is up, then posts the binding
     * request; unlike getSmsCode, it does not check the phone format.
     */
    private void submit() {
        String mobile = this.etNewPhone.getEditableText().toString().trim();
        String smsCode = this.etCode.getEditableText().toString().trim();
        if (CommonUtils.isEmpty(mobile) || CommonUtils.isEmpty(smsCode)) {
            showMsg("请填写手机号或者验证码");
        } else {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                showErrorMsg(getResources().getString(R.string.net_error));
                return;
            }
            // The dialog and the disabled submit button block a second submission until one of the
            // observer callbacks below enables the button again.
            XKProgressDialog.show(mContext, "绑定中");
            btnSubmit.setEnabled(false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessid", accessid);
            jsonObject.put("authtype", authtype);
            jsonObject.put("mobile",mobile);
            jsonObject.put("smscode",smsCode);
            jsonObject.toString();
            // The JSON text is sent as the whole body with a JSON media type rather than as
            // separate form fields.
            RequestBody params = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            RetrofitManager.getInstance(mContext).getService()
                    .bindingPhone(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult<LoginObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so that onDestroy can cancel a request that is still running
                            // when the screen closes.
                            bindingNewPhoneDisposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult<LoginObject> baseGenericResult) {
                            XKProgressDialog.hideDialog(mContext);
                            btnSubmit.setEnabled(true);
                            if (baseGenericResult == null) {
                                showErrorMsg("绑定失败");
                                return;
                            }
                            // Code 0 means success: the returned LoginObject is saved as the
                            // current user, listeners of IsJSLoginSuccessEvent are told the login
                            // succeeded, and the screen finishes. Any other code only hides the
                            // dialog and re-enables the button.
                            if (baseGenericResult.getCode() == 0) {
                                UserManager.saveUserInfo(baseGenericResult.getData());
                                showSuccessMsg("绑定成功");
                                IsJSLoginSuccessEvent loginSuccessEvent = new IsJSLoginSuccessEvent();
                                loginSuccessEvent.setIsloginsuccess(true);
                                EventBus.getDefault().post(loginSuccessEvent);
                                finish();
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            // The isFinishing check stops the dialog from being touched once the
                            // activity is closing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        XKProgressDialog.hideDialog(mContext);
                                    }
                                }
                            });
                            showErrorMsg(e.getMessage());
                            btnSubmit.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            // onComplete follows a successful onNext that has already called
                            // finish(), so in that case the isFinishing check skips the dialog
                            // call.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        XKProgressDialog.hideDialog(mContext);
                                    }
                                }
                            });
                            btnSubmit.setEnabled(true);
                        }
                    });
        }
    }

    private Disposable smsDisposable;

    /**
     * Checks the number with a simple mobile-format test and checks the network. It starts the
     * countdown before sending the request, so the button is disabled at once, and then asks the
     * server for a code with the login scene.
     */
    private void getSmsCode() {
        String mobile = this.etNewPhone.getEditableText().toString().trim();
        if (CommonUtils.isEmpty(mobile) || !RegexUtils.isMobileSimple(mobile)) {
            showMsg("请输入正确的手机号");
        } else {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                showErrorMsg(getResources().getString(R.string.net_error));
                return;
            }
            countDown();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("scene", "login");
            jsonObject.toString();
            RequestBody params = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            RetrofitManager.getInstance(mContext).getService()
                    .getCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            smsDisposable = d;
                        }

                        @SuppressWarnings("ResultOfMethodCallIgnored")
                        @Override
                        public void onNext(BaseGenericResult baseListGenericResult) {
                            if (baseListGenericResult == null) {
                                return;
                            }
                            // A non-zero code shows a message and stops the countdown.
                            if (baseListGenericResult.getCode() == 0) {
                                showSuccessMsg("验证码获取成功");
                            } else {
                                showErrorMsg("验证码获取失败");
                                // Calling onError on the shared observer restores the button text
                                // and enables the button. The timer is disposed afterwards;
                                // without that, its next tick would write a seconds count over the
                                // text again.
                                countObserver.onError(null);
                                if (counDisposable != null && !counDisposable.isDisposed()) {
                                    counDisposable.dispose();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showErrorMsg(e.getMessage());
                            // Same reset as for a non-zero code, so after a failed request the
                            // user can ask for a code again right away.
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
    }

    /**
     * Holds the subscription of the latest countdown; each call to countDown replaces it through
     * the shared observer's onSubscribe.
     */
    private Disposable counDisposable;

    /**
     * Emits once per second, starting at once. take(300) keeps ticks 0 to 299 and the map turns
     * them into remaining seconds, so the button shows 300, 299 and so on down to 1, then
     * completes. doOnSubscribe disables the button when the subscription is made, on the calling
     * thread, which here is the click handler.
     */
    private void countDown() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(5 * 60)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 5 * 60 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        btnGetCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countObserver);
    }

    /**
     * A single observer instance serves every countdown, and getSmsCode also calls it directly to
     * reset the button.
     */
    private Observer<Long> countObserver = new Observer<Long>() {

        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void onSubscribe(Disposable d) {
            counDisposable = d;
        }

        @Override
        public void onNext(Long aLong) {
            // aLong is the number of seconds left, as produced by the map in countDown, shown with
            // a seconds suffix.
            btnGetCode.setText(aLong + "秒");
        }

        @Override
        public void onError(Throwable e) {
            // Error and completion both return the button to its retry text and enable it.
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
     * Posts the event with false before finishing, so listeners learn that binding was abandoned.
     */
    @OnClick(R.id.ll_back)
    void onBackClick() {
        IsJSLoginSuccessEvent loginSuccessEvent = new IsJSLoginSuccessEvent();
        loginSuccessEvent.setIsloginsuccess(false);
        EventBus.getDefault().post(loginSuccessEvent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Disposes the countdown and both requests so that no callback touches this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    private Disposable bindingNewPhoneDisposable;

}
