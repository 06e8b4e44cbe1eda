package cn.galvedex.caicube.utils;

/**
 * 网页通过 AJSInterface 调到原生时的回调
 */
public interface WebViewClickInterfaces {

    /**
     * @param code   1 分享（ShareBean 的 JSON），101 网页发起的分享（JsBean 的 JSON）
     * @param params 网页传来的 JSON
     */
    void webViewClickInterfaces(int code, String params);
}
