/*
 * Like BaseGenericResult but without an info field, so a failure code comes with no message; data
 * may be null.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 列表形式的通用外层: {"code":0,"info":"","data":[T, ...]}。
 */
public class BaseListGenericResult<T> {
    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
