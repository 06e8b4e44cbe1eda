/*
 * Maps one page of the VIP favourite list in three levels: the outer code and wrapper, a DataBeanX
 * page with the total and its rows, and for each row a content_type with a ContentBeanX. Only
 * is_collect and annotations can change after parsing, so a screen can flip the collect state or
 * swap annotations in place. The nested AnnotationsBean, ImagesBean and ShareBean are empty
 * subclasses of existing types, so code that takes the base types also takes them.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * VIP 收藏列表 (vip/v1/user/favorite/list), code 200 表示成功。
 * content_type 0/2 是收藏的资讯, 3/4 是 VIP专报/投融汇 的报告。
 */
public class FavoritelistBean {
    /**
     * A missing code reads as 0, which is not the success value 200 here.
     */
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Total rows across all pages, not the size of this page; compare it with the rows loaded
         * so far to tell whether more pages remain.
         */
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Outer row type; ContentBeanX has its own content_type field, which is read
             * separately.
             */
            private int content_type;
            private ContentBeanX content;

            public int getContent_type() {
                return content_type;
            }

            public ContentBeanX getContent() {
                return content;
            }

            /**
             * 被收藏的资讯或报告: 资讯用 artid/title/news_url/qtype/pubtime/covers,
             * 报告用 id 及报告字段。
             */
            public static class ContentBeanX {
                /**
                 * Meaningful for report rows; a missing value reads as 0.
                 */
                private int id;
                private int artid;
                private String title;
                private String news_url;
                private int qtype;
                private int content_type;
                private String pubtime;
                private List<String> covers;
                private String summary;
                /**
                 * Mutable so an un-collect can update this row in place; reads false when the
                 * field is missing.
                 */
                private boolean is_collect;
                private String sender_header;
                private String sender_name;
                private String sender_type;
                private String update_time;
                private ContentBean content;
                private ShareBean share;
                private List<AnnotationsBean> annotations;

                public int getId() {
                    return id;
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

                public int getContent_type() {
                    return content_type;
                }

                public String getPubtime() {
                    return pubtime;
                }

                public List<String> getCovers() {
                    return covers;
                }

                public String getSummary() {
                    return summary;
                }

                public boolean isIs_collect() {
                    return is_collect;
                }

                public void setIs_collect(boolean is_collect) {
                    this.is_collect = is_collect;
                }

                public String getSender_header() {
                    return sender_header;
                }

                public String getSender_name() {
                    return sender_name;
                }

                public String getSender_type() {
                    return sender_type;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                public ContentBean getContent() {
                    return content;
                }

                public ShareBean getShare() {
                    return share;
                }

                public List<AnnotationsBean> getAnnotations() {
                    return annotations;
                }

                /**
                 * Replaces the whole list. The caller's list is stored rather than copied, so
                 * later changes to it show here.
                 */
                public void setAnnotations(List<AnnotationsBean> annotations) {
                    this.annotations = annotations;
                }

                /**
                 * 批注; 与这里的 ImagesBean、ShareBean 一样, 和 ReportPageBean 中的同名类同形。
                 */
                public static class AnnotationsBean extends ReportPageBean.DataBeanX.DataBean.AnnotationsBean {
                }

                /**
                 * Report document details, all read-only; any field can be null when a report
                 * lacks that part, such as video_url.
                 */
                public static class ContentBean {
                    private String name;
                    private String url;
                    private int document_type;
                    private String main_img_url;
                    private String video_url;
                    /**
                     * Page images, typed as the empty ImagesBean subclass so they can go wherever
                     * ReportPageBean images are expected.
                     */
                    private List<ImagesBean> images;

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getDocument_type() {
                        return document_type;
                    }

                    public String getMain_img_url() {
                        return main_img_url;
                    }

                    public String getVideo_url() {
                        return video_url;
                    }

                    public List<ImagesBean> getImages() {
                        return images;
                    }

                    public static class ImagesBean extends ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean {
                    }
                }

                /**
                 * The nested class is also named ShareBean, which shadows the top-level class, so
                 * its full package name is needed here.
                 */
                public static class ShareBean extends cn.galvedex.caicube.bean.ShareBean {
                }
            }
        }
    }
}
