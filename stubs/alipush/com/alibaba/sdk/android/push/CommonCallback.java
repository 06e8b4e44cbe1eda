package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun push SDK's result callback.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
