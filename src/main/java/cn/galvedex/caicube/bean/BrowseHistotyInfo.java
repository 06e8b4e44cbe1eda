/*
 * Serializable record of one browsing-history entry. It holds the entry's own id, the id and type
 * of the browsed item, title, summary and link fields, a comment count, a publish time and a
 * display flag. Every accessor stores or returns its field directly, with no validation.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;

public class BrowseHistotyInfo implements Serializable {

    private int browsing_history_id;
    private int browsing_id;
    private int browsing_type;
    private String title;
    private String summary;
    private String news_url;
    private String out_side;
    private int commentnum;
    /**
     * Starts at 0, so an entry whose setType is never called falls into the not-shown case.
     */
    private int type=0; //用于区分显不显示文章  //0不显示  1显示
    private String force_url;
    /**
     * Held as a long and returned unchanged; no unit or format conversion happens in this class.
     */
    private long pub_time;
    public int getBrowsing_history_id() {
        return browsing_history_id;
    }

    public void setBrowsing_history_id(int browsing_history_id) {
        this.browsing_history_id = browsing_history_id;
    }

    public int getBrowsing_id() {
        return browsing_id;
    }

    public void setBrowsing_id(int browsing_id) {
        this.browsing_id = browsing_id;
    }

    public int getBrowsing_type() {
        return browsing_type;
    }
    public void setBrowsing_type(int browsing_type) {
        this.browsing_type = browsing_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int: only 0 and 1 carry the meanings noted on the field, and no range check is
     * made here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getPub_time() {
        return pub_time;
    }

    public void setPub_time(long pub_time) {
        this.pub_time = pub_time;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getForce_url() {
        return force_url;
    }

    public void setForce_url(String force_url) {
        this.force_url = force_url;
    }

    public String getOut_side() {
        return out_side;
    }

    public void setOut_side(String out_side) {
        this.out_side = out_side;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }
}
