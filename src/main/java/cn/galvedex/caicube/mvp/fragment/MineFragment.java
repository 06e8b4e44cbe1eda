/*
 * Drives a user-profile screen: it draws a logged-in or logged-out header, routes taps on its menu
 * rows to other screens, runs third-party login, handles a daily check-in and opens a share sheet.
 * On every resume, reInit reads the stored user from UserManager into the userInfo field, redraws
 * the header and then calls checkIsSign to set the check-in button. Third-party login is a chain
 * of calls: an install check, then Umeng doOauthVerify, then getPlatformInfo, which fills the four
 * shared credential fields, then sanfangLogin posts them to the server. A successful login either
 * opens phone binding or saves the user and calls reInit. When the view is set up, getUserInfo
 * refreshes the user from the server; if the server rejects the session, it clears the login and
 * redraws the header as logged out.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.event.LoginOutEvent;
import cn.galvedex.caicube.mvp.activity.AppSettingActivity;
import cn.galvedex.caicube.mvp.activity.BindingSanfangPhoneActivity;
import cn.galvedex.caicube.mvp.activity.FeedbackActivity;
import cn.galvedex.caicube.mvp.activity.IntegralDetailActivity;
import cn.galvedex.caicube.mvp.activity.LoginActivity;
import cn.galvedex.caicube.mvp.activity.MyCommentListActivity;
import cn.galvedex.caicube.mvp.activity.MyFavoriteActivity;
import cn.galvedex.caicube.mvp.activity.MyInvestActivity;
import cn.galvedex.caicube.mvp.activity.MyMsgActivity;
import cn.galvedex.caicube.mvp.activity.UserInfoChangeActivity;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.NotchUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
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

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment {
    private static final String TAG = "MineFragment";
    @BindView(R.id.btn_phone)
    CircleImageView btnPhone;
    @BindView(R.id.btn_qq)
    CircleImageView btnQq;
    @BindView(R.id.btn_xinlang)
    CircleImageView btnXinlang;
    @BindView(R.id.btn_weixin)
    CircleImageView btnWeixin;
    @BindView(R.id.icon_more)
    FontIconView iconMore;
    /**
     * llUnlogin and rlLogin are shown one at a time: initViewsAndEvents and reInit set one to
     * VISIBLE and the other to GONE, depending on whether a user is present.
     */
    @BindView(R.id.ll_unlogin)
    LinearLayout llUnlogin;
    @BindView(R.id.ll_mine)
    RelativeLayout llMine;
    @BindView(R.id.btn_edit)
    ImageView btnEdit;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.iv_avater)
    CircleImageView ivAvater;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.ll_edit_userinfo)
    LinearLayout llEditUserinfo;
    @BindView(R.id.tv_user_grade)
    TextView tvUserGrade;
    @BindView(R.id.rl_user_grade)
    LinearLayout rlUserGrade;
    @BindView(R.id.rl_fav)
    LinearLayout rlFav;
    @BindView(R.id.rl_publish)
    LinearLayout rlPublish;
    @BindView(R.id.iv_icon_history)
    FontIconView ivIconHistory;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.iv_icon_msg)
    FontIconView ivIconMsg;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;
    @BindView(R.id.iv_icon_invest)
    FontIconView ivIconInvest;
    @BindView(R.id.rl_my_invest)
    RelativeLayout rlMyInvest;
    @BindView(R.id.iv_icon_feedback)
    FontIconView ivIconFeedback;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.iv_icon_setting)
    FontIconView ivIconSetting;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    /**
     * llSign's enabled state shows whether today's check-in is still possible; checkIsSign and
     * sign() set it together with the tvSign label.
     */
    @BindView(R.id.ll_sign)
    RelativeLayout llSign;
    @BindView(R.id.iv_icon_shareFriends)
    FontIconView ivIconShareFriends;
    @BindView(R.id.rl_shareFriends)
    RelativeLayout rlShareFriends;
    /**
     * Spacer whose height initViewsAndEvents sets to the notch or status-bar height, so the
     * content starts below the system bar.
     */
    @BindView(R.id.top)
    View top;
    @BindView(R.id.iv_invest)
    TextView ivInvest;
    @BindView(R.id.iv_msg)
    TextView ivMsg;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    private Disposable isSignDisposable;
    /**
     * signDisposable and sanLoginDisposable are captured in onSubscribe of sign() and
     * sanfangLogin(), so that onDestroy can cancel those requests.
     */
    private Disposable signDisposable;
    private Disposable sanLoginDisposable;
    private int llMIneHight = 0;
    int h = 0;
    boolean isAdd = false;

    /**
     * Link, title and summary that share() attaches to every platform's share card.
     */
    private String shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=cn.galvedex.caicube";
    private String title = "云端资讯";
    private String summary = "云端资讯是一家智慧财经全媒体平台。内容覆盖上市公司、金融、互联网、新零售、创投等重点领域，专注原创、专于财经，为您提供专业、及时、深度的财经资讯。";

    /**
     * Written by the getPlatformInfo callbacks just before they call sanfangLogin, which reads all
     * four; they keep the values of the last platform that answered, so sanfangLogin must run only
     * after one of those callbacks has filled them.
     */
    private String iconurl, openid, accessToken, name;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initInjector() {

    }

    /**
     * Runs once when the view is created: it sizes the status-bar spacer, starts the server
     * refresh of the user and draws the header from the userInfo field as it stands at this
     * moment.
     */
    @Override
    protected void initViewsAndEvents() {
        // Dark status-bar icons, so they stay readable over a light header.
        StatusBarUtils2.with(getActivity()).init(StatusBarUtils2.DARK_FONT);
        //设置沉浸式状态栏
        int notchHeight = NotchUtils.getNotchHeight(MyApplication.getInstance(), getActivity());
        //顶部沉浸式
        if (notchHeight <= 0) {
            // When no notch height is reported (zero or less), the plain status-bar height is used
            // instead, so the spacer always reserves room for the system bar.
            notchHeight = StatusBarUtils2.getStatusBarHeight(getActivity());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, notchHeight);
        top.setLayoutParams(layoutParams);
        // The request is asynchronous, so the check below still sees the old userInfo field; the
        // server's answer arrives later and redraws the header through reInit.
        getUserInfo();
        if (userInfo != null) {
            // The null check skips the redraw when the views are not bound.
            if (llUnlogin != null) {
                llUnlogin.setVisibility(View.GONE);
                rlLogin.setVisibility(View.VISIBLE);
                tvUsername.setText(userInfo.getNickname());
                tvUserGrade.setText("LV." + userInfo.getUlevel());
                if (!TextUtils.isEmpty(userInfo.getAvatarurl())) {
                    if (mContext != null) {
                        Glide.with(mContext).load(userInfo.getAvatarurl()).into(ivAvater);
                    }
                } else {
                    if (mContext != null) {
                        Glide.with(mContext).load(R.drawable.icon_user).into(ivAvater);
                    }
                }
            }
        } else {
            if (llUnlogin != null) {
                llUnlogin.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Running reInit on every resume redraws the header after returning from the login, edit or
     * settings screens, which may have changed the stored user.
     */
    @Override
    public void onResume() {
        super.onResume();
        reInit();

    }

    /**
     * Redraws the header from UserManager's stored user, not from the network; it is called on
     * resume, after a third-party login and after each outcome of getUserInfo.
     */
    private void reInit() {
        // Callbacks can arrive after the host activity is gone; the guard skips touching the views
        // then.
        if (getActivity() != null && !MineFragment.this.getActivity().isDestroyed()) {
            // The field is replaced on each redraw, so checkIsSign and sign() work with the latest
            // stored user.
            userInfo = UserManager.getUserInfo();
            LogUtils.e(TAG, "MineFragment  onResume:  " + userInfo);
            if (userInfo != null) {
                llUnlogin.setVisibility(View.GONE);
                rlLogin.setVisibility(View.VISIBLE);
                tvUsername.setText(userInfo.getNickname());
                tvUserGrade.setText("LV." + userInfo.getUlevel());
                if (!TextUtils.isEmpty(userInfo.getAvatarurl())) {
                    if (mContext != null) {
                        Glide.with(mContext).load(userInfo.getAvatarurl()).into(ivAvater);
                    }
                } else {
                    if (mContext != null) {
                        Glide.with(mContext).load(R.drawable.icon_user).into(ivAvater);
                    }
                }

                // The check-in state is evaluated only for a logged-in user; the logged-out branch
                // resets it directly.
                checkIsSign();
            } else {
                // Resets the avatar to the default image so that a logged-out header does not keep
                // the previous user's picture.
                if (mContext != null) {
                    Glide.with(mContext).load(R.drawable.icon_user).into(ivAvater);
                }
                llUnlogin.setVisibility(View.VISIBLE);
                rlLogin.setVisibility(View.GONE);
                // Logged out, the button returns to its default label and is enabled again.
                tvSign.setText("签到");
                llSign.setEnabled(true);
            }
        }

    }

    /**
     * One handler for every bound row and button; the view id picks the destination.
     */
    @OnClick({R.id.btn_phone, R.id.btn_qq, R.id.btn_weixin, R.id.btn_xinlang, R.id.icon_more, R.id.btn_edit, R.id.iv_avater,
            R.id.rl_fav, R.id.rl_history, R.id.rl_publish, R.id.rl_msg, R.id.rl_my_invest, R.id.rl_feedback, R.id.rl_setting, R.id.rl_shareFriends, R.id.rl_user_grade, R.id.ll_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The phone button and the more icon both open the normal LoginActivity.
            case R.id.btn_phone:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.btn_qq:
                // Each third-party button first checks with UMShareAPI that the matching app is
                // installed; if not, it shows a message and returns before any authorization
                // starts.
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                qqLogin();
                break;
            case R.id.btn_weixin:
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                weixinLogin();
                break;
            case R.id.btn_xinlang:
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                weiboLogin();
                break;
            // Editing and the avatar open UserInfoChangeActivity without a login check.
            case R.id.btn_edit:
                startActivity(new Intent(mContext, UserInfoChangeActivity.class));
                break;
            case R.id.icon_more:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.iv_avater:
                startActivity(new Intent(mContext, UserInfoChangeActivity.class));
                break;
            // Account-bound rows follow one pattern: if MyApplication.isLogin() is true they open
            // their screen, otherwise they open LoginActivity.
            case R.id.rl_fav:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, MyFavoriteActivity.class).putExtra("type", 0));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // History reuses MyFavoriteActivity; the "type" extra selects the list, 0 for
            // favorites and 1 for history.
            case R.id.rl_history:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, MyFavoriteActivity.class).putExtra("type", 1));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_publish:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, MyCommentListActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_msg:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, MyMsgActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.rl_my_invest:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, MyInvestActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // Feedback is sent with feedbackType "1" as a string extra.
            case R.id.rl_feedback:
                if (MyApplication.isLogin()) {
                    Intent intent = new Intent(mContext, FeedbackActivity.class);
                    intent.putExtra("feedbackType", "1");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            // Settings and sharing need no login.
            case R.id.rl_setting:
                startActivity(new Intent(mContext, AppSettingActivity.class));
                break;
            case R.id.rl_shareFriends:
                showShareDialog();
                break;
            case R.id.rl_user_grade:
                if (MyApplication.isLogin()) {
                    startActivity(new Intent(mContext, IntegralDetailActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // The check-in request is sent on every tap; a second tap is blocked only after llSign
            // has been disabled.
            case R.id.ll_sign:
                sign();
                break;
        }
    }

    /**
     * 分享弹框
     */
    private void showShareDialog() {
        //Dialog定义
        Dialog shareDialog = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        //加载对话框布局
        LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_share_dialog_layout, null);
        //微信分享
        root.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            // Each platform entry checks the install state first, shares, and only then dismisses
            // the dialog, so a missing app leaves the sheet open with a message.
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                shareDialog.dismiss();
            }
        });
        //朋友圈分享
        root.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moments sharing goes through the same messaging app, so it checks for
                // SHARE_MEDIA.WEIXIN to be installed, not WEIXIN_CIRCLE.
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDialog.dismiss();
            }
        });

        //微博分享
        root.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown by the Weibo check or share is caught here, so the tap ends
                // quietly and the dialog stays open.
                try {
                    if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                        showMsg("您还没有安装微博");
                        return;
                    }
                    share(SHARE_MEDIA.SINA);
                    shareDialog.dismiss();
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        });
        //QQ分享
        root.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                shareDialog.dismiss();

            }
        });
        //取消分享
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        //设置布局并显示在底部
        shareDialog.setContentView(root);
        // The sheet closes on the back key or on a tap outside it, as well as through the cancel
        // button.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // The window is configured after show(): it is pinned to the bottom, given a slide-in
        // animation and sized below.
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full screen width; the height is fixed at 210 dp, which ConvertUtils turns into
            // pixels (for example 420 px at a density of 2.0).
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 分享
     *
     * @param share_media 分享平台
     */
    private void share(SHARE_MEDIA share_media) {
        // The same remote thumbnail image is used for every platform.
        UMImage thumb = new UMImage(getContext(), "https://app.newsportal.example/nweb/res/app/img/wxshare.png");
        // Asks the share SDK to encode the thumbnail as PNG.
        thumb.compressFormat = Bitmap.CompressFormat.PNG;
        String link = shareUrl;
        link = link.replace("client_type=1&", "");
        // The card is a web link; the title, summary and thumbnail are set on it before it is
        // handed to ShareAction.
        UMWeb web = new UMWeb(link);
        web.setTitle(title);//标题
        web.setDescription(summary);//描述
        web.setThumb(thumb);  //缩略图

        // Results are reported to umShareListener, which only logs errors.
        new ShareAction(getActivity())
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * 微信登录
     */
    private void weixinLogin() {
        // First step of the login chain: authorize with the platform; only when authorization
        // completes with a non-null map does it go on to fetch the profile.
        UMShareAPI.get(mContext).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only the WEIXIN flow shows a success message here; the QQ and SINA flows go
                // straight to fetching the profile.
                showSuccessMsg("授权完成 ");
                if (map != null) {
                    getWeixinPlatformInfo();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showErrorMsg("授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showMsg("授权取消");
            }
        });
    }

    /**
     * 获取微信用户信息
     */
    private void getWeixinPlatformInfo() {
        // Second step: fetch the platform profile, copy the credentials into the shared fields and
        // hand over to sanfangLogin.
        UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    // The map's keys come from the Umeng SDK; here the platform user id comes from
                    // the "openid" key.
                    accessToken = map.get("accessToken");
                    openid = map.get("openid");
                    name = map.get("name");
                    iconurl = map.get("iconurl");
                    // 0 marks WEIXIN as the auth type in the request.
                    sanfangLogin(0);
                }
            }

            // A failed profile fetch is silent: no message, and no login request is sent.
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
     * 第三方登录
     *
     * @param stype 登录类型：0 微信，1 微博，2 QQ
     */
    private void sanfangLogin(final int stype) {
        // Without a network, the login stops before the progress dialog is shown, so there is
        // nothing to hide.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(getResources().getString(R.string.net_error));
            return;
        }

        // The request carries the shared fields set by the platform callback together with stype;
        // any of them is null if the SDK map lacked that key.
        JSONObject params = new JSONObject();
        params.put("accessid", openid);
        params.put("authtype", stype);
        params.put("accesstoken", accessToken);
        params.put("nickname", name);
        params.put("avatarurl", iconurl);
        params.toString();

        // Sent as a raw JSON body, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // The dialog is hidden in onNext, onError and onComplete, so every outcome closes it.
        XKProgressDialog.show(mContext, "登录中..");
        RetrofitManager.getInstance(mContext).getService().sanFangLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel the login request.
                        sanLoginDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult o) {
                        // The dialog is hidden before the result is checked, so it also closes on
                        // a failed code.
                        XKProgressDialog.hideDialog(mContext);
                        if (o == null) {
                            showErrorMsg("登录失败");
                            return;
                        }

                        // A non-zero code or missing data ends the login without a message.
                        if (o.getCode() == 0 && o.getData() != null) {
                            // The raw BaseGenericResult holds untyped data, so it is written back
                            // to JSON and read again as a LoginObject.
                            String data = new Gson().toJson(o.getData());
                            LogUtils.d(TAG, "--11--sanfangLogin Success");
                            LoginObject obj = new Gson().fromJson(data, LoginObject.class);
                            if (obj != null) {
                                // recid 0 means the server has no account tied to this platform
                                // user yet; the platform id and auth type go to the phone binding
                                // screen, and no user is saved here.
                                if (obj.getRecid() == 0) {
                                    //跳转绑定手机页面
                                    startActivity(new Intent(mContext, BindingSanfangPhoneActivity.class).putExtra("accessid", openid).putExtra("authtype", stype));
                                } else {
                                    //登录返回格式与个人信息相同，直接保存
                                    UserManager.saveUserInfo(obj);
                                    // The saved user is what reInit reads next to redraw the
                                    // header.
                                    showSuccessMsg("登录成功");
                                    reInit();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows a message even when the server sent no reply.
                        showErrorMsg("登录失败");
                        // The dialog is hidden on the UI thread and only while the activity is not
                        // finishing; this depends on getActivity() still being attached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!getActivity().isFinishing()) {
                                    XKProgressDialog.hideDialog(mContext);
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // onComplete hides the dialog again with the same guard; hiding a second
                        // time after onNext is expected here.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!getActivity().isFinishing()) {
                                    XKProgressDialog.hideDialog(mContext);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Without a network, the stored login is left as it is and only a message is shown.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(getResources().getString(R.string.net_error));
            return;
        }
        // Asks the server for the current user, which checks whether the stored session is still
        // accepted.
        RetrofitManager.getInstance(mContext).getService().getUserInfo().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<LoginObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<LoginObject> userInfo) {
                        try {
                            // A null reply is treated as a rejected session: the local login is
                            // cleared, other screens are told through LoginOutEvent, the server
                            // logout is called and the header is redrawn.
                            if (userInfo == null) {
                                MyApplication.clearLoginInfo();
                                EventBus.getDefault().post(new LoginOutEvent());
                                logout();
                                reInit();
                                return;
                            }

                            // A reply with null data is ignored whatever its code is, and the
                            // stored login stays.
                            if (userInfo.getData() != null) {
                                // Data present but a non-zero code means the session was rejected,
                                // so the same logout path runs.
                                if (userInfo.getCode() != 0){
                                    MyApplication.clearLoginInfo();
                                    EventBus.getDefault().post(new LoginOutEvent());
                                    logout();
                                    reInit();
                                    return;
                                }

                                // The fresh user must be saved before reInit, because reInit reads
                                // UserManager, not this reply.
                                UserManager.saveUserInfo(userInfo.getData());
                                if (userInfo.getData() != null) {
                                    reInit();
                                    // The server's check-in date is stored under the plain
                                    // user_sign_date key only when it is non-empty.
                                    if (userInfo.getData().getCheckin() != null && !userInfo.getData().getCheckin().equals("")) {
                                        //保存签到日期
                                        SPUtils.getInstance().put("user_sign_date", userInfo.getData().getCheckin());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply is only printed, so the
                            // header keeps its last state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing is done once the activity is gone or the failure is a network
                        // error or timeout. Otherwise the failure clears the login, posts
                        // LoginOutEvent, calls the server logout and redraws the header as logged
                        // out.
                        if(getActivity()==null || getActivity().isDestroyed())
                            return;
                        if (e instanceof IOException)
                            return;

                        MyApplication.clearLoginInfo();
                        EventBus.getDefault().post(new LoginOutEvent());
                        logout();
                        reInit();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 注销登录
     */
    private void logout() {
        // Fire-and-forget server logout: the reply code is not acted on and errors are ignored;
        // local state has already been cleared by the caller.
        RetrofitManager.getInstance(mContext).getService().logout().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        if (response != null) {
                            response.getCode();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @OnClick
    public void onViewClicked() {
    }


    /**
     * 微博登录
     */
    private void weiboLogin() {
        // SINA login follows the same two steps as WEIXIN, but shows no message when authorization
        // completes.
        UMShareAPI.get(mContext).doOauthVerify(getActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    getWeiboPlatformInfo();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showErrorMsg("授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showMsg("授权取消");
            }
        });
    }

    /**
     * 获取微博用户信息
     */
    private void getWeiboPlatformInfo() {
        UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    accessToken = map.get("accessToken");
                    // For SINA the platform user id is read from the "uid" key, not "openid".
                    openid = map.get("uid");
                    name = map.get("name");
                    iconurl = map.get("iconurl");
                    // 1 marks SINA as the auth type in the request.
                    sanfangLogin(1);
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
     * QQ登录
     */
    private void qqLogin() {
        // QQ login follows the same two steps; its profile callback sends auth type 2.
        UMShareAPI.get(mContext).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    getQqPlatformInfo();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showErrorMsg("授权错误");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showMsg("授权取消");
            }
        });
    }

    /**
     * 获取QQ用户信息
     */
    private void getQqPlatformInfo() {
        UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    accessToken = map.get("accessToken");
                    openid = map.get("openid");
                    name = map.get("name");
                    iconurl = map.get("iconurl");
                    // 2 marks QQ as the auth type in the request.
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
     * 分享回调接口
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        // Share results and cancels give no feedback; only errors are logged, and only when a
        // Throwable is supplied.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.e(TAG, "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * The user last read by reInit; null means the logged-out header is shown. checkIsSign and
     * sign() read it for the check-in date and the recid.
     */
    LoginObject userInfo;

    /**
     * 检测是否已签到
     */
    private void checkIsSign() {

        //签到日期userInfo中的Checkin 字段表示
        if (userInfo != null) {

            // Picks the check-in date: the user's Checkin field when it is non-empty, otherwise
            // the value stored under user_sign_date plus the recid, which defaults to "", so
            // signDate is never null.
            String signDate = userInfo.getCheckin();
            if (userInfo.getCheckin() != null
                    && !userInfo.getCheckin().equals("")) {
                signDate = userInfo.getCheckin();
            } else {
                signDate = SPUtils.getInstance().getString("user_sign_date" + userInfo.getRecid(), "");
            }
            //签到日期为空表示未签到
            if (signDate.equals("")) {
                // An empty date means no check-in is recorded, so the button stays enabled.
                llSign.setEnabled(true);
                tvSign.setText("签到");
            } else {
                // Only a date equal to today's DateUtils.formatNewsTime string counts as checked
                // in; any other date, such as yesterday's, re-enables the button.
                if (signDate.equals(DateUtils.formatNewsTime(new Date()))) {
                    //已签到
                    //设置按钮不可再点击
                    llSign.setEnabled(false);
                    tvSign.setText("已签到");
                } else {
                    //未签到
                    llSign.setEnabled(true);
                    tvSign.setText("签到");
                }
            }

        } else {
            // With no user, the button is reset to enabled with the default label.
            String signDate = "";//签到日期字符串
            if (signDate.equals("")) {
                llSign.setEnabled(true);
                tvSign.setText("签到");
            }
        }

    }

    /**
     * 签到
     */
    private void sign() {
        // Sends a check-in request for the current session; the button is not disabled until the
        // server answers.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            return;
        }
        RetrofitManager
                .getInstance(mContext)
                .getService()
                .userSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel a pending check-in.
                        signDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult baseGenericResult) {
                        if (baseGenericResult != null) {
                            // Code 0 is success: today's date is stored under user_sign_date plus
                            // the recid, where checkIsSign looks for it on the next resume when
                            // Checkin is empty.
                            if (baseGenericResult.getCode() == 0) {
                                String nowDate = DateUtils.formatNewsTime(new Date());
                                //保存签到日期
                                if (userInfo != null) {
                                    // The date is stored only when a user is loaded; without one,
                                    // the label still changes but nothing is stored.
                                    SPUtils.getInstance().put("user_sign_date" + userInfo.getRecid(), nowDate);
                                }
                                showMsg("签到成功");
                                //设置按钮不可再点击
                                tvSign.setText("已签到");
                                llSign.setEnabled(false);
                            } else {
                                // A non-zero code keeps the button enabled so the user can retry;
                                // a null reply changes nothing.
                                llSign.setEnabled(true);
                                showMsg("签到失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure the button stays usable, and the
                        // exception's message is shown as it is.
                        llSign.setEnabled(true);
                        LogUtils.d(TAG, "--11--签到--onError: " + e.getMessage());
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Cancels the stored check-in and login subscriptions after the base teardown, so no callback
     * touches this fragment's views later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each Disposable is checked for null, because it exists only if its request was started.
        if (isSignDisposable != null && !isSignDisposable.isDisposed()) {
            isSignDisposable.dispose();
        }
        if (signDisposable != null && !signDisposable.isDisposed()) {
            signDisposable.dispose();
        }
        if (sanLoginDisposable != null && !sanLoginDisposable.isDisposed()) {
            sanLoginDisposable.dispose();
        }
    }
}
