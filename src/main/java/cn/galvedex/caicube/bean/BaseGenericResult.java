package cn.galvedex.caicube.bean;

/**
 * 接口返回的通用外层: {"code":0,"info":"","data":T}。code 为 0 表示成功, info 是给用户看的提示。
 * 也用作原始类型 (不带 T), 此时 Gson 把 data 解析成 Map/List/String。
 */
public class BaseGenericResult<T> {
    private int code;
    private String info;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
