/*
 * Shows the shop page of an opened service in a WebView and links that page to native features.
 * initViewsAndEvents reads the service bean, and setData then loads the shop address with two
 * access headers and attaches a JavaScript bridge. setListener then installs the navigation, title
 * and download handlers. Page callbacks arrive in webViewClickInterfaces, which accepts them only
 * while the current page shares the shop's scheme and host. They fill the shared share fields and
 * open the share dialog or share straight to a platform. A login-success event repeats the loading
 * steps with freshly read header values.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.GetServicesBean;
import cn.galvedex.caicube.bean.JsBean;
import cn.galvedex.caicube.bean.ShareBean;
import cn.galvedex.caicube.event.IsJSLoginSuccessEvent;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.pop.DownloadBottomPopup;
import cn.galvedex.caicube.utils.AJSInterface;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.utils.WebViewClickInterfaces;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自由者select 详情
 */

public class WebViewSirFragment extends BaseFragment implements WebViewClickInterfaces {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ic_code)
    ImageView icCode;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * Request headers built in setData and sent only on loads that go to the same scheme and host
     * as url.
     */
    private Map<String, String> map;
    private WebSettings settings;

    /**
     * Shop address taken from the argument bean; it stays empty unless the service is open, and
     * while empty isShopHost returns false for every page.
     */
    private String url = "";
    private String token;
    private String id;
    private GetServicesBean.DataBean dataBean;

    /**
     * 分享的参数
     */
    private String shareUrl;
    /**
     * Share fields shared by several callbacks: onPageFinished sets shareUrl, onReceivedTitle sets
     * title and description, and case 1 of webViewClickInterfaces overwrites all four before
     * sharing.
     */
    private String icon;
    private String title;
    private String description;

    private static final int THUMB_SIZE = 100;


    /**
     * Stores the bean under the key "DataBean", the same key that initViewsAndEvents and
     * OnJSLoginSuccess read back from the arguments.
     */
    public static WebViewSirFragment newInstance(GetServicesBean.DataBean dataBean) {
        WebViewSirFragment sirFragment = new WebViewSirFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataBean", dataBean);
        sirFragment.setArguments(bundle);
        return sirFragment;
    }

    /**
     * Installs the WebView and Chrome clients and the download listener on webView; both callers
     * run it right after setData.
     */
    public void setListener() {
        //创建WebViewClient对象
        webViewClient = new WebViewClient() {
            /**
             * 跳转时候的拦截监听
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty link loads nothing, but the method still returns true, so the WebView
                // does not follow it either.
                if (!TextUtils.isEmpty(url)) {
                    if (isShopHost(url)) {
                        webView.loadUrl(url, map);
                    } else {
                        webView.loadUrl(url);
                    }
                }
                // Returning true cancels the WebView's own navigation, so the explicit loadUrl
                // calls above are the only loads for the link.
                return true;
            }

            /**
             * 开始载入页面调用的，我们可以设定一个loading的页面，告诉用户程序在等待网络响应
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 在页面加载结束时调用，记录当前页面地址用于分享
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // shareUrl follows the last finished page, so share() links to the page being
                // viewed unless a case 1 callback has replaced it.
                shareUrl = url;
            }

            /**
             * 加载错误的时候会回调
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        webChromeClient = new WebChromeClient() {

            /**
             *  加载进度变化回调
             * @param view
             * @param newProgress
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            /**
             *  获取页面title
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //获取的标题同时作为分享标题和描述
                WebViewSirFragment.this.title = title;
                // The page title also serves as the share description until a case 1 callback
                // supplies its own.
                WebViewSirFragment.this.description = title;
            }
        };


        //设置WebViewClient监听
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Nothing is downloaded when the link is hit; the download starts only when the bottom
        // popup's click callback runs.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //拦截webView加载的文件链接，弹窗确认后调用系统自带的下载工具下载
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .asCustom(new DownloadBottomPopup(getContext(), url, new DownloadBottomPopup.OnclickInterface() {
                            @Override
                            public void onClick(String content) {

                                // The popup's content argument is not used; the url, disposition
                                // and mime type come from the onDownloadStart parameters.
                                downloadBySystem(url, contentDisposition, mimetype);
                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * 判断地址是否与店铺地址同源（协议与主机一致）
     */
    private boolean isShopHost(String target) {
        // Returns false whenever the shop address or the target is empty, so nothing counts as a
        // shop page before url is set.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        return baseHost != null && baseScheme != null
                && baseHost.equalsIgnoreCase(dest.getHost())
                && baseScheme.equalsIgnoreCase(dest.getScheme());
    }

    /**
     * 使用系统自带的下载功能下载文件
     *
     * @param url
     * @param contentDisposition 包含文件名称
     * @param mimetype 文件的类型
     */
    private void downloadBySystem(final String url, String contentDisposition, String mimetype) {
        // Queues the file with the system DownloadManager, so the download continues and shows a
        // notification outside this fragment.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        // 通知栏需要显示，下载完成后仍保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // Only Wi-Fi is allowed and metered networks are refused, so on mobile data the request
        // waits in the queue until Wi-Fi is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        // The name is guessed from the disposition, the url and the mime type, and the file goes
        // into the public Downloads directory.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // Needs the fragment to be attached, because the system service is taken from
        // getActivity().
        DownloadManager dm = (DownloadManager)getActivity(). getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }



    /**
     * Enables JavaScript, builds the header map and loads the shop page. The token and user id are
     * read again on each call, so a call after login sends the new values.
     */
    protected void setData() {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        map = new HashMap<>();
        token = SPUtils.getInstance().getString("identity");
        id = String.valueOf(UserManager.getUserId());
        map.put("Access-Token", token);
        map.put("Access-Value", id);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        //设置是否开启缩放工具
        settings.setBuiltInZoomControls(false);
        //是否开启自适应模式
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        // Pages are always fetched from the network rather than from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);


        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url, map);

        // Registers the bridge under the name returned by getInterface(), passing this fragment as
        // its WebViewClickInterfaces receiver.
        addJSInterface(webView);
    }

    @JavascriptInterface
    public void addJSInterface(WebView mWebView) {

        AJSInterface ajsi = new AJSInterface(getActivity(), mWebView, this);
        mWebView.addJavascriptInterface(ajsi, ajsi.getInterface());
    }

    @Override
    public void initInjector() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.liberty_sir_items_fragment;
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Unregisters the EventBus subscription made in initViewsAndEvents; the isRegistered check
     * matches the guarded registration there.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 页面回调
     *
     * @param value
     * @param data
     */
    @Override
    public void webViewClickInterfaces(int value, String data) {
        // 只听商城自己的页面：从链接打开的别家网页不能调原生接口
        if (!isShopHost(webView.getUrl())) {
            return;
        }
        switch (value) {
            case 1:
                ShareBean shareBean = new Gson().fromJson(data, ShareBean.class);
                this.description = shareBean.getDescription();
                this.icon = shareBean.getIcon();
                this.title = shareBean.getTitle();
                this.shareUrl = SystemUtil.getURl(shareBean.getUrl());
                showShareDialog();
                break;
            case 101:
                //网页发起的分享
                Type loginType = new TypeToken<JsBean>() {
                }.getType();
                JsBean loginBean = new Gson().fromJson(data, loginType);
                // Platform codes 1 to 4 map to WeChat, Moments, Weibo and QQ in webShare.
                int platformStr = loginBean.getParams().getPlatform();
                webShare(platformStr);
                break;
        }
    }

    /**
     * Codes outside 1 to 4 do nothing. Each case first checks that the app is installed; code 2
     * checks WeChat because Moments sharing goes through WeChat.
     */
    private void webShare(int platform) {
        // 1微信：{ params:{ platform: 1} }
        // 2朋友圈：{ params:{ platform: 2} }
        // 3微博：{ params:{ platform: 3} }
        // 4qq：{ params:{ platform: 4} }
        switch (platform) {
            case 1:
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                break;
            case 4:
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                break;
        }
    }


    /**
     * 分享
     */
    private void showShareDialog() {
        // Bottom dialog with four platform rows and a cancel button. A row dismisses the dialog
        // only after calling share, so a missing app leaves it open with a message.
        final Dialog shoucangDialog = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        //填充对话框的布局
        LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_share_dialog_layout, null);
        //初始化视图
        root.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN);
                shoucangDialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                shoucangDialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                shoucangDialog.dismiss();
            }
        });
        root.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    showMsg("您还没有安装QQ");
                    return;
                }
                share(SHARE_MEDIA.QQ);
                shoucangDialog.dismiss();
            }
        });
        root.findViewById( R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoucangDialog.dismiss();
            }
        });
        //将布局设置给Dialog
        shoucangDialog.setContentView(root);
        shoucangDialog.setCancelable(true);
        shoucangDialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after show(), giving a bottom sheet that spans the
        // screen width and is 210dp tall.
        shoucangDialog.show();
        //获取Dialog所在的窗体
        Window dialogWindow = shoucangDialog.getWindow();
        //设置Dialog从窗体底部弹出
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = ConvertUtils.dp2px(210);
            dialogWindow.setAttributes(lp);
        }

    }

    /**
     * Every callback is empty, so the outcome of a share is not reported to the user or to the
     * page.
     */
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
     * Builds a web share from the shared fields. The thumbnail falls back to a fixed default image
     * when icon is empty, and the link falls back to url when shareUrl is empty.
     */
    private void share(SHARE_MEDIA type) {

        UMImage thumb = new UMImage(getContext(), TextUtils.isEmpty(icon) ?
                "https://app.sharehost.example/nweb/res/app/img/wxshare.png" : icon);
        thumb.compressFormat = Bitmap.CompressFormat.PNG;
        String link = TextUtils.isEmpty(shareUrl) ? url : shareUrl;
        // If both the page link and the shop address are empty, nothing is shared and no message
        // is shown.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Strips the literal "client_type=1&", so ...?client_type=1&id=5 becomes ...?id=5, while a
        // trailing "client_type=1" with no "&" after it is kept.
        UMWeb web = new UMWeb(link.replace("client_type=1&", ""));
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(thumb);
        new ShareAction(getActivity()).setPlatform(type).setCallback(umShareListener).withMedia(web).share();

    }

    /**
     * Set in onPause and cleared in onResume; no other code reads it.
     */
    private boolean up = false;

    @Override
    public void onPause() {
        super.onPause();
        up = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (up) {
            up = false;
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The subscription is made before the arguments are read, so a later login event reaches
        // OnJSLoginSuccess even when the service is closed now.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Expects the arguments set by newInstance. Only an open service shows the WebView;
        // otherwise the layout's own visibility of webView and rlOpen is kept.
        dataBean = (GetServicesBean.DataBean) getArguments().getSerializable("DataBean");
        if (dataBean != null) {
            if (dataBean.isIs_open()) {
                url = dataBean.getExtension().getShop_url();
                //当前开启可以显示
                webView.setVisibility(View.VISIBLE);
                rlOpen.setVisibility(View.GONE);

                //设置文本字体为正常
                webView.getSettings().setTextZoom(100);
                setData();
                setListener();
            }
        }
    }


    /**
     * 登录成功回调
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent event) {
        // A successful login repeats the steps of initViewsAndEvents, so the shop page reloads
        // with headers rebuilt from the newly stored token and user id. Events reporting failure
        // are ignored.
        if (event.getIsloginsuccess()) {
            dataBean = (GetServicesBean.DataBean) getArguments().getSerializable("DataBean");
            if (dataBean != null) {
                if (dataBean.isIs_open()) {
                    url = dataBean.getExtension().getShop_url();
                    //当前开启可以显示
                    webView.setVisibility(View.VISIBLE);
                    rlOpen.setVisibility(View.GONE);

                    //设置文本字体为正常
                    webView.getSettings().setTextZoom(100);
                    setData();
                    setListener();
                }
            }
        }
    }
}
