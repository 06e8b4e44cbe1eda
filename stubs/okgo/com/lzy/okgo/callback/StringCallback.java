/*
 * Stand-in for OkGo 3: com.lzy.okgo.callback.StringCallback.
 */
package com.lzy.okgo.callback;

/**
 * Delivers the response body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
