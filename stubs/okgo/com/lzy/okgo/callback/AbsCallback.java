/*
 * Stand-in for OkGo 3: com.lzy.okgo.callback.AbsCallback.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * Base of the app's callbacks: onError only logs the cause.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
