/*
 * Models one VIP report detail response: code and info give the outcome, and data holds the report
 * with its sender, summary, collect flag, share info, annotations and the content in detail. The
 * nested AnnotationsBean, ImagesBean and ShareBean are empty subclasses of the page types, so they
 * reuse those fields and getters under separate class names. DetailBean repeats the fields of
 * ReportPageBean's ContentBean instead of extending it, so the two must be kept in step by hand.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * VIP 报告详情 (vip/v1/user/report/{0|4}/detail), code 200 表示成功。
 * 与列表 ReportPageBean 不同, 报告内容在 detail 字段里。
 */
public class ReportDetailBean {
    private int code;
    private String info;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int content_type;
        private String summary;
        /**
         * Read-only here, unlike the page DataBean, which also has a setter for this flag.
         */
        private boolean is_collect;
        private String update_time;
        private String sender_type;
        private String sender_header;
        private String sender_name;
        private DetailBean detail;
        private ShareBean share;
        /**
         * Typed with the local AnnotationsBean, so this list is not a List of the page type even
         * though each element is one, because Java generics are invariant.
         */
        private List<AnnotationsBean> annotations;

        public int getContent_type() {
            return content_type;
        }

        public String getSummary() {
            return summary;
        }

        public boolean isIs_collect() {
            return is_collect;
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

        public DetailBean getDetail() {
            return detail;
        }

        public ShareBean getShare() {
            return share;
        }

        public List<AnnotationsBean> getAnnotations() {
            return annotations;
        }

        /**
         * 批注; 与这里的 ImagesBean、ShareBean 一样, 和 ReportPageBean 中的同名类同形。
         */
        public static class AnnotationsBean extends ReportPageBean.DataBeanX.DataBean.AnnotationsBean {
        }

        /**
         * 报告内容: 图片、文档 (name/url/document_type)、链接或视频。
         */
        public static class DetailBean {
            private String name;
            private String url;
            private int document_type;
            private String main_img_url;
            private String video_url;
            /**
             * Each element inherits image_url and height from ReportPageBean's ImagesBean.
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

            /**
             * Empty subclass: image_url and height come from the page ImagesBean, so a field
             * change there changes both responses.
             */
            public static class ImagesBean extends ReportPageBean.DataBeanX.DataBean.ContentBean.ImagesBean {
            }
        }

        /**
         * Empty subclass, so the parser fills the title, description, url and icon fields declared
         * in bean.ShareBean.
         */
        public static class ShareBean extends cn.galvedex.caicube.bean.ShareBean {
        }
    }
}
