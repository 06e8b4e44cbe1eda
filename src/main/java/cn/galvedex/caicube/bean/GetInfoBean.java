/*
 * Read-only VIP status response. is_vip decides whether qr_code and phone are used, and a missing
 * flag reads as false, so the user counts as not VIP.
 */
package cn.galvedex.caicube.bean;

/**
 * 用户 VIP 信息 (vip/v1/user/vip/getinfo), code 200 表示成功。
 */
public class GetInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_vip;
        private String qr_code;//非 VIP 时弹窗显示的二维码
        private String phone;

        public boolean isIs_vip() {
            return is_vip;
        }

        public String getQr_code() {
            return qr_code;
        }

        public String getPhone() {
            return phone;
        }
    }
}
