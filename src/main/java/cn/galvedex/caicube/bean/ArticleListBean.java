/*
 * Nested read-only mapping of the city news response: data holds groups, and each group holds
 * article rows with an id, title, link, publish time, type, cover images and related company
 * labels. A field missing from the response stays null, so each step of
 * getData().getItems().get(0).getItemData() can yield null or an empty list.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 城市频道的资讯列表 (news/article/list, 带 cityid), 只用第一个分组的 itemData。
 */
public class ArticleListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private List<ItemDataBean> itemData;

            public List<ItemDataBean> getItemData() {
                return itemData;
            }

            public static class ItemDataBean {
                /**
                 * Article id as an int; it reads 0 when the field is missing.
                 */
                private int recid;
                private String title;
                private String news_url;
                private String pubtime;
                private int qtype;
                /**
                 * Cover images as strings; null or empty when the row has no cover.
                 */
                private List<String> covers;
                /**
                 * Null when the article has no related companies.
                 */
                private List<CompanysBean> companys;

                public int getRecid() {
                    return recid;
                }

                public String getTitle() {
                    return title;
                }

                public String getNews_url() {
                    return news_url;
                }

                public String getPubtime() {
                    return pubtime;
                }

                public int getQtype() {
                    return qtype;
                }

                public List<String> getCovers() {
                    return covers;
                }

                public List<CompanysBean> getCompanys() {
                    return companys;
                }

                /**
                 * Only label is kept for each related company.
                 */
                public static class CompanysBean {
                    private String label;

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }
    }
}
