/*
 * Gives the favourites list and the browse-history list one shape: items is the page of rows, and
 * each row carries two ids, article fields, a cover type and images.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 我的收藏 / 浏览记录列表 (member/favorite/list, member/browse/list)。
 */
public class FavObject {
    private List<DatasBean> items;

    public List<DatasBean> getItems() {
        return items;
    }

    /**
     * recid 是收藏 (或浏览) 记录的 id, 删除时使用; artid 是文章 id。
     */
    public static class DatasBean {
        /**
         * Do not swap this with artid: opening the article needs artid, while removing the row
         * needs this id.
         */
        private int recid;
        private int artid;
        private String title;
        private String news_url;
        private int qtype;
        private String pubtime;
        private int covertype;
        /**
         * Cover images as strings; null or empty when the row has no cover.
         */
        private List<String> covers;

        public int getRecid() {
            return recid;
        }

        public int getArtid() {
            return artid;
        }

        public String getTitle() {
            return title;
        }

        public String getNews_url() {
            return news_url;
        }

        public int getQtype() {
            return qtype;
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
    }
}
