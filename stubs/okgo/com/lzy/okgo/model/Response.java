/*
 * Stand-in for OkGo 3: com.lzy.okgo.model.Response. Only the members the app calls.
 */
package com.lzy.okgo.model;

/**
 * What a callback gets: the converted body on success; on failure the cause (body may be null).
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
