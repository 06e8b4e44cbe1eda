/*
 * Callback contract for a request: a hook before it starts, a typed result on success, and a
 * message on error.
 */
package cn.galvedex.caicube.listener;

/**
 *
 * 请求接口回调
 *
 */

public interface RequestCallBack<T> {
    void beforeRequest();
    void success(T t);
    void onError(String msg);
}
