/*
 * One comment with its replies, and ListBean for a page of comments. The reply type repeats the
 * comment fields without avatar or a reply list of its own, so replies nest one level deep; each
 * reply adds pusername for the user it answers.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 一条文章评论。
 */
public class CommentInfo {
    private int recid;
    private int uid;
    private String avatar_url;
    private String content;
    /**
     * Read as a long; it reads 0 when the field is missing.
     */
    private long create_time;
    private int num;//点赞数
    private String username;
    /**
     * Null when the response has no replies for this comment, so check it before iterating.
     */
    private List<ChildcommentsBean> childcomments;//回复

    public int getRecid() {
        return recid;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getNum() {
        return num;
    }

    public String getUsername() {
        return username;
    }

    public List<ChildcommentsBean> getChildcomments() {
        return childcomments;
    }

    /**
     * 一篇文章的评论 (news/article/discuss)。
     */
    public static class ListBean {
        /**
         * One page of comments; null when the response has no items field.
         */
        private List<CommentInfo> items;

        public List<CommentInfo> getItems() {
            return items;
        }
    }

    /**
     * 对评论的回复, pusername 是被回复的用户。
     */
    public static class ChildcommentsBean {
        private int recid;
        private int uid;
        private String content;
        private long create_time;
        private int num;
        private String username;
        /**
         * Only replies carry this name of the replied-to user; top-level comments have no such
         * field.
         */
        private String pusername;

        public int getRecid() {
            return recid;
        }

        public int getUid() {
            return uid;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getNum() {
            return num;
        }

        public String getUsername() {
            return username;
        }

        public String getPusername() {
            return pusername;
        }
    }
}
