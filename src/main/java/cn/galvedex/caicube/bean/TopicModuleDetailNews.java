/*
 * Holds one page of a topic module's article list together with its paging numbers, and exposes
 * the entries as a list of plain objects. The paging fields are stored exactly as set, with no
 * arithmetic linking them. Entries arrive through setItems as typed wrappers, each pairing a qtype
 * with one article record, and getItems hands them back in the same order inside a fresh list.
 */
package cn.galvedex.caicube.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ICommonNews with Object elements, so getItems returns the wrappers typed as Object
 * and callers must cast them back to TopicModuleDetailNewsBean.
 */
public class TopicModuleDetailNews implements ICommonNews<Object>{
	private int pno;

	private int psize;

	/**
	 * Total count as supplied; pno, psize and pages are separate stored values and nothing here
	 * computes one from another.
	 */
	private int  totle;

	private int pages;

	private List<TopicModuleDetailNewsBean> items;

	/**
	 * Only setter for the entries; there is no typed getter, so reads go through getItems.
	 */
	public void setItems(List<TopicModuleDetailNewsBean> items) {
		this.items = items;
	}

	public int getPno() {
		return pno;
	}

	public void setPno(int pno) {
		this.pno = pno;
	}

	public int getPsize() {
		return psize;
	}

	public void setPsize(int psize) {
		this.psize = psize;
	}

	public int getTotle() {
		return totle;
	}

	public void setTotle(int totle) {
		this.totle = totle;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * Copies entry references into a new list on each call, so adding to or removing from the
	 * result leaves the stored list unchanged while the entry objects themselves are shared. A
	 * null list yields an empty result, and three stored entries yield three in the same order.
	 */
	@Override
	public List<Object> getItems() {
		ArrayList<Object> moduleDetailItems = new ArrayList<>();
		if (this.items!=null){
			for(TopicModuleDetailNewsBean itemDetailNewsBean : items){
				moduleDetailItems.add(itemDetailNewsBean);
			}
		}
		return moduleDetailItems;
	}

	/**
	 * Wrapper for one entry: a qtype held beside the article record, which has a qtype field of
	 * its own.
	 */
	public static class TopicModuleDetailNewsBean {
		private int qtype;

		private TopicModuleItemDetailNewsBean item;

		public int getQtype() {
			return qtype;
		}

		public void setQtype(int qtype) {
			this.qtype = qtype;
		}

		public TopicModuleItemDetailNewsBean getItem() {
			return item;
		}

		public void setItem(TopicModuleItemDetailNewsBean item) {
			this.item = item;
		}
	}

	/**
	 * Article record with title, source, links, publish time as text, cover settings, attached
	 * lists and counters. companys is typed to NewsBean.Company while covers, channels and videos
	 * are raw lists, so their element types are not checked here.
	 */
	public static class TopicModuleItemDetailNewsBean{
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

		private String summary;

		/**
		 * 封面图片列表
		 */
		private List covers;

		/**
		 * 公司列表
		 */
		private List<NewsBean.Company> companys;

		/**
		 * 栏目列表
		 */
		private List channels;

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

		public List getCovers() {
			return covers;
		}

		public void setCovers(List covers) {
			this.covers = covers;
		}

		public List<NewsBean.Company> getCompanys() {
			return companys;
		}

		public void setCompanys(List<NewsBean.Company> companys) {
			this.companys = companys;
		}

		public List getChannels() {
			return channels;
		}

		public void setChannels(List channels) {
			this.channels = channels;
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

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}
	}
}
