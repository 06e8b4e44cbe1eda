/*
 * Stand-in for OkGo 3: com.lzy.okgo.request.base.BodyRequest. Only the members the app calls.
 */
package com.lzy.okgo.request.base;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request with a body: the JSON given to upJson (the app sends every POST that way).
 */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest<T, R>> extends Request<T, R> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        return RequestBody.create(JSON, json);
    }
}
