package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Aliyun push SDK's vivo channel. No vendor channel is reached: messages come
 * through the main channel only, so this answers that nothing was registered.
 */
public class VivoRegister {

    public static boolean register(Context context) {
        return false;
    }
}
