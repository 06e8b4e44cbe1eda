/*
 * Serializable news item with fields for ids, text, links, cover data, attached companies and
 * videos, counters, a voice flag, content, an image and ordering. The accessors read and write
 * each field directly. The cover, company and video accessors use raw List types, so element types
 * are not checked at those points. The nested Company class holds a key and label pair.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable{

    private int recid;
    /**
     * Defaults to -1, so a bean whose qtype was never set reads -1 rather than 0.
     */
    private int qtype=-1;
    private String title;
    private String summary;
    private String source;
    private String news_url;
    private String linkurl;
    /**
     * Kept as a string; no date parsing happens in this class, and the same holds for endtime.
     */
    private String pubtime;
    private int covertype;
    private String covertext;
    /**
     * Raw List with no element type, and getCovers returns the same list object that was set.
     */
    private List covers;
    private List<Company> companys;
    private List<VideoBean> videos;
    private int wordcnt;
    private int readcnt;
    private int discuss;
    private int favorite;
    private int praise;
    /**
     * Starts at 0, the not-voice case, until a setter changes it.
     */
    private int tovoice=0;   //0不是语音1是语音
    /**
     * Defaults to -1, so an unset article id reads -1 rather than 0.
     */
    private int artid=-1;
    private String content;
    private String imgurl;

	private String logo;

    private String endtime;

    private int seqno;//排序数


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getRecid() {
        return recid;
    }

    public void setRecid(int recid) {
        this.recid = recid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQtype() {
        return qtype;
    }

    public void setQtype(int qtype) {
        this.qtype = qtype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public int getCovertype() {
        return covertype;
    }

    public void setCovertype(int covertype) {
        this.covertype = covertype;
    }

    public String getCovertext() {
        return covertext;
    }

    public void setCovertext(String covertext) {
        this.covertext = covertext;
    }

    public List getCovers() {
        return covers;
    }

    public void setCovers(List covers) {
        this.covers = covers;
    }

    public List getCompanys() {
        return companys;
    }

    /**
     * Takes a raw List and assigns it to the List<Company> field; element types are not checked
     * here.
     */
    public void setCompanys(List companys) {
        this.companys = companys;
    }

    /**
     * Returned as a raw List, although the field is declared as List<VideoBean>.
     */
    public List getVideos() {
        return videos;
    }

    public void setVideos(List videos) {
        this.videos = videos;
    }

    public int getWordcnt() {
        return wordcnt;
    }

    public void setWordcnt(int wordcnt) {
        this.wordcnt = wordcnt;
    }

    public int getReadcnt() {
        return readcnt;
    }

    public void setReadcnt(int readcnt) {
        this.readcnt = readcnt;
    }

    public int getDiscuss() {
        return discuss;
    }

    public void setDiscuss(int discuss) {
        this.discuss = discuss;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getTovoice() {
        return tovoice;
    }

    public void setTovoice(int tovoice) {
        this.tovoice = tovoice;
    }

    public int getArtid() {
        return artid;
    }

    public void setArtid(int artid) {
        this.artid = artid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getSeqno() {
        return seqno;
    }

    public void setSeqno(int seqno) {
        this.seqno = seqno;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Non-static inner class, so each Company needs an enclosing NewsBean instance.
     */
    public class Company implements Serializable{
        private int key;
        private String label;

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
