/*
 * Shows a web page inside a WebView when the DataBean passed as an argument is marked open, and
 * otherwise leaves the closed-state layout visible. Setup runs once from initViewsAndEvents and
 * again whenever an EventBus login-success event arrives. Both times, setData reads the stored
 * credentials into a header map and loads the page, and setListener then installs the navigation,
 * title and download callbacks. Two custom headers are sent only to URLs with the same scheme,
 * host and port as the configured url. The page can call back through an injected JavaScript
 * interface to open a share dialog or share straight to a platform through UMeng, and downloads go
 * through a confirm popup into the system DownloadManager.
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page callbacks from AJSInterface arrive here through the WebViewClickInterfaces implementation,
 * so the fragment is both the WebView host and the JS callback target.
 */
public class WebViewFragment extends BaseFragment implements WebViewClickInterfaces {


    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.ic_code)
    ImageView icCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    private GetServicesBean.DataBean dataBean;
    /**
     * Configured page address; stays empty until an open bean is read, and then isSameOrigin
     * rejects every URL.
     */
    private String url="";
    /**
     * Request headers for same-origin loads, rewritten by setData with the same two keys each
     * time, so a later login replaces the old values rather than adding entries.
     */
    private Map<String, String> map = new HashMap<String, String>();
    // 是否更新
    private boolean up = false;
    @BindView(R.id.webView)
    WebView webView;
    private WebSettings settings;
    private String title;
    private android.webkit.WebViewClient webViewClient;
    private android.webkit.WebChromeClient webChromeClient;
    /**
     * Share payload fields: the page callbacks fill them (last finished URL, page title), and a
     * code 1 JS call overwrites them.
     */
    private String shareUrl;
    private String icon;
    private String description;
    private String umeng_channel;

    private String id;
    private String token;

    private static final int THUMB_SIZE =100;

    /**
     * Stores the bean under "DataBean"; initViewsAndEvents and OnJSLoginSuccess read it back by
     * that key.
     */
    public static WebViewFragment newInstance(GetServicesBean.DataBean bean) {
        WebViewFragment mFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataBean", bean);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.liberty_study_items_fragment;
    }

    /**
     * setData has already issued the first loadUrl by the time these clients are installed;
     * calling this again replaces the previous clients on the same WebView.
     */
    public void setListener() {
        webViewClient = new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && webView != null) {
                    if (isSameOrigin(url)) {
                        webView.loadUrl(url, map);
                    } else {
                        webView.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the last fully loaded URL so share() can fall back to it when the page has
                // not given one.
                shareUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mytitle) {
                // Both fields take the page title until a code 1 share call overwrites them with
                // values from the page.
                title = mytitle;
                description = mytitle;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        //设置下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                //這裏加上dialog或者toast之類的來提示用戶
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .asCustom(new DownloadBottomPopup(getContext(),url, new DownloadBottomPopup.OnclickInterface() {
                            @Override
                            public void onClick(String content) {
                                downloadBySystem(url, contentDisposition, mimetype);

                            }
                        }))
                        .show();

            }
        });
    }

    private boolean isSameOrigin(String target) {
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(dest.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(dest.getScheme())
                && base.getPort() == dest.getPort();
    }

    /**
     * Queues the file with the system DownloadManager, which then runs and notifies independently
     * of this fragment.
     */
    private void downloadBySystem(String url, String contentDisposition, String mimetype) {
        //指定下載地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        //设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Together with the Wi-Fi-only network type below, the download waits until an unmetered
        // Wi-Fi connection is available.
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(false);
        //允许漫游
        request.setAllowedOverRoaming(true);
        //设置下载的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // The file name comes from URLUtil.guessFileName, which combines the URL,
        // Content-Disposition header and MIME type, and is saved in the shared public Downloads
        // directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // getActivity() must be non-null here; the popup callback runs while the fragment is
        // attached.
        final DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        //添加一个下载任务
        downloadManager.enqueue(request);

    }

    @Override
    public void initInjector() {

    }


    /**
     * Must run after the WebView is bound. Credentials are read fresh on every call, so running it
     * again after login sends the updated token and user id on the next header load.
     */
    protected void setData() {
        settings = webView.getSettings();//获取 webView 的一些设置
        //设置 webView 与 js进行交互
        settings.setJavaScriptEnabled(true);
        // Token comes from the "identity" preference key and goes into the "Access-Token" header;
        // the user id goes into "Access-Value".
        token = SPUtils.getInstance().getString("identity");
        id = String.valueOf(UserManager.getUserId());
        map.put("Access-Token", token);
        map.put("Access-Value", id);
        //设置 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//完全适应页面
        settings.setLoadWithOverviewMode(true);

        settings.setBuiltInZoomControls(false);//是否支持缩放操作

        settings.setUseWideViewPort(true);//必须设置 开启在网页加载的时候，让网页自适应屏幕的宽高，这样就不会显示不全
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);

        // With no url nothing is loaded, but the JS interface is still added.
        if (!TextUtils.isEmpty(url)) {

            webView.loadUrl(url, map);
        }
        addJSInterface(webView);//android给js提供接口

    }

    /**
     * The AJSInterface gets this fragment as its listener, so every page call it accepts ends in
     * webViewClickInterfaces; the JavaScript name is whatever getInterface() returns.
     */
    @JavascriptInterface
    public void addJSInterface(WebView mWebView) {
        // 给js注入接口
        AJSInterface mAJSInterface = new AJSInterface(getActivity(), mWebView, this);
        mWebView.addJavascriptInterface(mAJSInterface,
                mAJSInterface.getInterface());
    }



    /**
     * Undoes the registration made in initViewsAndEvents, guarded so a fragment that never
     * registered does not throw.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * js接口方法回调
     */
    @Override
    public void webViewClickInterfaces(int code, String params) {
        // 只听自家页面的：从链接打开的别家网页不能调原生接口
        if (!isSameOrigin(webView.getUrl())) {
            return;
        }
        switch (code) {
            // Code 1 takes title, link, icon and description from the page JSON, then lets the
            // user pick a platform in the dialog.
            case 1://分享 标题、链接、图片、描述
                ShareBean shareBean = new Gson().fromJson(params, ShareBean.class);
                description = shareBean.getDescription();
                icon = shareBean.getIcon();
                title = shareBean.getTitle();
                shareUrl = SystemUtil.getURl(shareBean.getUrl());
                showShareDialog();
                break;
            // Code 101 reads a platform number from the nested params object and shares at once,
            // using whatever share fields are already set.
            case 101:
                JsBean informList = new Gson().fromJson(params, new TypeToken<JsBean>() {
                }.getType());
                int ntype = informList.getParams().getPlatform();
                webShare(ntype);
                break;
        }
    }

    /**
     * web调用分享
     *
     * @param ntype
     */
    private void webShare(int ntype) {
        switch (ntype) {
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
     * 显示分享dialog
     */
    private void showShareDialog() {
        final Dialog shareDialog = new Dialog(getContext(), R.style.news_detail_shoucang_dialog);
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_share_dialog_layout, null);
        view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.ll_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    showMsg("您还没有安装微信");
                    return;
                }

                share(SHARE_MEDIA.WEIXIN_CIRCLE);

                shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    showMsg("您还没有安装微博");
                    return;
                }
                share(SHARE_MEDIA.SINA);
                shareDialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();

        // The window is sized after show(): full screen width, 210 dp high, anchored to the bottom
        // with the dialog animation style.
        Window window = shareDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);  //dialog显示在底部
            window.setWindowAnimations(R.style.news_detail_shoucang_dialog_anim_style);  //添加动画
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth(); //设置宽度充满全屏
            lp.height = ConvertUtils.dp2px(210); //设置高度
            window.setAttributes(lp);
        }
    }

    /**
     * 分享
     *
     * @param media
     */
    private void share(SHARE_MEDIA media) {

        // Uses the page-supplied icon, or a fixed default image when the page gave none.
        final UMImage mImage = new UMImage(getContext(),
                TextUtils.isEmpty(icon) ? "https://share.example/nweb/res/app/img/wxshare.png" : icon);
        //压缩格式设置
        mImage.compressFormat = Bitmap.CompressFormat.PNG;
        // Prefers the page's share link and falls back to the configured url; with both empty no
        // share is started.
        String link = TextUtils.isEmpty(shareUrl) ? url : shareUrl;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        UMWeb web = new UMWeb(link.replace("client_type=1&", ""));
        web.setTitle(title);//标题
        web.setDescription(description);
        web.setThumb(mImage);  //缩略图
        new ShareAction(getActivity())
                .setPlatform(media).setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Every share outcome (start, success, error, cancel) is ignored; the user gets no feedback
     * from these callbacks.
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

    public void onPause() {
        super.onPause();

        up = true;
    }

    public void onResume() {
        super.onResume();

        if (up) {
            up = false;

        }
    }

    @Override
    protected void onUserInvisible() {

    }


    /**
     * Registers for the login event before reading the bean, so a later login can run the same
     * setup again. Only an open bean shows the WebView and hides the rl_open layout; text zoom is
     * fixed at 100 percent so system font scaling does not change the page.
     */
    @Override
    protected void initViewsAndEvents() {
        if(!EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().register(this);
        }
        dataBean = (GetServicesBean.DataBean)getArguments().getSerializable("DataBean");
        if(dataBean!=null&&dataBean.isIs_open()) {
            url = dataBean.getExtension().getUrl();
            webView.setVisibility(View.VISIBLE);
            rlOpen.setVisibility(View.GONE);
            webView.getSettings().setTextZoom(100);
            setData();
            setListener();
        }
    }
    /**
     * Runs on the main thread because it touches views. On a successful login it repeats the
     * open-bean setup, which reloads the page with the newly stored token and user id in the
     * headers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnJSLoginSuccess(IsJSLoginSuccessEvent event) {

        if(event.getIsloginsuccess()) {

            dataBean = (GetServicesBean.DataBean)getArguments().getSerializable("DataBean");
            if(dataBean!=null&&dataBean.isIs_open()) {
                url = dataBean.getExtension().getUrl();

                webView.setVisibility(View.VISIBLE);
                rlOpen.setVisibility(View.GONE);
                webView.getSettings().setTextZoom(100);
                setData();
                setListener();
            }
        }
    }
}
