/*
 * Holds a list of wealth news: newsList has one NewsListBean per article, and each is a
 * MultiItemEntity so a multi-type BaseQuickAdapter can ask it for its row type. getItemType
 * returns 4 for every item, so all rows use one layout whatever their pics list holds.
 */
package cn.galvedex.caicube.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 财富资讯列表 (/mobile/clffnews/getcfnews)。
 */
public class WealthNews {
    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public static class NewsListBean implements MultiItemEntity {
        private String id;
        private String typesOf;
        private String title;
        private long time;
        private String channel;
        private int financialType;//1 找项目, 2 找资金
        private int isRead;//1 已读
        private int red;//1 标红
        private List<String> pics;

        /**
         * 所有行都用单图布局 (WealthNewsAdapter.TYPE_4)。
         */
        @Override
        public int getItemType() {
            // A constant, not derived from pics or financialType; a second row layout would need a
            // per-item rule here.
            return 4;
        }

        public String getId() {
            return id;
        }

        public String getTypesOf() {
            return typesOf;
        }

        public String getTitle() {
            return title;
        }

        public long getTime() {
            return time;
        }

        public String getChannel() {
            return channel;
        }

        public int getFinancialType() {
            return financialType;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getRed() {
            return red;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
