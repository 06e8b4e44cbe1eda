/*
 * Holds the user's push messages as parsed data: items holds one DatasBean per message, each
 * pointing at an article by artid with its title, link, qtype and time.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 我的消息 (member/pushmsg/list)。
 */
public class NoticePushBean {
    /**
     * No setter or initializer, so this is null when the response has no items field; callers must
     * check before iterating.
     */
    private List<DatasBean> items;

    public List<DatasBean> getItems() {
        return items;
    }

    public static class DatasBean {
        private int recid;
        private int artid;
        private String title;
        private String news_url;
        private int qtype;
        private String ctime;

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

        public String getCtime() {
            return ctime;
        }
    }
}
