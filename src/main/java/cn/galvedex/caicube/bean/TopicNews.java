/*
 * Holds one page of topics and exposes it through ICommonNews<Object>, copying the typed TopicBean
 * items into a fresh Object list on each getItems call so they fit that Object-typed interface.
 */
package cn.galvedex.caicube.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表的一页 (news/subject/list); pages 是总页数。
 */
public class TopicNews implements ICommonNews<Object> {
    private int pages;
    private List<TopicBean> items;

    public int getPages() {
        return pages;
    }

    /**
     * 每次返回一个新列表, 没有数据时为空列表。
     */
    @Override
    public List<Object> getItems() {
        // A new list each call means callers may add or remove entries without changing items; the
        // TopicBean objects themselves are shared, not copied.
        List<Object> topics = new ArrayList<>();
        if (items != null) {
            topics.addAll(items);
        }
        return topics;
    }

    /**
     * 一个专题: 发布时间和头图, 点击进入专题详情。
     */
    public static class TopicBean {
        private int recid;
        private String pubtime;
        private String detailtop;//头图

        public int getRecid() {
            return recid;
        }

        public String getPubtime() {
            return pubtime;
        }

        public String getDetailtop() {
            return detailtop;
        }
    }
}
