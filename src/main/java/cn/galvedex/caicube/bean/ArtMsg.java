/*
 * Read-only holder of the user state in an article detail. statistics stays null when the response
 * has no such object, since nothing here initialises it.
 */
package cn.galvedex.caicube.bean;

/**
 * 文章详情里当前用户的状态 (news/article/detail)。
 * favorite / praise 是当前用户收藏、点赞记录的 id, 0 表示没有收藏或点赞。
 */
public class ArtMsg {
    private String content;//正文纯文本, 用于语音播报
    /**
     * Stays 0 when the field is missing, which reads the same as not favourited.
     */
    private int favorite;
    private int praise;
    private Statistics statistics;

    public String getContent() {
        return content;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getPraise() {
        return praise;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * 点赞数和评论数
     */
    public static class Statistics {
        /**
         * This is the article's total like count, unlike the outer praise, which is this user's
         * record id.
         */
        private int praise;
        private int discuss;

        public int getPraise() {
            return praise;
        }

        public int getDiscuss() {
            return discuss;
        }
    }

    /**
     * 一条评论。只有 DiscussBean 引用这个类型, 没有读取它的字段。
     */
    public static class Discuss {
    }

    /**
     * 被评论的用户。只有 DiscussBean 引用这个类型, 没有读取它的字段。
     */
    public static class DiscussUserInfo {
    }
}
