package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK's push service.
 */
public interface CloudPushService {

    /**
     * 注册推送通道，结果回调 callback
     */
    void register(Context context, CommonCallback callback);

    /**
     * 本设备的推送 ID，注册成功前为 null
     */
    String getDeviceId();
}
