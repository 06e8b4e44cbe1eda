/*
 * Holds the parsed list of the user's own comments: items carries one DateBean per comment, and
 * each DateBean pairs the comment text and time with the article it was posted on.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 我的评论 (member/discuss/list)。
 */
public class MyCommentInfo {
    /**
     * No setter or initializer, so it stays null unless the parser fills it; check before
     * iterating.
     */
    private List<DateBean> items;

    public List<DateBean> getItems() {
        return items;
    }

    /**
     * 一条评论; article 是被评论的文章 (recid, title, news_url, qtype)。
     */
    public static class DateBean {
        private int recid;
        private String content;
        private String ctime;
        private NewsBean article;

        public int getRecid() {
            return recid;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public NewsBean getArticle() {
            return article;
        }
    }
}
