/*
 * Stand-in for OkGo 3: com.lzy.okgo.request.GetRequest.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * GET: the parameters go into the query string.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        super(url);
    }

    /** Sets a parameter. isReplace: the app passes none (replace, one value per key). */
    public GetRequest<T> params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return this;
    }

    public GetRequest<T> params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).get();
    }
}
