/*
 * Hosts one WebView page for subclasses. initViewsAndEvents reads the "title" and "from" extras,
 * picks the address to open, and then initWebView sets up the view, installs two clients and loads
 * it. The WebViewClient keeps followed links inside this view and shows the progress bar. The
 * WebChromeClient hides the bar as loading passes 80 and sends page titles as an EventBus event
 * for two origins. onPageFinished stores the finished address in url before calling the subclass's
 * loadOver, and the back key walks the page history before closing.
 */
package cn.galvedex.caicube.mvp.activity.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.event.WebviewTitleEvent;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWebActivity extends BaseActivity {
    private static final String TAG = "BaseWebActivity";
    @BindView(R.id.content)
    public WebView webView;
    /**
     * Address to load; after each finished page it holds that page's address, which is what
     * loadOver implementations see.
     */
    public String url;
    /**
     * Origin key from the "from" extra; it picks a fixed address in initViewsAndEvents and decides
     * whether page titles are broadcast.
     */
    public String from;
    public String title;
    @BindView(R.id.progress)
    MaterialProgressBar progress;
    @BindView(R.id.ll_back)
    public FontIconView llBack;
    @BindView(R.id.txt_title)
    public TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        try {
            // A null or empty "from" fails every branch below, so the address then comes from the
            // "url" extra.
            title = getIntent().getStringExtra("title");
            from = getIntent().getStringExtra("from");

            if(!CommonUtils.isEmpty(from) && from.equals("deng_ji_miao_shu")){
                url = "https://app.dahecube.com/nweb/res/app/rank_page.html";
            }else if(!CommonUtils.isEmpty(from) && from.equals("about")){
                url = "https://app.dahecube.com/about";
            }else if(!CommonUtils.isEmpty(from) && from.equals("yin_si_xieyi")){
                url = "https://app.dahecube.com/nweb/res/app/account_policy.html";
            }else if(!CommonUtils.isEmpty(from) && from.equals("fu_wu_tiao_kuan")){
                url = "https://app.dahecube.com/nweb/res/app/account_policy.html";
            }else if(!CommonUtils.isEmpty(from) && from.equals("yin_si_zheng_ce")){
                url = "https://app.dahecube.com/nweb/res/app/privacy_policy.html";
            }else  if(!CommonUtils.isEmpty(from) && from.equals("zhu_xiao_xu_zhi")){
                url = "https://www.dahecube.com/res/app/logout.html";
            }else{
                url = getIntent().getStringExtra("url");
            }

            // Only a trailing ".htm" is cut, e.g. "x/page.htm" becomes "x/page", while
            // "x/page.html" does not end with ".htm" and is kept. If no address was resolved, url
            // is null here, the call throws, the catch logs it and initWebView is not reached.
            if (url.endsWith(".htm")) {
                url = url.substring(0, url.lastIndexOf(".htm"));
            }

            llBack.setVisibility(View.VISIBLE);
            txtTitle.setText("");
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Exception"+e.getMessage());
        }
    }

    private void initWebView() {
        WebSettings webViewSettings = webView.getSettings();
        String userAgent = webViewSettings.getUserAgentString();
        // The marker is joined straight onto the default agent string with no space before it, so
        // pages see it as the tail of the existing agent text.
        userAgent += "clf_android";
        webViewSettings.setUserAgentString(userAgent);
        // 不允许file协议的页面访问任意来源
        webViewSettings.setAllowUniversalAccessFromFileURLs(false);
        webViewSettings.setAllowFileAccessFromFileURLs(false);
        // 启用JavaScript
        webViewSettings.setJavaScriptEnabled(true);
        /**
         * 启用或禁用DOM缓存。
         * 如果没有启用，一些特性不会起作用比如localStorage API.
         */
        webViewSettings.setDomStorageEnabled(true);
        // 是否允许缩放
        webViewSettings.setSupportZoom(true);
        // 设置缓存路径
        webViewSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // 设置是否允许WebView使用file(文件)协议
        webViewSettings.setAllowFileAccess(true);
        //是否允许使用属性:AppCache.
        webViewSettings.setAppCacheEnabled(true);
        // 设置是否停止网络请求图片加载
        webViewSettings.setBlockNetworkImage(false);

        //去掉滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 5.0以上默认禁止了https和http混用，以下方式是开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress passes 80, e.g. at 81. Later values are still
                // set on the hidden bar, and it reappears when either overload of
                // shouldOverrideUrlLoading loads a link.
                if (newProgress > 80) {
                    progress.setVisibility(View.GONE);
                }
                progress.setProgress(newProgress);
            }

            /**
             * 获取加载网页标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    // Only the "bao_ming" and "tou_piao" origins broadcast the received page title
                    // as a WebviewTitleEvent.
                    if (!CommonUtils.isEmpty(from) && (from.equals("bao_ming") || from.equals("tou_piao"))) {
                        WebviewTitleEvent webviewTitleEvent = new WebviewTitleEvent();
                        webviewTitleEvent.setTitle(title);
                        EventBus.getDefault().post(webviewTitleEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("Exception"+e.getMessage());
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the link by hand and returning true keeps navigation in this WebView.
                // Below Lollipop this overload loads nothing but still reports the link as
                // handled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                    progress.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 不加这段会打开系统浏览器
                if (!CommonUtils.isEmpty(url)) {
                    view.loadUrl(url);
                    progress.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // super gets the address stored before, not the one that just finished. The field
                // is updated only after that, so loadOver reads the new address.
                super.onPageFinished(view, BaseWebActivity.this.url);
                progress.setVisibility(View.GONE);
                BaseWebActivity.this.url = url;
                loadOver();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                LogUtils.d(TAG, "--11--onReceivedSslError--");
                handler.cancel();
            }
        });

        webView.loadUrl(url);
    }

    public abstract void loadOver();

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, so they are paired
        // with the per-view onPause and onResume in mirrored order.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before the base class tears down and the field is then nulled,
        // which onKeyDown checks for.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history and closes the activity only when there is
        // none; the key is consumed either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
