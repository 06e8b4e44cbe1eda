/*
 * Holds the custom payload of a push message; every field is a String with no setter, so values
 * come only from the parser that fills the object.
 */
package cn.galvedex.caicube.bean;

/**
 * 推送消息的自定义内容。所有字段都是字符串: pushtype 决定打开哪个页面, recid 是文章/报告 id。
 */
public class PushBean {
    private String pushtype;
    private String url;
    private String title;
    private String recid;
    private String pubtime;
    private String summary;

    public String getPushtype() {
        return pushtype;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getRecid() {
        return recid;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getSummary() {
        return summary;
    }
}
