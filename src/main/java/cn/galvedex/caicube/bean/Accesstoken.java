/*
 * Holds one token string and has only a setter; nothing in this class reads the value back.
 */
package cn.galvedex.caicube.bean;

/**
 * 页面加载完成后通过 eventDispatcher('loaded', json) 传给网页的登录令牌。
 */
public class Accesstoken {
    private String accesstoken;

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
}
