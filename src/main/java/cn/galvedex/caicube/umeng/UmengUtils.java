package cn.galvedex.caicube.umeng;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;

/**
 * 友盟分享初始化，用户同意隐私协议后调用（SplashActivity）。
 */
public class UmengUtils {

    /**
     * Creates the share SDK's instance on the application context, so no activity is kept by it.
     * The share stand-in (stubs/umeng) takes no app key or platform keys: this is all its set-up.
     */
    public static void umengShare(Context context) {
        UMShareAPI.get(context.getApplicationContext());
    }
}
