/*
 * Holds share content of title, description, url and icon; ReportPageBean and ReportDetailBean
 * subclass it without adding fields, so all three parse the same shape.
 */
package cn.galvedex.caicube.bean;

/**
 * 网页通过 JS 发起分享时传来的内容, 报告的 share 字段也是这个形状。
 */
public class ShareBean {
    private String title;
    private String description;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
