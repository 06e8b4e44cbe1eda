/*
 * Shows one article page in a WebView and wraps it with native controls for commenting,
 * favoriting, liking, sharing, font size and read-aloud. The launch Intent supplies the page URL,
 * an id, a type and a title. initViewsAndEvents binds the voice service, configures the toolbar
 * for the type, then sets up the WebView and loads the URL with a client tag header and the stored
 * identity token. Each successful page finish parses an article id from the URL onto the newsIds
 * stack, and getArtMsg then fetches that article's state into artMsg and isGetMsg, which gate most
 * toolbar actions. Pages that pass isTrustedUrl may call back through the clf_android object for
 * sharing, login and image viewing, while the activity talks to pages by loading javascript: URLs
 * that call window.eventDispatcher.
 */
package cn.galvedex.caicube.mvp.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.EditQuestionDetailAdapter;
import cn.galvedex.caicube.aliSpeech.AliVoiceService;
import cn.galvedex.caicube.bean.Accesstoken;
import cn.galvedex.caicube.bean.ArtMsg;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.JsBean;
import cn.galvedex.caicube.bean.JsShareDetailBean;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.event.NewsDetailPingLunCountEvent;
import cn.galvedex.caicube.event.SetVoiceTitleEvent;
import cn.galvedex.caicube.event.SystemFontChangeEvent;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.mvp.view.DraggableFloatView;
import cn.galvedex.caicube.mvp.view.DraggableFloatWindow;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.AddScoreUtil;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.widget.CustomFontSizeView;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class NewsDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, View.OnClickListener {

    private static final String TAG = "NewsDetailActivity";
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    private ImageView iv_fav;
    @BindView(R.id.tv_good_count)
    TextView tvGoodCount;
    @BindView(R.id.tv_comment)
    EditText tvComment;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading)
    GifImageView loading;

    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.ll_netError)
    LinearLayout llNetError;

    @BindView(R.id.reconnectNet)
    FontIconView reconnectNet;//重试按钮

    /**
     * Looked up by id in initViewsAndEvents instead of bound, and null-checked in the lifecycle
     * methods before use.
     */
    private WebView mWebView;
    private FrameLayout webView;
    private EditQuestionDetailAdapter adapter;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_edit1)
    LinearLayout llEdit1;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_pride)
    LinearLayout llPride;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @BindView(R.id.icon_collection_fill)
    FontIconView iconCollectionFill;
    @BindView(R.id.icon_collection)
    FontIconView iconCollection;
    @BindView(R.id.icon_pride)
    FontIconView iconPride;
    @BindView(R.id.icon_pride_fill)
    FontIconView iconPrideFill;

    @BindView(R.id.ll_link_share)
    FontIconView llLinkShare;

    @BindView(R.id.ll_voice)
    FontIconView llVoice;
    @BindView(R.id.ll_font)
    FontIconView llFont;

    @BindView(R.id.txt_close)
    TextView txtClose;

    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;
    @BindView(R.id.activity_root)
    LinearLayout activityRoot;
    private MaterialProgressBar progress;
    private boolean isEt_comment_show = false;
    private int page = 0;//首页分页默认从0开始
    private boolean isRefresh = false;
    private boolean isPingLun = false;
    private Disposable disposable;
    private boolean isCol = false;
    private boolean isFav = false;
    /**
     * Starts as the 'recid' extra, or -1 when that extra is absent, and is replaced by the id
     * parsed from each finished page's URL. collectiong and pride reject only 0.
     */
    private int newsId;
    /**
     * Content type from the 'type' extra, default 0. Types 1, 4, 5 and 10 hide the comment bar,
     * voice and font buttons and show a close button; types 10 and 11 also lead to MainActivity3
     * on leaving when no ad_sort extra was given.
     */
    private int type;
    /**
     * Page URL. It starts as the launch URL, is replaced in onPageFinished by the URL the WebView
     * reports, and is emptied by onClick when it contains about:blank.
     */
    private String url;
    private String title;
    /**
     * Copied once from the launch id and passed to addComments as its id argument.
     */
    private int comment_target_id;
    /**
     * Launch URL used by share(SHARE_MEDIA); it is not updated when the WebView moves to another
     * page.
     */
    private String shareUrl;
    private String share_imgUrl;
    private int pinglunCount;

    /**
     * Font size index 0..3, which updateFontSize maps to page sizes 1..4. Starts at 1 and is
     * reloaded from the 'text_size' preference after each successful page finish.
     */
    private int fontPosition = 1;
    private boolean isShow = false;
    /**
     * Set by conn when the voice service connects and cleared when it disconnects.
     */
    private boolean isBind = false;
    private AliVoiceService service = null;
    /**
     * True only after getArtMsg gets code 0 with non-empty content. Read-aloud, the comment list,
     * sending, favorites, likes and the bottom share button do nothing while it is false.
     */
    private boolean isGetMsg = false;
    /**
     * Headers sent with every load of the app's own pages: a client tag holding the app version
     * and the stored identity token. Links to other hosts are loaded with a copy that lacks the
     * token.
     */
    HashMap extraHeaders = new HashMap();
    LinearLayout root;


    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;


    /**
     * Reads the launch extras, sets the toolbar for the content type, then configures and loads
     * the WebView, and finally wires the scroll and comment-focus listeners. The loading GIF shown
     * here is hidden by onPageStarted or by a 500 response.
     */
    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        loading.setVisibility(View.VISIBLE);

        // Binding is asynchronous: service stays null until onServiceConnected runs, and showFloat
        // uses it directly.
        startService();

        mWebView = (WebView) findViewById(R.id.content);

        type = getIntent().getIntExtra("type", 0);
        newsId = getIntent().getIntExtra("recid", -1);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        ADbackgroun = getIntent().getStringExtra("ad_sort");
        // Seeds the id stack with the launch article, so getArtMsg and addComments have an id
        // before any page has finished loading.
        newsIds.add(newsId);
        comment_target_id = newsId;
        shareUrl = url;

        LogUtils.d("shareUrl====" + shareUrl);

        // A missing or blank summary becomes a single space, so the share description handed to
        // UMWeb is never null or empty.
        summary = getIntent().getStringExtra("summary");
        if (CommonUtils.isEmpty(summary)) {
            summary = " ";
        }

        llBack.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        // The title starts fully transparent and is faded in by the scroll listener below.
        txtTitle.setAlpha(0);

        // Built once; a login that happens after launch does not refresh the Access-Token value
        // sent with later loads.
        extraHeaders.put("Client-Info", "andApp_" + SystemUtil.getVersion(this));
        extraHeaders.put("Access-Token", SPUtils.getInstance().getString("identity"));

        // Types 1, 4, 5 and 10 show a plain page: no comment bar, no voice or font buttons, and a
        // close button in their place.
        if (type == 4 || type == 5 || type == 1 || type == 10) {
            llEdit.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            llFont.setVisibility(View.INVISIBLE);
            txtClose.setVisibility(View.VISIBLE);
        } else {
            llEdit.setVisibility(View.VISIBLE);
            llVoice.setVisibility(View.VISIBLE);
            llFont.setVisibility(View.VISIBLE);
            txtClose.setVisibility(View.GONE);
        }

        // Only type 1 gets the link-share icon, which opens the share dialog without waiting for
        // article info.
        if (type == 1)
            llLinkShare.setVisibility(View.VISIBLE);

        if (type == 1)
            txtTitle.setText(title);


        progress = (MaterialProgressBar) findViewById(R.id.progress);
        initWebView(mWebView);

        // Any scroll shrinks the float window and fades the title in. maxScroll is 0 unless set,
        // so it becomes 1000 px: at scrollY 250 the inner alpha is (1000 - 250) / 1000 = 0.75 and
        // the title alpha is 0.25, and from 1000 on the title is fully opaque.
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (mFloatWindow != null)
                    mFloatWindow.showLittle();

                if (maxScroll == 0) {
                    maxScroll = 1000;
                }
                if (scrollY >= maxScroll) {
                    txtTitle.setAlpha(1.0f);
                } else {

                    float alpha = (maxScroll - scrollY) * 1.0f / maxScroll;
                    txtTitle.setAlpha((float) (1.0f - alpha * 1.0));
                }

            }
        });
        // Switches the bottom bar between idle and composing. Losing focus discards any unsent
        // text and restores the favorite, comment and share buttons. Gaining focus while logged
        // out opens login and leaves the bar idle.
        tvComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    btnSend.setVisibility(View.GONE);

                    //失去焦点
                    llCollection.setVisibility(View.VISIBLE);
                    llComment.setVisibility(View.VISIBLE);
                    llShare.setVisibility(View.VISIBLE);

                    tvComment.setText("");
                    tvComment.setHint("评一下");
                } else {

                    if (MyApplication.isLogin()) {
                        btnSend.setVisibility(View.VISIBLE);

                        llCollection.setVisibility(View.GONE);
                        llComment.setVisibility(View.GONE);
                        llShare.setVisibility(View.GONE);

                        tvComment.setText("");
                        tvComment.setHint("我来说两句…");

                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            }
        });

    }


    /**
     * Tracks the AliVoiceService binding; the cast assumes the service hands back its own
     * MyBinder, whose getService supplies the instance used by showFloat.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBind = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBind = true;
            // 得到服务对象
            AliVoiceService.MyBinder binder = (AliVoiceService.MyBinder) service;
            NewsDetailActivity.this.service = binder.getService();
        }
    };

    /**
     * Binds rather than starts the service. With BIND_AUTO_CREATE the service is created if needed
     * and lives while a binding exists; onDestroy unbinds it.
     */
    private void startService() {
        Intent intent = new Intent(this, AliVoiceService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Resets paging state; addComments calls it after a successful post.
     */
    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
    }

    @Override
    public void onLoadMore() {
        isPingLun = false;
    }

    /**
     * Share description from the 'summary' extra, set to a space when empty.
     */
    private String summary;

    /**
     * Every listed view, including the close and retry buttons, is ignored while url is empty or
     * contains about:blank.
     */
    @OnClick({R.id.ll_comment, R.id.ll_share, R.id.btn_send, R.id.ll_collection,
            R.id.ll_pride, R.id.ll_link_share, R.id.ll_img_right, R.id.ll_font, R.id.ll_voice, R.id.tv_comment, R.id.txt_close,R.id.reconnectNet})
    @Override
    public void onClick(View v) {
        // An about:blank url is cleared so the emptiness check that follows treats it as missing.
        if(!CommonUtils.isEmpty(url)){
            if(url.contains("about:blank")){
                url = "";
            }
        }

        if(CommonUtils.isEmpty(url)){
            return;
        }


        Intent intent;
        switch (v.getId()) {
            case R.id.ll_font://字体设置
                showFontDialog();
                break;
            case R.id.ll_voice://语音朗读
                //判断当前时间
                long nowTime = System.currentTimeMillis();
                if (nowTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = nowTime;
                    if (isGetMsg)
                        if (commonROMPermissionCheck(this)) {
                            showFloat();

                            if (title != null) {
                                SetVoiceTitleEvent setVoiceTitleEvent = new SetVoiceTitleEvent();
                                setVoiceTitleEvent.setTitle(title);
                                EventBus.getDefault().post(setVoiceTitleEvent);
                            }
                        } else {
                            requestAlertWindowPermission();
                        }
                }
                break;
            case R.id.tv_comment://文章评论
                // Requesting focus fires the focus listener, which switches the bar into composing
                // mode.
                if (MyApplication.isLogin()) {
                    tvComment.setFocusable(true);
                    tvComment.setFocusableInTouchMode(true);
                    tvComment.requestFocus();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // Opens CommonActivity with the current newsId as 'artid' and the type as 'qtype'.
            case R.id.ll_comment://跳转查看所有评论
                if (isGetMsg) {
                    intent = new Intent();
                    intent.setClass(NewsDetailActivity.this, CommonActivity.class);
                    intent.putExtra("artid", newsId);
                    intent.putExtra("qtype", type);
                    startActivity(intent);
                }
                break;
            case R.id.ll_img_right://分享
                if (isGetMsg)
                    showShareDialog();
                break;
            case R.id.btn_send://提交评论
                // An empty comment only shows a message, and the bar stays in composing mode.
                if (tvComment.getText().toString() == null || tvComment.getText().toString().equals("")) {
                    showMsg("评论不能为空");
                } else if (isGetMsg) {
                    if (!MyApplication.isLogin()) {
                        showGoLoginDialog();
                    } else {
                        // The bar is reset to idle right after the request starts, without waiting
                        // for the reply.
                        addComments(comment_target_id, type, 0, 0, tvComment.getText().toString());
                        btnSend.setVisibility(View.GONE);

                        llCollection.setVisibility(View.VISIBLE);
                        llComment.setVisibility(View.VISIBLE);
                        llShare.setVisibility(View.VISIBLE);

                        tvComment.setText("");
                        tvComment.setHint("评一下");

                        // Moving focus to the favorite button fires the comment field's focus
                        // listener, which repeats the idle reset.
                        llCollection.setFocusable(true);
                        llCollection.setFocusableInTouchMode(true);
                        llCollection.requestFocus();
                    }
                }
                break;
            case R.id.ll_collection://收藏
                // Logged-out users go to login; logged-in users act only after article info has
                // loaded.
                if (MyApplication.isLogin()) {
                    if (isGetMsg)
                        collectiong();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_pride://点赞
                if (MyApplication.isLogin()) {
                    if (isGetMsg)
                        pride();
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_share://分享
                if (isGetMsg)
                    showShareDialog();
                break;
            case R.id.ll_link_share: // 分享
                // Unlike the bottom share button, the link-share icon does not check isGetMsg.
                showShareDialog();
                break;
            // Clears the error flag before reloading so the next onPageFinished treats the load as
            // a success, and restores the toolbar that onReceivedHttpError hid.
            case R.id.reconnectNet://重试按钮
                progress.setVisibility(View.VISIBLE);
                llNetError.setVisibility(View.GONE);
                llEdit.setVisibility(View.VISIBLE);

                llVoice.setVisibility(View.VISIBLE);
                llFont.setVisibility(View.VISIBLE);
                llEdit1.setVisibility(View.VISIBLE);

                isWebError = false;
                mWebView.loadUrl(url, extraHeaders);

                break;
            case R.id.txt_close:
                finish();
                break;
        }
    }


    /**
     * Opens the system overlay-permission page for this package; the return arrives in
     * onActivityResult under REQUEST_CODE.
     */
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored and permission is read again with canDrawOverlays; below API M
        // nothing is shown.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showFloat();
                }
            }
        }
    }

    /**
     * The toolbar back button closes the screen without stepping back through WebView history. For
     * types 10 and 11 launched without an ad_sort extra it first opens MainActivity3.
     */
    @OnClick(R.id.ll_back)
    public void onBackClick() {
        if(type == 10 || type == 11){
            if(ADbackgroun==null || ADbackgroun.equals("")) {
                startActivity(new Intent(this, MainActivity3.class));
            }
        }
        finish();
    }


    /**
     * Hardware Back steps through WebView history first, popping the newest newsIds entry each
     * step so the last entry follows the page shown. With no history it leaves like onBackClick.
     * The key is consumed either way; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                if (!newsIds.isEmpty()) {
                    newsIds.remove(newsIds.size() - 1);
                }
                mWebView.goBack();
            } else {
                if(type == 10 || type == 11) {
                    if(ADbackgroun==null || ADbackgroun.equals("")) {
                        startActivity(new Intent(this, MainActivity3.class));
                    }
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the favorite. artMsg.getFavorite() is 0 when the article is not a favorite and
     * otherwise holds the favorite record id, which the delete request sends. The direction comes
     * from the last fetched artMsg, and each reply triggers getArtMsg to redraw icons and counts.
     */
    private void collectiong() {
        if (newsId == 0) {
            showErrorMsg("参数错误");
            return;
        }
        if (type == -1) {
            showErrorMsg("参数错误");
            return;
        }
        // Nothing happens before the first successful getArtMsg has filled artMsg.
        if(artMsg==null)
            return;
        if (artMsg.getFavorite()==0) {
            JSONObject jsonObject = new JSONObject();
            // Adding uses the current newsId and type, the same body shape that pride sends.
            jsonObject.put("artid", newsId);
            jsonObject.put("qtype", type);

            String string = jsonObject.toString();


            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            RetrofitManager.getInstance(mContext).getService().addFav(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Each request overwrites disposable, so onDestroy disposes only the
                            // most recent favorite or like call.
                            disposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult result) {
                            LogUtils.getResult(result);
                            if (result.getCode() == 0) {
                                isCol = true;
                                NewsDetailActivity.this.showSuccessMsg("收藏成功");
                            }
                            // Refreshes even when the code is non-zero, so the icons follow the
                            // server state either way.
                            getArtMsg();//刷新文章信息

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network errors are only logged; no refresh or message follows.
                            LogUtils.d("Throwable" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            JSONObject jsonObject = new JSONObject();
            if(artMsg==null)
                return;
            // recid carries the favorite record id taken from artMsg, not the article id.
            jsonObject.put("recid", artMsg.getFavorite());
            String string = jsonObject.toString();
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            RetrofitManager.getInstance(mContext).getService().delFav(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult result) {
                            LogUtils.getResult(result);
                            if (result.getCode() == 0) {
                                isCol = false;
                                NewsDetailActivity.this.showSuccessMsg("已取消");
                            }
                            getArtMsg();//刷新文章信息
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("Throwable" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Same toggle as collectiong, for likes: getPraise() of 0 means not liked, otherwise it is the
     * like record id sent to delPride. Each reply refreshes through getArtMsg.
     */
    private void pride() {
        if (newsId == 0) {
            showErrorMsg("参数错误");
            return;
        }
        if (type == -1) {
            showErrorMsg("参数错误");
            return;
        }
        if(artMsg==null)
            return;
        if (artMsg.getPraise() == 0) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("artid", newsId);
            jsonObject.put("qtype", type);
            String string = jsonObject.toString();

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            RetrofitManager.getInstance(mContext).getService().addPride(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult result) {
                            LogUtils.getResult(result);
                            if (result.getCode() == 0) {
                                isFav = true;
                                NewsDetailActivity.this.showSuccessMsg("点赞成功");
                            }
                            getArtMsg();//刷新文章信息
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("Throwable" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            if(artMsg==null)
                return;
            JSONObject jsonObject = new JSONObject();
            // The like record id from artMsg identifies what to delete.
            jsonObject.put("recid", artMsg.getPraise());
            String string = jsonObject.toString();
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString());
            RetrofitManager.getInstance(mContext).getService().delPride(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseGenericResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(BaseGenericResult result) {
                            LogUtils.getResult(result);
                            if (result.getCode() == 0) {
                                isFav = false;
                                NewsDetailActivity.this.showSuccessMsg("已取消");
                            }
                            getArtMsg();//刷新文章信息
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("Throwable" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Bottom sheet with four size labels and a slider. Each choice highlights its label, saves
     * 'text_size', posts SystemFontChangeEvent for other screens and pushes the size into the page
     * through updateFontSize.
     */
    private void showFontDialog() {
        final Dialog dialog = new Dialog(this, R.style.news_detail_shoucang_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_detail_font_dialog_layout, null);

        CustomFontSizeView sizeView = root.findViewById(R.id.sizeView);
        final TextView tv_small = root.findViewById(R.id.tv_small);
        final TextView tv_normal = root.findViewById(R.id.tv_normal);
        final TextView tv_large = root.findViewById(R.id.tv_large);
        final TextView tv_large_large = root.findViewById(R.id.tv_large_large);

        // The saved value, default 1, picks the highlighted label and the slider position; a value
        // outside 0..3 highlights none.
        int tv = SPUtils.getInstance().getInt("text_size", 1);
        switch (tv) {
            case 0:
                tv_small.setTextColor(getResources().getColor(R.color.login_get_code));
                tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                break;
            case 1:
                tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_normal.setTextColor(getResources().getColor(R.color.login_get_code));
                tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                break;
            case 2:
                tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large.setTextColor(getResources().getColor(R.color.login_get_code));
                tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                break;
            case 3:
                tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large_large.setTextColor(getResources().getColor(R.color.login_get_code));
                break;
            default:
                break;
        }

        // Label taps set fontPosition before calling updateFontSize, because that method reads the
        // field when its posted task runs.
        root.findViewById(R.id.tv_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeView.setCurrentProgress(0);
                sizeView.invalidate();
                tv_small.setTextColor(getResources().getColor(R.color.login_get_code));
                tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));

                SPUtils.getInstance().put("text_size", 0);
                EventBus.getDefault().post(new SystemFontChangeEvent());
                fontPosition = 0;
                updateFontSize();
            }
        });
        root.findViewById(R.id.tv_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeView.setCurrentProgress(1);
                sizeView.invalidate();
                tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_normal.setTextColor(getResources().getColor(R.color.login_get_code));
                tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));

                SPUtils.getInstance().put("text_size", 1);
                EventBus.getDefault().post(new SystemFontChangeEvent());
                fontPosition = 1;
                updateFontSize();
            }
        });
        root.findViewById(R.id.tv_large).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeView.setCurrentProgress(2);
                sizeView.invalidate();
                tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large.setTextColor(getResources().getColor(R.color.login_get_code));
                tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));

                SPUtils.getInstance().put("text_size", 2);
                EventBus.getDefault().post(new SystemFontChangeEvent());
                fontPosition = 2;
                updateFontSize();
            }
        });
        root.findViewById(R.id.tv_large_large).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeView.setCurrentProgress(3);
                sizeView.invalidate();
                tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                tv_large_large.setTextColor(getResources().getColor(R.color.login_get_code));

                SPUtils.getInstance().put("text_size", 3);
                EventBus.getDefault().post(new SystemFontChangeEvent());
                fontPosition = 3;
                updateFontSize();
            }
        });
        sizeView.setCurrentProgress(tv);
        sizeView.setOnPointResultListener(new CustomFontSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int currentPoint) {
                // The slider reports 0..3; fontPosition is set first because updateFontSize reads
                // it.
                fontPosition = currentPoint;
                switch (currentPoint) {
                    case 0:
                        tv_small.setTextColor(getResources().getColor(R.color.login_get_code));
                        tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                        break;
                    case 1:
                        tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_normal.setTextColor(getResources().getColor(R.color.login_get_code));
                        tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                        break;
                    case 2:
                        tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_large.setTextColor(getResources().getColor(R.color.login_get_code));
                        tv_large_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                        break;
                    case 3:
                        tv_small.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_normal.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_large.setTextColor(getResources().getColor(R.color.share_new_blace));
                        tv_large_large.setTextColor(getResources().getColor(R.color.login_get_code));
                        break;
                    default:
                        break;
                }
                updateFontSize();
                SPUtils.getInstance().put("text_size", currentPoint);
                EventBus.getDefault().post(new SystemFontChangeEvent());
            }
        });

        root.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Re-applies the current fontPosition to the page when the dialog opens.
        updateFontSize();

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window attributes are set after show(): the sheet is pinned to the bottom, animated and
        // as wide as the screen.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            window.setAttributes(lp);
        }
    }


    /**
     * Posts to the WebView's thread and sends the page a 'changefont' event. Index 0..3 becomes
     * fontsize '1'..'4', so fontPosition 2 sends fontsize 3; any other value sends nothing.
     */
    private void updateFontSize() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (fontPosition == 0) {
                    mWebView.loadUrl("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"1\"}')");
                } else if (fontPosition == 1) {
                    mWebView.loadUrl("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"2\"}')");
                } else if (fontPosition == 2) {
                    mWebView.loadUrl("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"3\"}')");
                } else if (fontPosition == 3) {
                    mWebView.loadUrl("javascript:window.eventDispatcher('changefont', '{\"fontsize\":\"4\"}')");
                }
            }
        });
    }

    /**
     * Each platform button checks that its app is installed before sharing the launch page, and
     * the dialog stays open when it is not. WEIXIN_CIRCLE is checked against the WEIXIN install.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.news_detail_shoucang_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_detail_share_dialog_layout, null);

        root.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            // 210 dp tall.
            lp.height = ConvertUtils.dp2px(210);
            window.setAttributes(lp);

        }
    }

    /**
     * Only errors are acted on, by logging; start, success and cancel are silent.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                LogUtils.e(TAG, "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Shares content chosen by the page: the image, link, title and text all come from the bean
     * received over the bridge. The thumbnail is requested in PNG format.
     */
    private void share(SHARE_MEDIA type, JsShareDetailBean bean) {
        UMImage image = new UMImage(this, bean.getShareImageURL());//网络图片
        image.compressFormat = Bitmap.CompressFormat.PNG;//设置缩略图格式
        UMWeb web = new UMWeb(bean.getShareUrl());
        web.setTitle(bean.getShareTitle());//标题
        web.setDescription(bean.getShareContent());//描述
        web.setThumb(image);  //缩略图

        new ShareAction(this).setPlatform(type).setCallback(umShareListener).withMedia(web).share();
    }

    //删除分享地址的标记
    private void share(SHARE_MEDIA type) {
        // Shares the launch page with a fixed thumbnail image, the launch title and the summary.
        UMImage image = new UMImage(this, "https://app.newsapp.example/nweb/res/app/img/wxshare.png");//网络图片
        image.compressFormat = Bitmap.CompressFormat.PNG;//设置缩略图格式
        // Removes the 'client_type=1&' marker, so '...?client_type=1&artid=5' becomes
        // '...?artid=5'. A URL without the exact marker is shared unchanged.
        UMWeb web = new UMWeb(shareUrl.replace("client_type=1&", ""));
        web.setTitle(title);//标题
        web.setDescription(summary);//描述
        web.setThumb(image);  //缩略图

        new ShareAction(this).setPlatform(type).setCallback(umShareListener).withMedia(web).share();
    }


    /**
     * Set by a 500 response and cleared by the retry button; onPageFinished shows the error layer
     * while it is true.
     */
    boolean isWebError = false;
    /**
     * Written on the UI thread by the page callbacks and read by JSObject, whose methods WebView
     * runs on its own background thread; volatile makes the latest value visible there.
     */
    private volatile boolean isBridgeAllowed = false;
    /**
     * 初始化webView
     */
    private void initWebView(final WebView webView) {
        // Turns on JavaScript, DOM storage and file access, sets up the app cache, appends a
        // marker to the user agent, exposes JSObject as clf_android, installs both clients and
        // starts the first load.
        WebSettings settings = webView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        String ua = webView.getSettings().getUserAgentString();
        // ';dhclfApp' is appended to the default user agent rather than replacing it.
        webView.getSettings().setUserAgentString(ua+";dhclfApp");
        LogUtils.d("webView + "+webView.getSettings().getUserAgentString());
        settings.setBlockNetworkImage(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        // Exposed to every page, but each bridge method returns at once unless isBridgeAllowed is
        // true for the current page.
        webView.addJavascriptInterface(new JSObject(this), "clf_android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Past 90 the bar is hidden; setProgress still runs on the hidden bar. Only the
                // retry button shows it again.
                if (newProgress > 90) {
                    progress.setVisibility(View.INVISIBLE);
                }
                progress.setProgress(newProgress);

            }

            // Fullscreen video: switches to landscape, hides the WebView, title bar and bottom
            // bar, and hosts the player view in flVideoContainer on a black background.
            // onHideCustomView reverses each step and empties the container.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("ToVmp", "onShowCustomView");
                setLand();
                webView.setVisibility(View.GONE);
                llTitle.setVisibility(View.GONE);
                llEdit.setVisibility(View.GONE);
                activityRoot.setBackgroundColor(getResources().getColor(R.color.full_black));
                flVideoContainer.setVisibility(View.VISIBLE);
                flVideoContainer.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                setPort();
                webView.setVisibility(View.VISIBLE);
                llTitle.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                activityRoot.setBackgroundColor(getResources().getColor(R.color.item_bg_color));
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();
                super.onHideCustomView();
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("--onPageStarted----------------------------------------------"+ url);
                // Recomputed for each starting URL, so moving to a page outside the allowed set
                // turns the bridge off.
                isBridgeAllowed = isTrustedUrl(url);
                loading.setVisibility(View.GONE);
            }

            // Returns true on every path, so the WebView never follows a link by itself. Links to
            // the first checked host are only probed by getHeader. The app's page paths reload
            // with full headers and the bottom bar shown. The store link is ignored. Any other
            // link loads without the Access-Token header, with the bottom bar hidden.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String urlNow =  request.getUrl().toString();
                    if(!CommonUtils.isEmpty(request.getUrl().toString())) {
                        if (request.getUrl().toString().contains("att.newsapp.example")) {
                            getHeader(urlNow);
                        } else if (request.getUrl().toString().contains("https://app.newsapp.example/nweb") || request.getUrl().toString().contains("https://app.newsapp.example/mobile/clfnews") || request.getUrl().toString().equals("https://a.app.qq.com/o/simple.jsp?pkgname=cn.galvedex.caicube")) {
                            if(!request.getUrl().toString().equals("https://a.app.qq.com/o/simple.jsp?pkgname=cn.galvedex.caicube")) {

                                llEdit.setVisibility(View.VISIBLE);

                                llVoice.setVisibility(View.VISIBLE);
                                llFont.setVisibility(View.VISIBLE);
                                llEdit1.setVisibility(View.VISIBLE);
                                view.loadUrl(urlNow, extraHeaders);
                            }

                        } else {
                            llEdit.setVisibility(View.GONE);

                            llVoice.setVisibility(View.GONE);
                            llFont.setVisibility(View.INVISIBLE);
                            llEdit1.setVisibility(View.GONE);
                            HashMap otherHeaders = new HashMap(extraHeaders);
                            otherHeaders.remove("Access-Token");
                            view.loadUrl(urlNow, otherHeaders);
                        }
                    }
                } else
                    return true;

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, NewsDetailActivity.this.url);



                // After a 500 the finish only shows the error layer; no id parsing, article fetch
                // or font update happens.
                if(isWebError){
                    llNetError.setVisibility(View.VISIBLE);
                    Log.i("onReceivedError","onPageFinished net error");
                }
                else {
                    // Picks up a size chosen on another screen before updateFontSize runs below.
                    fontPosition = SPUtils.getInstance().getInt("text_size", 1);

                    llNetError.setVisibility(View.GONE);
                    // From here url follows the page actually shown, which the retry button and
                    // the float window use.
                    NewsDetailActivity.this.url = url;
                    isBridgeAllowed = isTrustedUrl(url);
                    // Image click handlers are attached again after every successful load.
                    setWebImageClick(view);

                    //对url进行解析，获取咨询id
                    String[] artidParts = NewsDetailActivity.this.url.split("\\?artid=");
                    // The id is the digits after '?artid=' or '?news_id=' up to the next '&', so
                    // 'x.html?artid=123&t=2' gives 123. Only a first query parameter matches. With
                    // neither, newsId falls back to the last stack entry. A non-numeric id throws
                    // NumberFormatException, caught below, leaving newsId and the stack unchanged.
                    String[] newsIdParts = NewsDetailActivity.this.url.split("\\?news_id=");
                    try {
                    if (artidParts != null && artidParts.length == 2) {
                        // 获取当前资讯id
                       newsId = Integer.parseInt(artidParts[1].split("&")[0]);
                        // Every successful parse pushes, so reloading the same page pushes its id
                        // again.
                        newsIds.add(newsId);
                    }else if (newsIdParts != null && newsIdParts.length == 2) {
                        // 获取当前资讯id
                    newsId = Integer.parseInt(newsIdParts[1].split("&")[0]);
                        newsIds.add(newsId);
                    }else if(!newsIds.isEmpty()){
                        newsId = newsIds.get(newsIds.size()-1);
                    }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Loads article state for the newest stacked id, which enables the toolbar
                    // actions.
                    getArtMsg();

                    updateFontSize();


                    // The 'loaded' event, which carries the identity token, is sent only while
                    // isBridgeAllowed is true.
                    if (isBridgeAllowed)
                        LoadFinish();
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);

            }

            // Only status 500 counts, for any resource the page requests; other statuses are
            // ignored. It hides the loader and bottom bar and sets the flag so the following
            // onPageFinished keeps the error layer.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if(500==errorResponse.getStatusCode()){
                    loading.setVisibility(View.GONE);
                    llNetError.setVisibility(View.VISIBLE);
                    isWebError = true;

                    llEdit.setVisibility(View.GONE);
                    llVoice.setVisibility(View.GONE);
                    llFont.setVisibility(View.INVISIBLE);
                    llEdit1.setVisibility(View.GONE);

                }

            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            // The older overload also returns true, so where it is called links are not followed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // The first load uses the launch url with both headers.
        webView.loadUrl(url, extraHeaders);
        Log.d("ClfApp", "initWebView: " + url);
        // pauseTimers in onPause affects every WebView in the process, so timers are resumed here
        // explicitly.
        webView.onResume();
        webView.resumeTimers();
    }


    /**
     * Sends a GET for the link on a new thread with a fresh OkHttpClient, and opens
     * AttachUrlActivity with the link only when the reply succeeds, its content-type equals
     * 'application/pdf' exactly and the activity is still running. Any other outcome, including a
     * missing header or a network failure, is only printed, and the WebView stays on its page.
     */
    public void getHeader(final String strurl) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    URL url = new URL(strurl);
                    Request request = new Request.Builder().url(url).build();
                    Call call = new OkHttpClient().newCall(request);
                    Response response = call.execute();
                    try {
                        if (response.isSuccessful()) {
                            if (response.header("content-type").equals("application/pdf") && mIsRunning) {
                                startActivity(new Intent(mContext, AttachUrlActivity.class).putExtra("title", "").putExtra("url", strurl));
                            }
                        }
                    } finally {
                        // Closing in finally releases the response whether or not the attachment
                        // screen was opened.
                        response.close();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        thread.start();
    }

    /**
     * Sends the stored identity token to the page as the payload of the 'loaded' event, as Gson
     * JSON wrapped in single quotes inside the script call.
     */
    private void LoadFinish() {

        Accesstoken accesstoken = new Accesstoken();
        accesstoken.setAccesstoken(SPUtils.getInstance().getString("identity"));
        Gson gson = new Gson();
        String json = gson.toJson(accesstoken);
        mWebView.loadUrl("javascript:window.eventDispatcher('loaded','" + json + "')");

    }

    /**
     * True for URLs beginning with the app's https host prefix, or equal to the exact URL the
     * activity was launched with; null gives false. The prefix ends with a slash, so a host that
     * only begins with the same name does not match.
     */
    private boolean isTrustedUrl(String pageUrl) {
        return pageUrl != null && (pageUrl.startsWith("https://app.newsapp.example/")
                || pageUrl.equals(getIntent().getStringExtra("url")));
    }

    /**
     * isFullVideo records the mode alongside the orientation change.
     */
    private void setLand() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullVideo = true;
        Log.i("ToVmp", "横屏");

    }

    private void setPort() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullVideo = false;
        Log.i("ToVmp", "竖屏");
    }

    /**
     * Injects two scripts that make article images open the native viewer: one walks elements of
     * class newsContent, the other the element with id Cp. An image is kept only if wider than 80
     * px while the isShow flag, which a filter-path match clears, is still set. Each kept image's
     * click passes the shared comma-joined src list and its own src to clf_android.openImage.
     */
    private void setWebImageClick(WebView webView) {
        String js = "javascript:(function(){" +
                "var contentbox = document.getElementsByClassName(\"newsContent\");" +
                " for(var j=0;j<contentbox.length;j++){" +
                "var objs = contentbox[j].getElementsByTagName(\"img\");" +
                " var imgUrl = \"\";" +
                "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" +
                "var isShow = true;" +
                "for(var i=0;i<objs.length;i++){" +
                "for(var j=0;j<filter.length;j++){" +
                "if(objs[i].src.indexOf(filter[j])>=0) {isShow = false; break;}}" +
                "if(isShow && objs[i].width>80){" +
                "imgUrl += objs[i].src + ',';" +
                "isShow = true;" +
                "    objs[i].onclick=function()" +
                "      {" +
                "          window.clf_android.openImage(imgUrl,this.src);" +
                "    }}}}})()";

        webView.loadUrl(js);
        String js2 = "javascript:(function(){" +
                "var contentbox = document.getElementById(\"Cp\");" +
                " var objs = contentbox.getElementsByTagName(\"img\");" +
                " var imgUrl = \"\";" +
                "var filter = [\"img//EventHead.png\",\"img//kong.png\",\"hdtz//button.png\"];" +
                "var isShow = true;" +
                "for(var i=0;i<objs.length;i++){" +
                "for(var j=0;j<filter.length;j++){" +
                "if(objs[i].src.indexOf(filter[j])>=0) {isShow = false; break;}}" +
                "if(isShow && objs[i].width>80){" +
                "imgUrl += objs[i].src + ',';" +
                "isShow = true;" +
                "    objs[i].onclick=function()" +
                "      {" +
                "          window.clf_android.openImage(imgUrl,this.src);" +
                "    }}}})()";
        webView.loadUrl(js2);
    }

    /**
     * Stack of article ids: seeded with the launch id, pushed when a finished page's URL yields an
     * id, popped by hardware Back. getArtMsg and addComments use its last entry.
     */
    List<Integer> newsIds = new ArrayList<>();


    /**
     * Handles the bridge 'share' action: platform 1..4 selects WEIXIN, WEIXIN_CIRCLE, SINA and QQ
     * and shares the launch page after an install check; any other number does nothing.
     */
    private void webShare(int platform) {
        switch (platform) {
            case 1:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                break;

            case 4:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Same platform numbers as webShare(int), but shares the content the page supplied in the
     * bean.
     */
    private void webShare(JsShareDetailBean sharedDetailBean) {
        switch (sharedDetailBean.getPlatform()) {
            case 1:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN,sharedDetailBean);
                break;
            case 2:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE,sharedDetailBean);
                break;
            case 3:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA,sharedDetailBean);
                break;

            case 4:
                if (!UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ,sharedDetailBean);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail2;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    class MyEtCommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CommonUtils.isEmpty(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Posts a comment and refreshes counts on success. The id argument is not sent; artid is the
     * last newsIds entry, or newsId when the stack is empty. The send button passes 0 for pid and
     * dlevel.
     */
    private void addComments(int id, int type, int pid, int dlevel, String content) {
        // When offline, shows the error layer and returns without posting.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(mContext.getResources().getString(R.string.net_error));
            llNetError.setVisibility(View.VISIBLE);
            return;
        }
        int newsId = this.newsId;
        if(!newsIds.isEmpty())
            newsId = newsIds.get(newsIds.size()-1);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("artid", newsId);
        jsonObject.put("qtype", type);
        jsonObject.put("pid", pid);
        jsonObject.put("dlevel", dlevel);
        jsonObject.put("content", content);
        String string = jsonObject.toString();


        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // The progress dialog is hidden in both onNext and onError, so it cannot stay up after a
        // reply.
        XKProgressDialog.show(mContext, "正在发布...");
        RetrofitManager.getInstance(mContext).getService().addComments(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult result) {
                        XKProgressDialog.hideDialog(mContext);
                        // On success NewsDetailPingLunCountEvent informs other screens and
                        // AddScoreUtil adds points under 'discuss'. A non-zero code only hides the
                        // dialog.
                        if (result.getCode() == 0) {
                            llEdit1.setVisibility(View.VISIBLE);
                            btnSend.setVisibility(View.GONE);

                            EventBus.getDefault().post(new NewsDetailPingLunCountEvent());

                            onRefresh();//刷新评论信息

                            showSuccessMsg("评论成功");
                            AddScoreUtil.addScore(mContext, "discuss");

                            getArtMsg();//刷新文章信息

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        XKProgressDialog.hideDialog(mContext);
                        LogUtils.d("Throwable" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private ArtMsg artMsg;

    /**
     * Fetches favorite, like, content and counts for the last stacked id and redraws the toolbar
     * icons and counters. A non-zero code leaves artMsg and isGetMsg as they were, and network
     * errors are ignored.
     */
    private void getArtMsg() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showErrorMsg(mContext.getResources().getString(R.string.net_error));

            llNetError.setVisibility(View.VISIBLE);
            return;
        }
        int newsId = this.newsId;
        if(!newsIds.isEmpty())
            newsId = newsIds.get(newsIds.size()-1);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("artid", newsId);
        jsonObject.put("qtype", type);
        String string = jsonObject.toString();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        RetrofitManager.getInstance(mContext).getService().getArtMsg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<ArtMsg>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<ArtMsg> result) {
                        try {
                            if (result.getCode() == 0) {
                                artMsg = null;
                                artMsg = new ArtMsg();
                                artMsg = result.getData();

                                isGetMsg = true;
                                // Empty content disables read-aloud and the gated actions, since
                                // showFloat speaks artMsg.getContent().
                                if (artMsg.getContent() == null || artMsg.getContent().equals("")) {
                                    isGetMsg = false;
                                } else {
                                    isGetMsg = true;
                                }
                                // A non-zero favorite or like record id shows the filled icon.
                                if(artMsg.getFavorite() != 0) {
                                    iconCollection.setVisibility(View.GONE);
                                    iconCollectionFill.setVisibility(View.VISIBLE);
                                    isFav = true;
                                } else {
                                    iconCollection.setVisibility(View.VISIBLE);
                                    iconCollectionFill.setVisibility(View.GONE);
                                    isFav = false;
                                }
                                if(artMsg.getPraise() != 0) {
                                    iconPride.setVisibility(View.GONE);
                                    iconPrideFill.setVisibility(View.VISIBLE);
                                    isCol = true;
                                } else {
                                    iconPride.setVisibility(View.VISIBLE);
                                    iconPrideFill.setVisibility(View.GONE);
                                    isCol = false;
                                }
                                // Without statistics both counts read 0; the comment badge is
                                // hidden whenever the discuss count is 0.
                                if(artMsg.getStatistics() == null){
                                    tvGoodCount.setText("0");
                                    tvCommentCount.setText("0");
                                    tvCommentCount.setVisibility(View.GONE);
                                }
                                else {
                                    tvGoodCount.setText(artMsg.getStatistics().getPraise()+"");
                                    tvCommentCount.setText(artMsg.getStatistics().getDiscuss()+"");
                                    if(artMsg.getStatistics().getDiscuss() == 0) {
                                        tvCommentCount.setVisibility(View.GONE);
                                    }
                                    else {
                                        tvCommentCount.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * Set by onPause so onResume resumes the WebView only after this activity paused it.
     */
    private boolean isPaused = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after launch skips this, since initWebView already resumed the WebView
        // and its timers.
        if (mWebView != null && isPaused) {
            mWebView.onResume();
            mWebView.resumeTimers();
            isPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers stops JavaScript timers for every WebView in the process; onResume
            // restarts them.
            mWebView.onPause();
            mWebView.pauseTimers();
            isPaused = true;
        }
        // The float window shrinks while the activity is in the background.
        if(mFloatWindow != null){
            mFloatWindow.showLittle();
        }
    }

    /**
     * Cleared in onDestroy; getHeader's thread checks it before opening the attachment screen.
     */
    private boolean mIsRunning = true;

    /**
     * From the 'ad_sort' extra; when null or empty, leaving a type 10 or 11 page opens
     * MainActivity3.
     */
    private String ADbackgroun = "";

    /**
     * Destroys the WebView, releases share resources, unregisters from EventBus if a bridge login
     * registered this activity, disposes the last favorite or like request and unbinds the voice
     * service.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        mIsRunning = false;
        super.onDestroy();

        UMShareAPI.get(this).release();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        // conn is bound at every start, so it is unbound here without a check.
        unbindService(conn);
    }

    private int maxScroll = 0;
    /**
     * fullVideo
     */
    boolean isFullVideo = false;
    /**
     * Last message parsed by the bridge; OnJSLoginSuccess reads its callback function and id to
     * answer the page.
     */
    JsBean jsBean = null;

    private DraggableFloatWindow mFloatWindow;

    /**
     * Starts speaking the article content through the bound service and shows the draggable float
     * window with the page's title, url, type and id, creating the window only once. It needs a
     * connected service and a loaded artMsg; the voice button checks isGetMsg first.
     */
    private void showFloat() {
        if (mFloatWindow == null) {
            mFloatWindow = DraggableFloatWindow.getDraggableFloatWindow(this, null);
        }
        service.start(artMsg.getContent() + "");
        mFloatWindow.show();
        mFloatWindow.setContent(title, url, type, newsId);

        isShow = true;

        if (title != null) {
            SetVoiceTitleEvent setVoiceTitleEvent = new SetVoiceTitleEvent();
            setVoiceTitleEvent.setTitle(title);
            EventBus.getDefault().post(setVoiceTitleEvent);
        }
        // Start resumes speech, stop pauses it, and close dismisses the window and calls the
        // static closeVoice.
        mFloatWindow.setOnTouchButtonListener(new DraggableFloatView.OnTouchButtonClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_voice_start://再次开始播放
                        service.resumeSpeaking();
                        break;
                    case R.id.ll_voice_stop://暂停播放
                        service.pauseSpeaking();
                        break;
                    case R.id.ll_voice_close://关闭
                        if (mFloatWindow != null) {
                            mFloatWindow.dismiss();
                            AliVoiceService.closeVoice();
                        }
                        break;
                }
            }
        });
    }


    private long mLastClickTime = 0;

    /**
     * Minimum gap in milliseconds between accepted voice-button taps.
     */
    public static final long TIME_INTERVAL = 3000L;

    // 通过反射检查悬浮窗权限
    private boolean commonROMPermissionCheck(Context context) {
        // Below API M overlay permission is granted at install, so true is returned. On M and
        // later canDrawOverlays is called by reflection, and a reflection failure is logged and
        // also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                Settings.canDrawOverlays(context);
                return (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return true;
    }

    /**
     * Answers the page's login request by calling window.<callbackFunction>('<callbackId>', ...)
     * with isloginsuccess 'true' or 'false'. The activity is registered for this event only after
     * a bridge 'login' action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent event) {
        if (event.getIsloginsuccess()) {
            mWebView.loadUrl("javascript:window." + jsBean.getCallbackFunction() + "('"
                    + jsBean.getCallbackId() + "', '{\"isloginsuccess\":\"true\"}')");
        } else {
            mWebView.loadUrl("javascript:window." + jsBean.getCallbackFunction() + "('"
                    + jsBean.getCallbackId() + "', '{\"isloginsuccess\":\"false\"}')");
        }
    }

    /**
     * Bridge object exposed as clf_android. WebView calls its methods on a background thread, and
     * each returns at once unless isBridgeAllowed is true.
     */
    private class JSObject {
        private Context context;

        public JSObject(Context context) {
            this.context = context;
        }

        /**
         * Parses the JSON message into JsBean and dispatches on its action: 'share' shares the
         * launch page, 'login' registers for the login result and opens login, and 'shareDetail'
         * shares the content the page supplied. Unknown actions are ignored, and parse errors,
         * including a null action, are caught and printed.
         */
        @JavascriptInterface
        public void WKJSBridge(String string) {
            if (!isBridgeAllowed)
                return;
            try {
                Gson gson = new Gson();
                jsBean = gson.fromJson(string, new TypeToken<JsBean>() {
                }.getType());
                if (jsBean.getAction().equals("share")) {
                    webShare(jsBean.getParams().getPlatform());
                }
                if (jsBean.getAction().equals("login")) {
                    // 登录结果由 OnJSLoginSuccess 回传给网页
                    if (!EventBus.getDefault().isRegistered(NewsDetailActivity.this))
                        EventBus.getDefault().register(NewsDetailActivity.this);
                    // Registration lasts until onDestroy, so each later login result is also
                    // reported to the page.
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                if (jsBean.getAction().equals("shareDetail")) {

                    JsShareDetailBean sharedDetailBean = jsBean.getJsShareDetailBean();
                    webShare(jsBean.getJsShareDetailBean());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Splits the comma-joined list and finds the clicked src, taking the last match if it
         * repeats and 0 if it is absent. String.split drops the trailing empty item, so 'a,b,c,'
         * with src 'b' opens ImageViewActivity at index 1.
         */
        @JavascriptInterface
        public void openImage(String img, String intentImg) {
            if (!isBridgeAllowed)
                return;
            String[] imgs = img.split(",");
            List imgurls = new ArrayList();
            for (String str : imgs) {
                imgurls.add(str);
            }
            int setIndex = 0;
            for (int i = 0; i < imgurls.size(); i++) {
                if (intentImg.equals(imgurls.get(i))) {
                    setIndex = i;
                }
            }
            startActivity(new Intent(NewsDetailActivity.this, ImageViewActivity.class).putExtra("imgUrlList", (Serializable) imgurls).putExtra("index", setIndex));
        }
    }
}
