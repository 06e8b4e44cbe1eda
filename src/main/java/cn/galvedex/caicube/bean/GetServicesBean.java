/*
 * Lists the user's VIP services. DataBean and its nested ExtensionBean are both Serializable, so a
 * whole entry can be put in a Bundle as a Fragment argument.
 */
package cn.galvedex.caicube.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VIP 服务列表 (vip/v1/user/service/getservices)。
 */
public class GetServicesBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一项服务, 作为 Fragment 参数传递。service_type: 0 VIP专报, 1 舆情通, 2 先生店, 3 网页服务, 4 投融汇;
     * 未开通 (is_open 为 false) 时显示二维码和电话。
     */
    public static class DataBean implements Serializable {
        /**
         * A missing flag reads as false, so such an entry counts as not open.
         */
        private boolean is_open;
        private String qr_code;
        private String phone;
        /**
         * A missing type reads as 0, the first value in the class comment's list.
         */
        private int service_type;
        private ExtensionBean extension;

        public boolean isIs_open() {
            return is_open;
        }

        public String getQr_code() {
            return qr_code;
        }

        public String getPhone() {
            return phone;
        }

        public int getService_type() {
            return service_type;
        }

        public ExtensionBean getExtension() {
            return extension;
        }

        public static class ExtensionBean implements Serializable {
            /**
             * extension may be null, so check it before reading url or shop_url.
             */
            private String url;
            private String shop_url;//先生店地址

            public String getUrl() {
                return url;
            }

            public String getShop_url() {
                return shop_url;
            }
        }
    }
}
