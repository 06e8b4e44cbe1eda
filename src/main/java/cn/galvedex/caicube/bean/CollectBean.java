/*
 * Read-only result of a collect toggle. Success is code 200 here, not 0 as in BaseGenericResult;
 * AnnotationBean reuses this shape.
 */
package cn.galvedex.caicube.bean;

/**
 * VIP 报告收藏/取消收藏的返回: {"code":200,"info":"","data":{"success":true}}。
 */
public class CollectBean {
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
        /**
         * A missing success field reads as false.
         */
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
