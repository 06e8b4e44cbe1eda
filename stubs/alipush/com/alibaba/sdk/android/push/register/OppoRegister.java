package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK's OPPO channel. No vendor channel is reached: messages come
 * through the main channel only, so this answers that nothing was registered.
 */
public class OppoRegister {

    public static boolean register(Context context, String appKey, String appSecret) {
        return false;
    }
}
