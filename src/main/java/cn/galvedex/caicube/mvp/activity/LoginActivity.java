/*
 * Runs the sign-in screen: phone number plus SMS code login, and third-party login through
 * UMShareAPI for the WEIXIN, QQ and SINA platforms. Each path posts a JSON body through the
 * Retrofit service on an io thread and handles the reply on the main thread. A successful login
 * saves the user through UserManager, posts an IsJSLoginSuccessEvent with true and finishes, while
 * leaving by the back row or back key posts the event with false. Third-party login is chained:
 * authorization, then platform info, which fills the shared token, id, name and avatar fields that
 * sanfangLogin then sends. Each Rx subscription's Disposable is kept in a field so onDestroy can
 * cancel it.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.galvedex.caicube.utils.DisplayCutoutUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.SpUtils;
import cn.galvedex.caicube.utils.StatusBarUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.RoundCheckBox;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {


    /**
     * The views below are bound by ButterKnife from R.layout.activity_login, the layout returned
     * by getLayoutId.
     */
    @BindView(R.id.btn_fuwutiaokuan)
    TextView btnFuwutiaokuan;
    @BindView(R.id.btn_yinsizhengce)
    TextView btnYinsizhengce;
    @BindView(R.id.check_agree)
    RoundCheckBox checkAgree;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getCode)
    Button btnGetCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.icon_close)
    FontIconView iconClose;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Holds the countdown subscription handed to countObserver; every countDown call replaces it,
     * so only the latest countdown can be cancelled through it.
     */
    private Disposable counDisposable;
    /**
     * This and the next two fields keep the subscriptions of the SMS request, the phone login and
     * the third-party login; each is set in its observer's onSubscribe and disposed in onDestroy
     * so no reply is delivered to a destroyed activity.
     */
    private Disposable smsDisposable;
    private Disposable loginDisposable;
    private Disposable sanLoginDisposable;
    /**
     * These four are filled by the platform-info callbacks and read by sanfangLogin, so they hold
     * only the most recent authorization; SINA stores its "uid" value as openid, while QQ and
     * WEIXIN use the "openid" key.
     */
    private String accessToken;
    private String openid;
    private String name;
    private String iconurl;

    private static final String TAG = "LoginActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this, StatusBarUtils.StatusBarLightMode(this));

    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(LoginActivity.this).init();
        /**
         * 适配刘海屏，设置View的偏移距离
         */
        int bangs = SpUtils.getInt(LoginActivity.this, "Bangs_height", -1);
        // -1 is the default returned when "Bangs_height" is absent, so the cutout fitting runs
        // only while nothing has been saved under that key.
        if (bangs == -1) {
            DisplayCutoutUtils.fitDisplayCutoutSafeInset(LoginActivity.this, null);
        }
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, underlining the
        // text of both policy links.
        btnYinsizhengce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnFuwutiaokuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }


    /**
     * One handler serves the back row, the three platform icons, the two policy links and
     * btn_code; btn_login is handled separately by onLoginClick.
     */
    @OnClick({R.id.ll_back, R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo, R.id.btn_yinsizhengce,
            R.id.btn_fuwutiaokuan, R.id.btn_code})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                // The close icon is tinted red before finishing; onKeyDown mirrors this path for
                // the hardware back key, but without the tint.
                iconClose.setTextColor(getResources().getColor(R.color.red));
                IsJSLoginSuccessEvent isJSLoginSuccessEvent = new IsJSLoginSuccessEvent();
                isJSLoginSuccessEvent.setIsloginsuccess(false);
                EventBus.getDefault().post(isJSLoginSuccessEvent);
                finish();
                break;

            case R.id.btn_yinsizhengce:
                // CommonWebActivity reads the "from" extra to choose its page, and each of the two
                // links sends its own key.
                startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "yin_si_zheng_ce"));
                break;
            case R.id.btn_fuwutiaokuan:
                startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("from", "fu_wu_tiao_kuan"));
                break;

            case R.id.iv_weixin:
                // Each platform icon first asks UMShareAPI whether that platform's app is
                // installed and shows a message instead of starting authorization when it is not;
                // the break inside the if leaves the switch.
                if (!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    break;
                }
                weixinLogin();
                break;
            case R.id.iv_qq:
                if (!(UMShareAPI.get(mContext)).isInstall(this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    break;
                }
                qqLogin();
                break;
            case R.id.iv_weibo:
                if (!(UMShareAPI.get(mContext)).isInstall(this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    break;
                }
                weiboLogin();
                break;
            case R.id.btn_code:
                getSmsCode();
                break;
            default:
                break;
        }
    }


    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        login();
    }


    /**
     * 登录
     */
    private void login() {
//        获取输入框内的信息
        String phoneNum = etUsername.getEditableText().toString().trim();
        String code = etCode.getEditableText().toString().trim();
        // Checks run in a fixed order and each stops at its first failure with its own message:
        // empty phone or code, then no network, then the agreement box left unticked. Example: a
        // filled form with the box unticked and no network reports the network error.
        if (CommonUtils.isEmpty(phoneNum) || CommonUtils.isEmpty(code)) {
            showMsg(getResources().getString(R.string.text_input_check));
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(getResources().getString(R.string.net_error));
            return;
        }
        if (!checkAgree.isChecked()) {
            showMsg(getResources().getString(R.string.text_set_check));
            return;
        }
        // The progress dialog and the disabled button keep a second tap from sending another
        // request while this one is pending; the observer callbacks below restore the button.
        XKProgressDialog.show(mContext, "登录中");
        //登录按钮的状态
        btnLogin.setEnabled(false);
        btnLogin.setText("登录中..");
        JSONObject jb = new JSONObject();
        jb.put("mobile", phoneNum);
        jb.put("smscode", code);
        // FormBody.create resolves to the static RequestBody.create, so the body is the fastjson
        // text sent as is with the JSON media type, not form-encoded fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());
        // subscribeOn runs the request on an io thread and observeOn delivers the callbacks on the
        // main thread, which the view updates in them depend on.
        RetrofitManager.getInstance(mContext).getService().login(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseGenericResult<LoginObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loginDisposable = d;
            }

            @Override
            public void onNext(BaseGenericResult<LoginObject> result) {
                // Dialog and button are reset before the reply is examined, so every outcome,
                // including a null reply or a non-zero code, leaves the form usable again.
                XKProgressDialog.hideDialog(mContext);
                btnLogin.setEnabled(true);
                btnLogin.setText("登录");
                try {
                    if (result == null) {
                        showErrorMsg("登录失败");
                        return;
                    }

                    // The code is checked before the data. A successful response with null data
                    // hides the dialog and closes nothing, with no message shown.
                    if (result.getCode() != 0) {
                        showErrorMsg("登录失败:" + result.getInfo());
                        return;
                    }
                    if (result.getData() != null) {
                        UserManager.saveUserInfo(result.getData());
//                        存签到的参数
                        if (result.getData() != null && result.getData().getCheckin() != null && !result.getData().getCheckin().equals("")) {
                            SPUtils.getInstance().put("user_sign_date", result.getData().getCheckin());
                        }
                        // The coordinates are read from SpUtils storage and passed to getRegister
                        // as strings, or as two empty strings when no latitude is stored.
                        Object latitude = SpUtils.getObject(LoginActivity.this, "Latitude");
                        Object longitude = SpUtils.getObject(LoginActivity.this, "Longitude");
                        if (latitude != null) {
                            getRegister(latitude.toString(), longitude.toString());
                        } else {
                            getRegister("", "");
                        }
                        // The user is saved and getRegister called before the success event is
                        // posted, so the save has already run when subscribers receive the true
                        // flag.
                        showSuccessMsg("登录成功");
                        IsJSLoginSuccessEvent isJSLoginSuccessEvent = new IsJSLoginSuccessEvent();
                        isJSLoginSuccessEvent.setIsloginsuccess(true);
                        EventBus.getDefault().post(isJSLoginSuccessEvent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable e) {
                // The hide is posted to the main thread and skipped once the activity is
                // finishing, so a late error does not touch a closing screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            XKProgressDialog.hideDialog(mContext);
                        }
                    }
                });
                showErrorMsg("登录失败");
                btnLogin.setEnabled(true);
                btnLogin.setText("登录");
            }

            @Override
            public void onComplete() {
                // onComplete follows a normal onNext, so the button is reset here too, even after
                // a success that has already called finish.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            XKProgressDialog.hideDialog(mContext);
                        }
                    }
                });
                btnLogin.setEnabled(true);
                btnLogin.setText("登录");
            }
        });

    }

    /**
     * 获取短信验证码
     */

    private void getSmsCode() {
        String phone = etUsername.getEditableText().toString().trim();
        // The phone must be non-empty and pass RegexUtils.isMobileSimple; a failed check or no
        // network sends nothing and leaves the code button as it was.
        if (CommonUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
            showMsg(getResources().getString(R.string.login_inputphone));
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        // The countdown starts before the request is sent, so the code button is disabled at once
        // rather than after the reply.
        countDown();
        JSONObject jb = new JSONObject();
        jb.put("mobile", phone);
        jb.put("scene", "login");
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());
        RetrofitManager.getInstance(mContext).getService().getCode(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseGenericResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                smsDisposable = d;
            }

            @Override
            public void onNext(BaseGenericResult result) {
                // A null reply returns without a message and lets the countdown keep running.
                if (result == null) {
                    return;
                }
                // A non-zero code shows a message and stops the countdown.
                if (result.getCode() == 0) {
                    showSuccessMsg("验证码获取成功");
                } else {
                    showErrorMsg("验证码获取失败");
                    // countObserver.onError is called directly, not through the stream, so it only
                    // resets the button text and re-enables it; the dispose that follows is what
                    // stops further ticks from overwriting that text.
                    countObserver.onError(null);
                    if (counDisposable != null && !counDisposable.isDisposed()) {
                        counDisposable.dispose();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure shows the throwable's own message and resets the countdown
                // the same way as a non-zero code.
                showErrorMsg(e.getMessage());
                countObserver.onError(null);
                if (counDisposable != null && (!counDisposable.isDisposed())) {
                    counDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // 设置60s倒计时
    private Observer<Long> countObserver = new Observer<Long>() {
        // One observer instance serves every countDown subscription; its onSubscribe overwrites
        // counDisposable each time, and both terminal methods restore the button to its resend
        // state.
        @Override
        public void onSubscribe(Disposable d) {
            counDisposable = d;
        }

        @Override
        public void onNext(Long aLong) {
            // Each tick shows the seconds left, the value mapped in countDown, followed by the
            // seconds suffix.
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
     * 倒计时
     */

    private void countDown() {
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2 and so on each second; take(60)
        // keeps 0 to 59 and map turns each n into 60 - n. Example: the first tick shows 60, the
        // tick at 59 seconds shows 1, then onComplete re-enables the button.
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
                        // doOnSubscribe runs on the subscribing thread, the main thread here since
                        // countDown is reached from a click, so the button is disabled before the
                        // first tick.
                        btnGetCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countObserver);
    }


    /**
     * 新浪微博登录
     */
    private void weiboLogin() {
        // Authorization is the first of two UMShareAPI steps; only a completed authorization with
        // a non-null map moves on to fetching the user info, while error and cancel only show a
        // message.
        UMShareAPI.get(mContext).doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (null != map) {
                    getWeiboPlatformInfo();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showMsg("微博授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showMsg("微博授权取消");
            }
        });
    }


    /**
     * 获取新浪信息
     */
    private void getWeiboPlatformInfo() {
        // The info map's "accessToken", "uid", "name" and "iconurl" entries are copied into the
        // shared fields before sanfangLogin(1) reads them.
        UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (null != map) {
                    accessToken = map.get("accessToken");
                    openid = map.get("uid");
                    name = map.get("name");
                    iconurl = map.get("iconurl");
                    sanfangLogin(1);
                }

            }

            // A failed info fetch ends the flow with no message and no login request.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showMsg("授权取消");
            }
        });
    }

    /**
     * qq登录
     */

    private void qqLogin() {
        // Same two-step flow as the SINA one, calling getQqPlatformInfo after a completed
        // authorization.
        UMShareAPI.get(mContext).doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (null != map) {
                            getQqPlatformInfo();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showMsg("QQ授权错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        // The cancel message is prefixed with the SHARE_MEDIA value's string form.
                        showMsg(share_media + "授权取消");
                    }
                });

    }


    /**
     * 获取QQ平台信息login
     */

    private void getQqPlatformInfo() {
        UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (null != map) {
                            // QQ's id comes from the "openid" key, and the shared fields are then
                            // sent with authtype 2.
                            accessToken = map.get("accessToken");
                            openid = map.get("openid");
                            name = map.get("name");
                            iconurl = map.get("iconurl");
                            sanfangLogin(2);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        showMsg("授权取消");
                    }
                });

    }

    /**
     * 微信
     */

    private void weixinLogin() {
        // WEIXIN follows the same authorize-then-fetch-info chain; the log line in onComplete is
        // written even when the map is null.
        UMShareAPI.get(mContext).doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        Log.e("shareFuction", "-------111");
                        if (null != map) {
                            getWeixinPlatformInfo();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showMsg("微信授权错误");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        showMsg("授权取消");
                    }
                });
    }

    /**
     * 获取微信信息
     */
    private void getWeixinPlatformInfo() {
        UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (null != map) {
                            // The same four keys as QQ are copied, then sent with authtype 0.
                            accessToken = map.get("accessToken");
                            openid = map.get("openid");
                            name = map.get("name");
                            iconurl = map.get("iconurl");
                            sanfangLogin(0);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {


                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        showMsg("授权取消");
                    }
                });
    }

    /**
     * 三方登录
     */

    private void sanfangLogin(final int code) {
        // Only the network is checked here; the shared fields are put into the body as they are,
        // with no null check.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(getResources().getString(R.string.net_error));
            return;
        }
        JSONObject jb = new JSONObject();
        // The "authtype" value is the code passed by the caller: 0 for WEIXIN, 1 for SINA, 2 for
        // QQ.
        jb.put("accessid", openid);
        jb.put("authtype", code);
        jb.put("accesstoken", accessToken);
        jb.put("nickname", name);
        jb.put("avatarurl", iconurl);

        jb.toString();
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jb.toString());
        // The dialog is shown after the body is built; unlike phone login, no button is disabled,
        // so the platform icons stay tappable while this request is pending.
        XKProgressDialog.show(mContext, "登录中..");
        RetrofitManager.getInstance(mContext).getService().sanFangLogin(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseGenericResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                sanLoginDisposable = d;
            }

            @Override
            public void onNext(BaseGenericResult result) {
                Log.e("shareFuction", "-------");
                XKProgressDialog.hideDialog(mContext);
                if (result == null) {
                    showErrorMsg("登录失败");
                    return;
                }
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        // The observer takes the raw BaseGenericResult type, so its data is turned
                        // into a LoginObject by writing it to JSON with Gson and parsing that JSON
                        // back as the class.
                        String json = new Gson().toJson(result.getData());
                        LogUtils.d(TAG, "--11--sanfangLogin Success");

                        Log.e("shareFuction", "sanfangLogin Success");
                        LoginObject loginObject = new Gson().fromJson(json, LoginObject.class);
                        if (loginObject != null) {
                            // A recid of 0 opens BindingSanfangPhoneActivity with the same
                            // accessid and authtype, and this screen closes without saving a user
                            // or posting any event; any other recid is saved and reported as a
                            // success.
                            if (loginObject.getRecid() == 0) {
                                startActivity(new Intent(mContext, BindingSanfangPhoneActivity.class)
                                        .putExtra("accessid", openid).putExtra("authtype", code));
                                finish();
                            } else {
                                UserManager.saveUserInfo(loginObject);
                                showSuccessMsg("登录成功");
                                IsJSLoginSuccessEvent isJSLoginSuccessEvent = new IsJSLoginSuccessEvent();
                                isJSLoginSuccessEvent.setIsloginsuccess(true);
                                EventBus.getDefault().post(isJSLoginSuccessEvent);
                                finish();
                            }
                        }
                    }
                } else {
                    // A non-zero code shows the server's info text; a zero code with null data, or
                    // a null LoginObject, does nothing beyond the dialog already being hidden.
                    showErrorMsg("登录失败:" + result.getInfo());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message is shown before the hide is posted, and the dialog is left alone
                // once the activity is finishing.
                showErrorMsg("登录失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            XKProgressDialog.hideDialog(mContext);
                        }
                    }
                });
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
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI complete the authorization and info flows it
        // started from this activity and call the listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the countdown keeps countObserver from touching the button after destruction;
        // the three disposals below cancel any request still in flight.
        if (counDisposable != null && !counDisposable.isDisposed()) {
            counDisposable.dispose();
        }

        UMShareAPI.get(mContext).release();

        if (smsDisposable != null && !smsDisposable.isDisposed()) {
            smsDisposable.dispose();
        }
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        if (sanLoginDisposable != null && !sanLoginDisposable.isDisposed()) {
            sanLoginDisposable.dispose();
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

    @Override
    public boolean enableSlideClose() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event's key code is checked, not the keyCode argument; a back press posts the false
        // login event, finishes and returns true so the default handling does not also run, while
        // other keys fall through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//是否是返回键
            IsJSLoginSuccessEvent isJSLoginSuccessEvent = new IsJSLoginSuccessEvent();
            isJSLoginSuccessEvent.setIsloginsuccess(false);
            EventBus.getDefault().post(isJSLoginSuccessEvent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
