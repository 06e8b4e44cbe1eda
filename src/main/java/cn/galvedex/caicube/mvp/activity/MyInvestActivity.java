/*
 * Shows the signed-in user's invitation screen: a profile header, the user's own invite code with
 * a QR code of the invite link, a panel for entering a friend's invite code, and a bottom sheet
 * for sharing the link. initViewsAndEvents fills the header from the cached UserManager profile,
 * asks the server for the invite code, and builds the QR code and share url from the cached
 * profile. Submitting a friend's code posts it to the server. On success the profile is reloaded,
 * saved through UserManager, and initCode runs again so the bound state appears. The three request
 * subscriptions are held in Disposable fields and cancelled in onDestroy.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.bean.UserCode;
import cn.galvedex.caicube.event.LoginOutEvent;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.utils.ZXingUtils;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MyInvestActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.iv_avater)
    CircleImageView ivAvater;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rl_copy)
    RelativeLayout btnCopy;
    @BindView(R.id.btn_submit)
    RelativeLayout btnSubmit;
    @BindView(R.id.btn_input_code)
    TextView btnInputCode;
    @BindView(R.id.ed_input_code)
    EditText edInputCode;
    @BindView(R.id.btn_submit_code)
    TextView btnSubmitCode;
    @BindView(R.id.btn_cancle_code)
    TextView btnCancleCode;
    @BindView(R.id.rl_input_code)
    RelativeLayout rlInputCode;
    /**
     * Subscription for the friend-code submission in saveInv. codeDisposable holds the invite-code
     * lookup and userInfoDisposable holds the profile reload, and onDestroy cancels each one that
     * is still live.
     */
    private Disposable vertifyDisposable;
    private Disposable codeDisposable;
    private Disposable userInfoDisposable;
    Bitmap bitmap;
    /**
     * Obtained in initViewsAndEvents and used only by the copy button, so copying depends on that
     * setup having run.
     */
    ClipboardManager mClipboardManager;

    //分享
    LoginObject userInfo;
    /**
     * Sent as the title and description of every link shared through share(), whichever platform
     * is chosen.
     */
    private String title = "星海财经";
    private String summary = "星海财经是星海传媒集团旗下智慧财经全媒体平台。内容覆盖上市公司、金融、互联网、新零售、创投等重点领域，专注原创、专于财经，为您提供专业、及时、深度的财经资讯。";
    /**
     * Invite link built by initCode from the cached invite code. The QR image and share() both use
     * it, so it stays null until initCode has run with a non-null cached profile.
     */
    String url;

    @Override
    protected void initViewsAndEvents() {
        // Order matters here. initUserMsg first shows the cached invite code, then getUserInfoCode
        // may replace it asynchronously with the server's value, and initCode builds the url that
        // sharing relies on.
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        initUserMsg();
        getUserInfoCode();
        initCode();
    }

    private void initCode() {
        // Reads the profile from UserManager again instead of reusing the field, so a call after
        // getUserInfo has saved a fresh profile picks up the new invmemid.
        userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            // The QR bitmap is square and as wide as the screen. For example, a 1080 px wide
            // screen gives a 1080 x 1080 bitmap.
            int size =ScreenUtils.getScreenWidth();
            url = "https://share.example/nweb/res/app/invite.html?invcode=" + userInfo.getInvcode();
            Bitmap mBitmap = ZXingUtils.generateBitmap(url,
                    size,
                    size,
                    true);
             // When no bitmap comes back, the image view keeps whatever it showed before.
             if(mBitmap!=null){
                 imgCode.setImageBitmap(mBitmap);
             }
            // The input panel is collapsed and the entry button shown again. After a successful
            // bind this also closes the panel the user just submitted from.
            rlInputCode.setVisibility(View.GONE);
            btnInputCode.setVisibility(View.VISIBLE);
            // An inviter counts as bound only when invmemid is non-null and is neither "0" nor
            // "0.0". Both zero spellings are treated as unbound, so a zero stored as "0.0" does
            // not show the bound label. The bound label also stops the tap handler from opening
            // the input panel.
            if(userInfo.getInvmemid()!=null&&!userInfo.getInvmemid().equals("0")&&!userInfo.getInvmemid().equals("0.0")){
                btnInputCode.setTextColor(getResources().getColor(R.color.color_C3));
                btnInputCode.setText("已绑定邀请关系");
            }else {
                btnInputCode.setTextColor(getResources().getColor(R.color.login_text_detail_indicator));
            }
        }
    }

    private void initUserMsg() {
        // Signed-out users, and signed-in users with no cached profile, are sent to LoginActivity.
        // This activity stays open underneath, with the header left unfilled.
        if (MyApplication.isLogin()) {
            userInfo = UserManager.getUserInfo();
            if (userInfo != null) {
                tvUsername.setText(userInfo.getNickname());
                // An empty mobile number shows "~~". Otherwise the number is formatted through
                // CommonUtils.getSpecPhone.
                tvPhone.setText(CommonUtils.isEmpty(UserManager.getUserInfo().getMobile()) ? "~~" : CommonUtils.getSpecPhone(UserManager.getUserInfo().getMobile()));
                if (!TextUtils.isEmpty(userInfo.getAvatarurl())) {
                    Glide.with(mContext).load(userInfo.getAvatarurl()).into(ivAvater);
                } else {
                    Glide.with(mContext).load(R.drawable.icon_user).into(ivAvater);
                }
                // Shows the cached invite code straight away. getUserInfoCode may overwrite it
                // when its response arrives.
                tvCode.setText(userInfo.getInvcode());
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_submit, R.id.rl_copy, R.id.btn_input_code, R.id.btn_submit_code, R.id.btn_cancle_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_copy:
                // Copies whatever tvCode currently shows, which may be the cached code, the server
                // code or the retry message.
                ClipData clipData = ClipData.newPlainText("copy code", tvCode.getText());
                mClipboardManager.setPrimaryClip(clipData);
                showSuccessMsg("复制成功");
                break;
            case R.id.btn_submit:
                showShareDialog();
                break;
            case R.id.btn_input_code:
                // The panel opens only while the button still shows this exact prompt text. Once
                // initCode has set the bound label, tapping the button does nothing.
                if (btnInputCode.getText().toString().equals("填写好友邀请码")) {
                    rlInputCode.setVisibility(View.VISIBLE);
                    btnInputCode.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_cancle_code:
                // Cancel only swaps visibility back; any text typed into edInputCode stays for the
                // next time the panel opens.
                rlInputCode.setVisibility(View.GONE);
                btnInputCode.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_submit_code:
                saveInv();

                break;
        }
    }

    private void saveInv() {
        // Leading and trailing spaces are trimmed before validation, so "  AB12 " is checked and
        // sent as "AB12".
        String invcode = edInputCode.getEditableText().toString().trim();
        if (CommonUtils.isEmpty(invcode)) {
            showMsg("请填写邀请码");
            return;
        }
        // Compared against the cached profile's invite code, so entering one's own code is
        // rejected before any request is made.
        if (invcode.equals(userInfo.getInvcode())) {
            showMsg("请勿填写自己的邀请码");
            return;
        }
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }
        // The submit button is disabled while the request runs to block duplicate submissions. It
        // is re-enabled in onNext, onError and onComplete.
        XKProgressDialog.show(mContext, "验证中");
        btnSubmitCode.setEnabled(false);

        JSONObject obj = new JSONObject();
        obj.put("invcode", invcode);
        String json = obj.toString();
        // The body is the JSON object {"invcode": code} sent with a JSON media type, for example
        // {"invcode":"AB12"}.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        RetrofitManager.getInstance(mContext)
                .getService()
                .userSaveInv(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        vertifyDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        // A response with code 0 counts as success. Any other code, or a null
                        // response, shows the failure message.
                        XKProgressDialog.hideDialog(mContext);
                        btnSubmitCode.setEnabled(true);
                        if (response == null) {
                            showErrorMsg("邀请失败");
                            return;
                        }
                        if (response.getCode() == 0) {
                            showSuccessMsg("邀请成功");
                            // Reloads the profile so that initCode can redraw the bound state from
                            // the server's updated invmemid.
                            getUserInfo();
                            return;
                        } else {
                            showErrorMsg("邀请失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hiding the progress dialog is skipped once the activity is finishing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    XKProgressDialog.hideDialog(mContext);
                                }
                            }
                        });
                        showErrorMsg("邀请失败");
                        btnSubmitCode.setEnabled(true);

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
                        // onComplete follows onNext on success, so the button is re-enabled twice,
                        // which has no further effect.
                        btnSubmitCode.setEnabled(true);

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_invest;
    }


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    /**
     * 获取邀请码
     */
    private void getUserInfoCode() {
        // The user id is sent as a JSON string such as {"userid":"42"}, not as a form body.
        JSONObject json = new JSONObject();
        json.put("userid", UserManager.getUserId());
        RetrofitManager.getInstance(mContext)
                .getService()
                .getUserInfoCode(json.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<UserCode>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        codeDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<UserCode> response) {
                        LogUtils.getResult(response);
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // The text is replaced only on code 0 with a non-empty code. A
                                // non-zero code leaves the cached code showing, while a null
                                // response shows the retry message.
                                if (!CommonUtils.isEmpty(response.getData().getMyInviteCode())) {
                                    tvCode.setText(response.getData().getMyInviteCode());
                                }
                            }
                        } else {
                            tvCode.setText("未获取到，请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks don't touch views after
        // destroy.
        if (codeDisposable != null && !codeDisposable.isDisposed()) {
            codeDisposable.dispose();
        }
        if (vertifyDisposable != null && !vertifyDisposable.isDisposed()) {
            vertifyDisposable.dispose();
        }
        if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
            userInfoDisposable.dispose();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers after the superclass onCreate. The view
        // fields stay null until this runs.
        ButterKnife.bind(this);
    }

    private void showShareDialog() {
        // Builds a new dialog on every tap. Each platform row checks that its app is installed
        // before sharing.
        final Dialog dialog = new Dialog(this, R.style.news_detail_shoucang_dialog);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_detail_share_dialog_layout, null);
        layout.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat check runs before the dialog closes, so a user without the app sees
                // the message and the sheet stays open.
                if (!UMShareAPI.get(mContext).isInstall(MyInvestActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing to Moments also checks for the WeChat app, since that target is reached
                // through the same app.
                if (!UMShareAPI.get(mContext).isInstall(MyInvestActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(MyInvestActivity.this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(MyInvestActivity.this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                dialog.dismiss();
            }
        });

        // Cancel, a tap outside or the back key closes the sheet without sharing.
        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Layout attributes are applied after show(). The sheet sits at the bottom, spans the full
        // screen width and is 210 dp tall; for example, at density 3.0 that is 630 px.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            dialogWindow.setAttributes(lp);
        }
    }

    private void share(SHARE_MEDIA shareMedia) {
        // The thumbnail is loaded from a remote image and compressed as PNG. The shared link is
        // the invite url from initCode.
        UMImage thumb = new UMImage(this, "https://share.example/nweb/res/app/img/wxshare.png");
        thumb.compressFormat = Bitmap.CompressFormat.PNG;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(summary);//描述
        web.setThumb(thumb);  //缩略图
        // The share result goes to umShareListener, whose callbacks leave the screen unchanged.
        new ShareAction(MyInvestActivity.this)
                .setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();

    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Without a network the profile is not reloaded, so the bound label stays unchanged until
        // the screen is next set up.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(getResources().getString(R.string.net_error));
            return;
        }
        RetrofitManager.getInstance(mContext)
                .getService()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<LoginObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        userInfoDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult<LoginObject> userInfo) {
                        try {
                            // The profile is saved only when the code is 0 and data is present;
                            // otherwise nothing changes.
                            if (userInfo.getData() != null && userInfo.getCode() == 0) {
                                UserManager.saveUserInfo(userInfo.getData());
                                // A non-empty check-in value is stored under "user_sign_date" in
                                // the default SPUtils store.
                                if (userInfo.getData() != null && userInfo.getData().getCheckin() != null && !(userInfo.getData().getCheckin()).equals(""))
                                    SPUtils.getInstance().put("user_sign_date", userInfo.getData().getCheckin());
                                // Redraws the QR code and the invite button from the profile just
                                // saved.
                                initCode();//更新用户信息
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response is printed and swallowed,
                            // so the screen keeps its previous state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the profile request clears the login and posts a
                        // LoginOutEvent. That covers network errors as well as server errors.
                        MyApplication.clearLoginInfo();
                        EventBus.getDefault().post(new LoginOutEvent());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
