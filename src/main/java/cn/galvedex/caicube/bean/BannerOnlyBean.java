/*
 * Read-only banner item. qtype decides which target applies, so one banner needs only one of
 * news_url or artid.
 */
package cn.galvedex.caicube.bean;

/**
 * 轮播图 (news/carousel/list)。qtype 为 0 时打开文章, 否则打开专题 artid。
 */
public class BannerOnlyBean {
    private String title;
    private String imgurl;
    private String news_url;
    private int qtype;
    /**
     * Reads 0 when the field is missing.
     */
    private int artid;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getNews_url() {
        return news_url;
    }

    public int getQtype() {
        return qtype;
    }

    public int getArtid() {
        return artid;
    }
}
