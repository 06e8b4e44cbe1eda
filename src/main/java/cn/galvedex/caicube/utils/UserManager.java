/*
 * Keeps the logged-in user in the blankj SPUtils default store, separate from the SpUtils file.
 * getUserId goes through getUserInfo, so each call parses the stored JSON again.
 */
package cn.galvedex.caicube.utils;

import android.text.TextUtils;

import cn.galvedex.caicube.bean.LoginObject;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

/**
 * 登录用户的本地缓存。用户以 JSON 存在 SPUtils 的 "user_info"，登录凭证存在 "identity"，
 * 所有请求的 Access-Token 都从 "identity" 读。
 */
public class UserManager {

    private static final String KEY_USER = "user_info";
    private static final String KEY_TOKEN = "identity";

    /**
     * 未登录时为 null
     */
    public static LoginObject getUserInfo() {
        String json = SPUtils.getInstance().getString(KEY_USER);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LoginObject.class);
        } catch (Exception e) {
            // JSON that cannot be parsed is logged and treated as logged out; the bad entry stays
            // stored.
            LogUtils.e("UserManager", "bad user cache: " + e.getMessage());
            return null;
        }
    }

    /**
     * 登录、绑定和修改资料后保存用户。接口没带凭证时（如修改昵称后保存本地对象）保留原来的凭证。
     */
    public static void saveUserInfo(LoginObject user) {
        SPUtils.getInstance().put(KEY_USER, new Gson().toJson(user));
        // user must not be null, since its identity is read here. An empty identity leaves the
        // stored token as it was.
        if (!TextUtils.isEmpty(user.getIdentity())) {
            SPUtils.getInstance().put(KEY_TOKEN, user.getIdentity());
        }
    }

    /**
     * 退出登录：清掉用户。凭证留着：调用方清完后才发 member/logout，要用它让服务端作废；下次登录时覆盖
     */
    public static void clearUserInfo() {
        SPUtils.getInstance().remove(KEY_USER);
    }

    /**
     * 未登录时为 0
     */
    public static int getUserId() {
        LoginObject user = getUserInfo();
        // Returns the user's recid field when a user is stored.
        return user == null ? 0 : user.getRecid();
    }
}
