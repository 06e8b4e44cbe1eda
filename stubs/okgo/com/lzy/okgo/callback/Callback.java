/*
 * Stand-in for OkGo 3: com.lzy.okgo.callback.Callback.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Result of a request. convertResponse runs on OkHttp's thread; onSuccess and onError on the main
 * thread.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
