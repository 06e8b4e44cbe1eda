package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's share request. No client app is reached: share() keeps the
 * request in {@link #lastShare}, where a run reads what was shared, and reports it as done.
 */
public class ShareAction {

    /**
     * 最近一次分享（平台、链接、标题、描述、图片），供运行时查看
     */
    public static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        lastShare = this;
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /**
     * 分享的网页（链接、标题、描述、缩略图），分享图片时为 null
     */
    public UMWeb getWeb() {
        return web;
    }

    /**
     * 分享的图片，分享网页时为 null
     */
    public UMImage getImage() {
        return image;
    }
}
