/*
 * Models a topic detail page and turns it into one flat list of display entries. The outer object
 * holds the topic's own fields plus its modules; each module carries an article page, and each
 * page holds typed wrappers around article records. getItems builds the flat list in a fixed
 * order: the topic itself, then a TopicChannel header that reuses the topic's title, description,
 * URL and module list, then each module tagged with the topic's recid. That tag is the only state
 * written back into the nested objects, so a module's subjectid is meaningful only after getItems
 * has run on its parent.
 */
package cn.galvedex.caicube.bean;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailNews implements ICommonNews<Object> {
	private int recid;

	private String title;

	private String description;

	private int qtype;

	private int channelid;

	private String news_url;

	private String pubtime;

	private int covertype;

	private String coverimg;

	private String detailtop;

	private String detailimg;

	private int readcnt;

	private int discuss;

	private int favorite;

	private int praise;

	/**
	 * Module list for this topic; it stays null when never set, and getItems then emits only the
	 * topic and its header.
	 */
	private List<TopicDetailBean> modules;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getQtype() {
		return qtype;
	}

	public void setQtype(int qtype) {
		this.qtype = qtype;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getNews_url() {
		return news_url;
	}

	public void setNews_url(String news_url) {
		this.news_url = news_url;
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

	public String getCoverimg() {
		return coverimg;
	}

	public void setCoverimg(String coverimg) {
		this.coverimg = coverimg;
	}

	public String getDetailtop() {
		return detailtop;
	}

	public void setDetailtop(String detailtop) {
		this.detailtop = detailtop;
	}

	public String getDetailimg() {
		return detailimg;
	}

	public void setDetailimg(String detailimg) {
		this.detailimg = detailimg;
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

	public List<TopicDetailBean> getModules() {
		return modules;
	}

	public void setModules(List<TopicDetailBean> modules) {
		this.modules = modules;
	}

	/**
	 * Builds a new list on every call with fixed positions: index 0 is this topic, index 1 the
	 * TopicChannel header, and index 2 onward the modules in list order. With two modules the
	 * result has four entries; with a null or empty module list it has two.
	 */
	@Override
	public List<Object> getItems() {
		ArrayList<Object> programItems = new ArrayList<>();
		programItems.add(this);
		// The header shares the same modules list reference rather than a copy, so later edits to
		// that list show in both places.
		TopicChannel topicChannel = new TopicChannel();
		topicChannel.setModules(modules);
		topicChannel.setShareURL(news_url);
		topicChannel.setNewstitle(title);
		topicChannel.setDescription(description);
		programItems.add(topicChannel);
		// Guards only the loop; the header above still receives a null list as its modules.
		if (modules != null) {
			for (TopicDetailBean detailBean:modules){
				// Stamps each module with the parent's recid, changing the module objects
				// themselves; calling getItems again rewrites the same value.
				detailBean.subjectid = recid;
				programItems.add(detailBean);
			}
		}
		return programItems;
	}


	/**
	 * One article record inside a module's page, with the same cover, list and counter fields as
	 * other news beans plus a summary and a channel list. companys is typed to NewsBean.Company
	 * while covers, channels and videos are raw lists whose elements are not checked here.
	 */
	public static class TopicDetailNewsBean {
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

	/**
	 * Wraps one article record with a separate qtype value held beside the record's own qtype
	 * field; nothing here keeps the two in step.
	 */
	public static class TopicInformation {
		private int qtype;

		private TopicDetailNewsBean item;

		public int getQtype() {
			return qtype;
		}

		public void setQtype(int qtype) {
			this.qtype = qtype;
		}

		public TopicDetailNewsBean getItem() {
			return item;
		}

		public void setItem(TopicDetailNewsBean item) {
			this.item = item;
		}
	}

	/**
	 * One page of articles for a module: total is stored as given and is not derived from items,
	 * so it can differ from the size of items.
	 */
	public static class TopicArticle {
		private int total;

		private List<TopicInformation> items;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<TopicInformation> getItems() {
			return items;
		}

		public void setItems(List<TopicInformation> items) {
			this.items = items;
		}
	}

	/**
	 * One module of a topic: a name, an ordering number seqno and its article page. Nothing here
	 * sorts modules by seqno; getItems emits them in list order.
	 */
	public static class TopicDetailBean {
		private int recid;

		private String chname;

		private int seqno;

		private TopicArticle articles;

		public int getRecid() {
			return recid;
		}

		public void setRecid(int recid) {
			this.recid = recid;
		}

		public String getChname() {
			return chname;
		}

		public void setChname(String chname) {
			this.chname = chname;
		}

		public int getSeqno() {
			return seqno;
		}

		public void setSeqno(int seqno) {
			this.seqno = seqno;
		}

		public TopicArticle getArticles() {
			return articles;
		}

		public void setArticles(TopicArticle articles) {
			this.articles = articles;
		}
		//所属话题的recid，在TopicDetailNews.getItems()中赋值
		public int subjectid;
	}

	/**
	 * Header entry that getItems places right after the topic; it holds the topic's title,
	 * description and URL values and shares its module list reference.
	 */
	public static class TopicChannel {
		private String Newstitle;
		private String description;
		private String shareURL;
		private List<TopicDetailBean> modules;

		public String getNewstitle() {
			return Newstitle;
		}

		/**
		 * The parameter differs from the field Newstitle only in letter case, so the bare
		 * assignment targets the field without needing this.
		 */
		public void setNewstitle(String newstitle) {
			Newstitle = newstitle;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getShareURL() {
			return shareURL;
		}

		public void setShareURL(String shareURL) {
			this.shareURL = shareURL;
		}

		public List<TopicDetailBean> getModules() {
			return modules;
		}

		public void setModules(List<TopicDetailBean> modules) {
			this.modules = modules;
		}
	}
}
