/*
 * Read-only share payload from the page, with a title, text, link and image address. Any field the
 * page leaves out is null, and a missing platform reads as 0, which matches none of the four
 * platforms.
 */
package cn.galvedex.caicube.bean;

/**
 * 网页发起的分享内容, platform 与 JsBean.ParamsBean 相同 (1 微信, 2 朋友圈, 3 微博, 4 QQ)。
 */
public class JsShareDetailBean {
    private int platform;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageURL;

    public int getPlatform() {
        return platform;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImageURL() {
        return shareImageURL;
    }
}
