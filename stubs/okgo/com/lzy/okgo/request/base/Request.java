/*
 * Stand-in for OkGo 3: com.lzy.okgo.request.base.Request. Only the members the app calls.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * A request being built: url, headers and tag; execute sends it through OkHttp and
 * reports the result on the main thread. R is the concrete request type, so the setters chain.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers.getHeaders().putAll(headers.getHeaders());
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The OkHttp request for the method, with its parameters or body. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /** Sends the request; callback.onSuccess or onError follows on the main thread. */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request = generateRequest()
                .headers(Headers.of(headers.getHeaders()))
                .tag(tag)
                .build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        deliver(callback, null, new IOException("HTTP " + r.code() + " " + r.request().url()));
                        return;
                    }
                    deliver(callback, callback.convertResponse(r), null);
                } catch (Throwable t) {
                    deliver(callback, null, t);
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, T body, final Throwable error) {
        final Response<T> response = new Response<>(body, error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
