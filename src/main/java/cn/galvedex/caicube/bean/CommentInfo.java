package cn.galvedex.caicube.bean;

/**
 * 一条文章评论。
 */
public class CommentInfo {
    private int uid;
    private String avatar_url;
    private String content;
    private long create_time;
    private int num;//点赞数
    private String username;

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

    /**
     * 对评论的回复, pusername 是被回复的用户。
     */
    public static class ChildcommentsBean {
        private int uid;
        private String content;
        private long create_time;
        private int num;
        private String username;
        private String pusername;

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
