/*
 * Holds news search results as parsed data: items has one DatasBean per matching article, with its
 * id, title, links, qtype, summary, publish time, cover images and the related companies.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 资讯搜索结果 (news/article/search)。
 */
public class SearchCommentObject {
    private List<DatasBean> items;

    public List<DatasBean> getItems() {
        return items;
    }

    public static class DatasBean {
        private int recid;
        private String title;
        private String news_url;
        /**
         * A second link field beside news_url; this class does not choose between the two.
         */
        private String linkurl;
        private int qtype;
        private String summary;
        private String pubtime;
        private int covertype;
        private List<String> covers;
        /**
         * Reuses NewsBean's nested Company type instead of declaring its own, so the company shape
         * matches the news list.
         */
        private List<NewsBean.Company> companys;

        public int getRecid() {
            return recid;
        }

        public String getTitle() {
            return title;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public int getQtype() {
            return qtype;
        }

        public String getSummary() {
            return summary;
        }

        public String getPubtime() {
            return pubtime;
        }

        public int getCovertype() {
            return covertype;
        }

        public List<String> getCovers() {
            return covers;
        }

        public List<NewsBean.Company> getCompanys() {
            return companys;
        }
    }
}
