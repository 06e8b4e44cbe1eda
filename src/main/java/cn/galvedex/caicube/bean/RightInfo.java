/*
 * Plain data holder for one recommendation entry: subject id, logo and link URLs, a recommendation
 * type and a havenum count. Each field has a direct getter and setter.
 */
package cn.galvedex.caicube.bean;

public class RightInfo {

    private int subject_id;
    private String recommend_logo;
    private String recommend_url;
    /**
     * Both ints are stored without range checks, and this class gives no meaning to their values.
     */
    private int recommend_type;
    private int havenum;

    public int getSubject_id() {
        return subject_id;
    }

    public int getHavenum() {
        return havenum;
    }

    public void setHavenum(int havenum) {
        this.havenum = havenum;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getRecommend_logo() {
        return recommend_logo;
    }

    public void setRecommend_logo(String recommend_logo) {
        this.recommend_logo = recommend_logo;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }
}
