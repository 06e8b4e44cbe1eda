/*
 * Runs an SMS-code confirmation screen for the signed-in user's mobile number. The number is read
 * once into currentPhone by initViewsAndEvents. Tapping the get-code button validates that number,
 * starts a 300-second countdown that locks the button, and posts the stored access token to
 * request a code. Tapping next posts the number and the typed code; a result code of 0 opens
 * MainActivity3 with index 3 and closes this screen. Each Rx subscription keeps its Disposable in
 * a field so onDestroy can cancel any that are still running.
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

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WrittenOffActivity extends BaseActivity {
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
     * Mobile number of the signed-in user, or empty when no user info exists; both network actions
     * are gated on it.
     */
    private String currentPhone;
    /**
     * Countdown subscription, replaced on every countDown call and disposed when the code request
     * fails or the activity is destroyed.
     */
    private Disposable counDisposable;
    /**
     * Subscriptions for the code request and the verification request, kept so onDestroy can
     * cancel them.
     */
    private Disposable smsDisposable;
    private Disposable vertifyDisposable;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
        // Null user info yields an empty string, which later stops both next and getSmsCode at
        // their first check.
        currentPhone = UserManager.getUserInfo() == null ? "" : UserManager.getUserInfo().getMobile();
        // The label shows the number through CommonUtils.getSpecPhone, or a placeholder when no
        // number is known.
        tvCurrentPhone.setText("将给手机 " + (CommonUtils.isEmpty(currentPhone) ? "~~" : CommonUtils.getSpecPhone(currentPhone)) + " 发送验证码");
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
        // Both the stored number and a non-blank code are required; input of only whitespace trims
        // to empty and is rejected here.
        if (CommonUtils.isEmpty(currentPhone) || CommonUtils.isEmpty(code)) {
            showMsg("请填写验证码");
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        XKProgressDialog.show(mContext, "验证中");
        // The button stays disabled until onNext, onError or onComplete re-enables it, so a second
        // tap cannot start a parallel request.
        btnNext.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        // The body is a JSON object holding mobile and smscode, sent with a JSON media type;
        // mobile is read again from UserManager rather than from currentPhone.
        jsonObject.put("mobile", UserManager.getUserInfo().getMobile());
        jsonObject.put("smscode", code);
        jsonObject.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitManager.getInstance(mContext).getService().userRegist(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        vertifyDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        XKProgressDialog.hideDialog(mContext);
                        btnNext.setEnabled(true);
                        if (response == null) {
                            showErrorMsg("验证失败");
                            return;
                        }
                        // Only code 0 leaves the screen: it opens MainActivity3 with extra index 3
                        // and finishes this activity. Any other code only hides the dialog and
                        // restores the button.
                        if (response.getCode() == 0) {
                            startActivity(new Intent(WrittenOffActivity.this.getApplicationContext(), MainActivity3.class).putExtra("index",3));
                            WrittenOffActivity.this.finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hiding the dialog is skipped once the activity is finishing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!WrittenOffActivity.this.isFinishing())
                                    XKProgressDialog.hideDialog(mContext);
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
                                if (!WrittenOffActivity.this.isFinishing())
                                    XKProgressDialog.hideDialog(mContext);
                            }
                        });
                        btnNext.setEnabled(true);
                    }
                });

    }

    private void getSmsCode() {
        // The number must pass RegexUtils.isMobileSimple, so a malformed stored number neither
        // reaches the network nor starts the countdown.
        if (CommonUtils.isEmpty(currentPhone) || !RegexUtils.isMobileSimple(currentPhone)) {
            showMsg("参数有误");
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        // The countdown starts before the request is sent, so the button locks at once; the
        // failure paths below undo it.
        countDown();
        JSONObject jsonObject = new JSONObject();
        // The code request carries only the access token stored under the identity key, not the
        // phone number.
        jsonObject.put("access_token", SPUtils.getInstance().getString("identity"));
        jsonObject.toString();
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitManager.getInstance(mContext).getService().getChangePhoneCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        smsDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        if (response == null || response.getCode() != 0) {
                            showErrorMsg("验证码获取失败");
                            // Calling countObserver.onError restores the retry text and enables
                            // the button, and disposing counDisposable stops later ticks from
                            // overwriting that text.
                            countObserver.onError(null);
                            if (counDisposable != null && !counDisposable.isDisposed()) {
                                counDisposable.dispose();
                            }
                            return;
                        }
                        if (response.getCode() == 0) {
                            showSuccessMsg("验证码获取成功");
                            // On success the tv_send label is revealed with the masked number.
                            tvSend.setVisibility(View.VISIBLE);
                            tvSend.setText("将给手机 " + (CommonUtils.isEmpty(UserManager.getUserInfo().getMobile()) ? "~~" : CommonUtils.getSpecPhone(UserManager.getUserInfo().getMobile())) + " 发送验证码");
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

    /**
     * Shared observer for the countdown: each tick writes the remaining seconds on the button, and
     * completion or error puts back the retry text and enables it.
     */
    private Observer<Long> countObserver = new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Keeps the latest countdown subscription so other methods can cancel it.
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


    // Five-minute countdown before the code can be requested again
    private void countDown() {
        // interval(0, 1s) emits 0, 1, 2, ... starting immediately; take(300) stops after 300 ticks
        // and map turns tick n into 300 - n. The button therefore shows 300, 299, ..., 1, and
        // onComplete fires about 299 seconds after the first tick. The ticks arrive on RxJava's
        // computation scheduler, so observeOn moves them to the main thread before countObserver
        // touches the button.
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
                        // Disabling happens on subscription, before the first tick reaches the
                        // main thread.
                        btnGetCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countObserver);

    }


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
        // Cancelling all three subscriptions stops callbacks from touching views or starting
        // activities after the screen is gone.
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
        // Binding fills the @BindView fields and click handlers, which are null before this call.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_written_off;
    }
}
