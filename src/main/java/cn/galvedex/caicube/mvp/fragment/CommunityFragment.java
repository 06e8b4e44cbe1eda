/*
 * Hosts a WebView built in code inside the webView1 frame and loads the url argument only when the
 * page is first shown. isMainTab chooses the frame around it: true sizes a status bar spacer,
 * keeps the title bar and registers with EventBus, while false hides both bars. isLoaded, set by
 * the WebViewClient, gates reloads triggered by tab taps. The WebView is detached and destroyed in
 * onDestroyView, and the EventBus registration is dropped in onDestroy.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.event.EnterriseEvent;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.utils.NotchUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网页页面：首页第二个 tab（企业地图）。页面第一次显示时才加载，标题栏跟着网页标题变；
 * 再点这个 tab（MainActivity3 发 EnterriseEvent）时重新加载页面。页面里的链接都在这里打开。
 */
public class CommunityFragment extends BaseFragment {

    @BindView(R.id.staus_bar_view)
    LinearLayout stausBarView;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.webView1)
    FrameLayout webView1;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;

    private WebView webView;
    private String url;
    /**
     * 第一次加载完成之后，EnterriseEvent 才重新加载
     */
    private boolean isLoaded = false;

    /**
     * @param type 页面类型，调用方都传 0
     * @param url  页面地址
     */
    public static CommunityFragment newInstance(int type, String url) {
        return withArguments(new CommunityFragment(), type, url);
    }

    /**
     * Shared by both newInstance methods, so both classes store the same keys; initViewsAndEvents
     * reads url, and type is stored but not read here.
     */
    static <F extends CommunityFragment> F withArguments(F fragment, int type, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_community_web;
    }

    @Override
    public void initInjector() {

    }

    /**
     * true：MainActivity3 的一个 tab，自己留出状态栏、显示标题栏并响应 tab 点击；
     * false：放在首页频道里，首页已有这些
     */
    protected boolean isMainTab() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without arguments url stays null and onFirstUserVisible loads nothing.
        url = getArguments() != null ? getArguments().getString("url") : null;
        if (isMainTab()) {
            StatusBarUtils2.with(getActivity()).init(StatusBarUtils2.DARK_FONT);
            // A positive notch height is used; otherwise the status bar height sizes the spacer.
            int notchHeight = NotchUtils.getNotchHeight(MyApplication.getInstance(), getActivity());
            if (notchHeight <= 0) {
                notchHeight = StatusBarUtils2.getStatusBarHeight(getActivity());
            }
            stausBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, notchHeight));
            // EventBus throws on a second register of the same subscriber. Registration lasts
            // until onDestroy, longer than one view, so a recreated view must not register again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            stausBarView.setVisibility(View.GONE);
            titleRl.setVisibility(View.GONE);
        }
        initWebView();
    }

    private void initWebView() {
        // Built in code and added to the frame, so onDestroyView can detach and destroy it apart
        // from the inflated layout.
        webView = new WebView(getActivity());
        webView1.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 不允许file协议的页面访问任意来源
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 不加这段会打开系统浏览器
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                // Returning true after loading the link here keeps navigation inside this WebView;
                // an empty url is ignored but still claimed.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set after any finished page; only its first true matters, because that is when
                // tab taps start triggering reloads.
                isLoaded = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title arrives asynchronously, so txtTitle is checked for null before it is
                // set.
                if (txtTitle != null) {
                    txtTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first load happens here rather than in initViewsAndEvents, so a tab not yet shown
        // does not fetch its page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Undoes the WebView.onPause issued in onUserInvisible.
        webView.onResume();
    }

    @Override
    protected void onUserInvisible() {
        webView.onPause();
    }

    /**
     * 点企业 tab：重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterriseEvent(EnterriseEvent event) {
        // Tab taps before the first page finishes are ignored, and after onDestroyView webView is
        // null, so the event is dropped.
        if (webView != null && isLoaded) {
            webView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Removed from the frame before destroy; clearing the field makes the null checks in
            // the event handler see it gone.
            webView1.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, because instances whose isMainTab is false never
        // register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
