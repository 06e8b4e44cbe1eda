/*
 * Read-only upload result. result is null when the response has no result field, so check it
 * before reading imgUrl.
 */
package cn.galvedex.caicube.bean;

/**
 * 头像上传 (upload) 的返回, 没有 BaseGenericResult 外层: {"code":0,"result":{"imgUrl":"..."}}。
 */
public class IconUploadBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
