/*
 * Carries one answer comment for display as the nested DatasBean; the outer class has no fields of
 * its own and only groups it.
 */
package cn.galvedex.caicube.bean;

/**
 * 问答评论; 只用到其中的一条评论 DatasBean。
 */
public class Pinglun {

    /**
     * Every field has a getter and no setter, so values come only from the parser that builds the
     * object.
     */
    public static class DatasBean {
        private String username;
        private String createTime;
        private String content;
        private int num;//点赞数
        private String iconUrl;
        private int status;//1 已点赞

        public String getUsername() {
            return username;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getStatus() {
            return status;
        }
    }
}
