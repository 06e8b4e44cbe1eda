/*
 * Reads a downloaded ad image back from app-private storage as a bitmap. It uses the same
 * directory name under getFilesDir that the downloader writes into.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 启动广告图的本地文件：LoadADService 把每张广告图下载到 getFilesDir()/ad/，
 * 文件名是图片地址最后一个 "/" 后面的部分。
 */
public class ImgUtils {

    /**
     * 广告图目录
     */
    public static final String AD_DIR = "ad";

    /**
     * 读出广告图，文件不存在或不是图片时为 null
     */
    public static Bitmap getBitmap(Context context, String fileName) {
        if (CommonUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), AD_DIR), fileName);
        // isFile turns away both missing paths and directories. decodeFile itself gives null when
        // the bytes are not a decodable image.
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
