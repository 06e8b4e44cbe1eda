/*
 * Parsed message from the web page. action picks the handler, params carries the share platform,
 * and callbackFunction with callbackId are used to call back into the page; all fields are
 * read-only.
 */
package cn.galvedex.caicube.bean;

/**
 * 网页通过 JS 桥发来的消息。action: "share", "login", "shareDetail";
 * 登录完成后用 callbackFunction 和 callbackId 回调网页。
 */
public class JsBean {
    private String action;
    private String callbackFunction;
    private String callbackId;
    private ParamsBean params;
    /**
     * Share payload as a nested object, used with the shareDetail action.
     */
    private JsShareDetailBean jsShareDetailBean;

    public String getAction() {
        return action;
    }

    public String getCallbackFunction() {
        return callbackFunction;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public ParamsBean getParams() {
        return params;
    }

    public JsShareDetailBean getJsShareDetailBean() {
        return jsShareDetailBean;
    }

    public static class ParamsBean {
        private int platform;//1 微信, 2 朋友圈, 3 微博, 4 QQ

        public int getPlatform() {
            return platform;
        }
    }
}
