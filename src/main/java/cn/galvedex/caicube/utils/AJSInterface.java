/*
 * Exposes methods to WebView JavaScript under the name clf_android. share forwards its JSON string
 * as it is. WKJSBridge reads the "action" field and either forwards the call or opens the login
 * page. callBack hands results to the page's WebViewClickInterfaces on the UI thread.
 */
package cn.galvedex.caicube.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.galvedex.caicube.mvp.activity.LoginActivity;

import org.json.JSONObject;

/**
 * VIP 网页里给 JS 调用的原生接口，对象名 clf_android（和文章页的 JS 接口同名）。
 * JS 的调用在 WebView 的后台线程里，回调转到主线程再交给页面。
 */
public class AJSInterface {

    private static final String INTERFACE_NAME = "clf_android";

    private final Activity activity;
    private final WebView webView;
    private final WebViewClickInterfaces callback;

    public AJSInterface(Activity activity, WebView webView, WebViewClickInterfaces callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * addJavascriptInterface 用的对象名
     */
    public String getInterface() {
        // The caller registers this object under the returned name with addJavascriptInterface.
        return INTERFACE_NAME;
    }

    /**
     * 分享：参数为 {"title","description","icon","url"}，回调 code 1
     */
    @JavascriptInterface
    public void share(String params) {
        // The JSON string is passed on unparsed; the page decodes it.
        callBack(1, params);
    }

    /**
     * 网页的通用调用 {"action":…, "params":…}：action 为 share 时回调 code 101，为 login 时打开登录页，
     * 登录结果由页面订阅的 IsJSLoginSuccessEvent 收到
     */
    @JavascriptInterface
    public void WKJSBridge(String params) {
        try {
            // A missing action gives "", and actions other than share and login are ignored.
            // Malformed JSON throws a JSONException, which the catch below logs.
            String action = new JSONObject(params).optString("action");
            if ("share".equals(action)) {
                callBack(101, params);
            } else if ("login".equals(action)) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        } catch (Exception e) {
            LogUtils.e("AJSInterface", "WKJSBridge: " + e.getMessage());
        }
    }

    private void callBack(final int code, final String params) {
        // post() moves the callback from the JavaScript thread onto the WebView's UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks that arrive after the activity has started finishing are dropped.
                if (!activity.isFinishing()) {
                    callback.webViewClickInterfaces(code, params);
                }
            }
        });
    }
}
