/*
 * Plain data holder for one channel entry: record id, name, query type, a flag, visibility,
 * sequence number, subtitle, and link and image URLs. Each field has a direct getter and setter.
 */
package cn.galvedex.caicube.bean;

public class ChannelAllInfo {

    private String recid;
    private String chname;
    private int qtype;
    private int lag;
    /**
     * Stored as an int rather than a boolean, so any value passes through; nothing in this class
     * interprets it.
     */
    private int visible;
    /**
     * Kept as given; this class does no sorting on it.
     */
    private int seqno;
    private String subtitle;
    private String linkurl;
    private String imgurl;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getChname() {
        return chname;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public int getQtype() {
        return qtype;
    }

    public void setQtype(int qtype) {
        this.qtype = qtype;
    }

    public int getLag() {
        return lag;
    }

    /**
     * The parameter is named flag but writes the lag field, and getLag returns the same value.
     */
    public void setLag(int flag) {
        this.lag = flag;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }
}
