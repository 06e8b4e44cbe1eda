/*
 * Models one page of the VIP report list: code and info give the outcome, data.total a count kept
 * apart from the page, and data.data the reports on this page. Each report DataBean carries its
 * content in ContentBean, plus the sender, summary, share info and annotations. is_collect and
 * annotations are the only report fields with setters, so they can be changed on a loaded item
 * while everything else stays as parsed. ReportDetailBean's nested types extend AnnotationsBean
 * and ImagesBean here, so their fields serve both responses.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * VIP 报告分页 (vip/v1/user/report/{0|4}/page), code 200 表示成功。
 */
public class ReportPageBean {
    private int code;
    private String info;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Kept apart from data, which holds only the reports of this page.
         */
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一篇报告。content_type: 1 图片, 2 文档, 3 链接, 4 视频。
         */
        public static class DataBean {
            private int id;
            private int content_type;
            private String summary;
            /**
             * Changeable through setIs_collect, so a list item's collected state can be updated in
             * memory without reparsing the page.
             */
            private boolean is_collect;
            private String update_time;
            private String sender_type;
            private String sender_header;
            private String sender_name;
            private ContentBean content;
            private ShareBean share;
            private List<AnnotationsBean> annotations;

            public int getId() {
                return id;
            }

            public int getContent_type() {
                return content_type;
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

            public String getUpdate_time() {
                return update_time;
            }

            public String getSender_type() {
                return sender_type;
            }

            public String getSender_header() {
                return sender_header;
            }

            public String getSender_name() {
                return sender_name;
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
             * Replaces the list reference itself; the previous list object is left unchanged.
             */
            public void setAnnotations(List<AnnotationsBean> annotations) {
                this.annotations = annotations;
            }

            /**
             * 批注
             */
            public static class AnnotationsBean {
                /**
                 * Inherited by ReportDetailBean.DataBean.AnnotationsBean, so renaming or retyping
                 * a field here affects both report responses.
                 */
                private String content;
                private String header_url;
                private String nick_name;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getHeader_url() {
                    return header_url;
                }

                public void setHeader_url(String header_url) {
                    this.header_url = header_url;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public void setNick_name(String nick_name) {
                    this.nick_name = nick_name;
                }
            }

            /**
             * 报告内容: 图片、文档 (name/url/document_type)、链接或视频。
             */
            public static class ContentBean {
                /**
                 * Repeated field for field in ReportDetailBean.DetailBean, which does not extend
                 * this class.
                 */
                private String name;
                private String url;
                private int document_type;
                private String main_img_url;
                private String video_url;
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

                /**
                 * Base of ReportDetailBean's ImagesBean, which adds nothing, so both responses
                 * share image_url and height.
                 */
                public static class ImagesBean {
                    private String image_url;
                    /**
                     * A plain int, so it reads 0 when the response leaves it out, since Java int
                     * fields default to 0.
                     */
                    private int height;

                    public String getImage_url() {
                        return image_url;
                    }

                    public int getHeight() {
                        return height;
                    }
                }
            }

            /**
             * 分享信息, 与 bean.ShareBean 同形。
             */
            public static class ShareBean extends cn.galvedex.caicube.bean.ShareBean {
            }
        }
    }
}
