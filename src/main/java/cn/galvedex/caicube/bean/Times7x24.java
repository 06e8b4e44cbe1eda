/*
 * Holds a page of 7x24 flash news: items has one DatasBean per item with id, title, content,
 * publish time and a highlight flag. expand is the only field with a setter, so a list can toggle
 * an item's expanded state in memory without touching the parsed fields.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 7x24 快讯列表 (news/article/spider)。
 */
public class Times7x24 {
    private List<DatasBean> items;

    public List<DatasBean> getItems() {
        return items;
    }

    public static class DatasBean {
        private int recid;//下一页的 startid
        private String title;
        private String content;
        private String pubtime;//yyyy-MM-dd HH:mm:ss
        private int flag;//1 标红
        private boolean expand;//仅客户端使用: 是否展开全文

        public int getRecid() {
            return recid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPubtime() {
            return pubtime;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }
}
