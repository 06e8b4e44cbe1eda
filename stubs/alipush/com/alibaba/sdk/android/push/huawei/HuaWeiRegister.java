package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/**
 * Stand-in for the Aliyun push SDK's Huawei channel. No vendor channel is reached: messages come
 * through the main channel only, so this answers that nothing was registered.
 */
public class HuaWeiRegister {

    public static boolean register(Application application) {
        return false;
    }
}
