package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK's Xiaomi channel. No vendor channel is reached: messages come
 * through the main channel only.
 */
public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
