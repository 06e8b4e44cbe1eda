/*
 * Carries one news item's data as plain mutable state: an id, title, type code, source and link
 * strings, a publish time kept as text, cover settings, three attached lists and several
 * engagement counters. Each private field has one getter and one setter that read or assign it
 * directly, with no validation, copying or conversion, so whatever a caller or deserializer
 * supplies, null included, is what later readers see.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * Fields left unset keep Java defaults: 0 for the int counters and type codes, null for strings
 * and lists, so readers must allow for a null title, URL or list.
 */
public class SingleNew {
	/**
	 * 资讯id
	 */
	private int recid;

	/**
	 * 资讯标题
	 */
	private String title;

	/**
	 * 资讯类型
	 */
	private int qtype;

	/**
	 * 来源
	 */
	private String source;

	/**
	 * 详情地址
	 */
	private String news_url;

	/**
	 * 外部链接地址
	 */
	private String linkurl;

	/**
	 * 发布时间
	 */
	private String pubtime;

	/**
	 * 封面展现样式
	 */
	private int covertype;

	/**
	 * 封面文字
	 */
	private String covertext;

	/**
	 * 封面图片列表
	 */
	private List covers;

	/**
	 * 公司列表
	 */
	private List companys;

	/**
	 * 视频列表
	 */
	private List videos;

	/**
	 * 文字字数
	 */
	private int wordcnt;

	/**
	 * 阅读数
	 */
	private int readcnt;

	/**
	 * 评论数
	 */
	private int discuss;

	/**
	 * 收藏数
	 */
	private int favorite;

	/**
	 * 点赞数
	 */
	private int praise;

	/**
	 * 转语音标记
	 */
	private int tovoice;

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

	/**
	 * covers, companys and videos are raw List types, so element types are not checked here and
	 * callers must cast elements themselves.
	 */
	public List getCovers() {
		return covers;
	}

	/**
	 * Keeps the passed list reference itself, so later edits to that list show through getCovers.
	 */
	public void setCovers(List covers) {
		this.covers = covers;
	}

	public List getCompanys() {
		return companys;
	}

	public void setCompanys(List companys) {
		this.companys = companys;
	}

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
}
