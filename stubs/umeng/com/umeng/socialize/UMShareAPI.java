package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's entry point: client-app check and third-party sign-in.
 * Sign-in reaches no platform; it answers at once with an account made from the platform's name.
 */
public class UMShareAPI {

    /**
     * 各平台客户端是否已安装，默认已安装；运行时可改为 false
     */
    public static boolean installed = true;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed;
    }

    /**
     * 授权，action 为 0
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 0, account(platform));
    }

    /**
     * 获取用户资料，action 为 2
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 2, account(platform));
    }

    /**
     * Sign-in answers at once, so no activity result is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing is held per activity.
     */
    public void release() {
    }

    /**
     * 平台账号：微博读 uid，QQ 和微信读 openid
     */
    private static Map<String, String> account(SHARE_MEDIA platform) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> map = new HashMap<>();
        map.put("uid", name + "_openid");
        map.put("openid", name + "_openid");
        map.put("accessToken", name + "_token");
        map.put("name", name + "_user");
        map.put("iconurl", "");
        return map;
    }
}
