/*
 * Wraps Glide for loading images into views and for saving a remote image to the shared Pictures
 * directory. Saving loads a bitmap through a CustomTarget and writes it as a JPEG in the ready
 * callback. It then asks the media scanner to index the file and reports the outcome with a short
 * toast.
 */
package cn.galvedex.caicube.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加载
 */
public class GlideUtils {

    public static void with(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @param placeholder 加载中和加载失败时显示的图
     */
    public static void with(Context context, String url, int placeholder, ImageView imageView) {
        // The same drawable is used while loading and on error, so a failed load looks like one
        // still in progress.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 下载图片存到相册（公共 Pictures 目录），结果用吐司提示
     */
    public static void setGlideSaveImg(final Context context, String url) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The millisecond timestamp keeps repeated saves from overwriting each other.
                File file = new File(dir, "caicube_" + System.currentTimeMillis() + ".jpg");
                try {
                    // The mkdirs result is ignored; if the directory cannot be made, opening the
                    // stream throws and the catch branch runs.
                    dir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Quality 100 is the least lossy JPEG setting; try-with-resources closes
                        // the file before the scan.
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // 通知相册
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    ToastUtils.showShort(context, "图片已保存到相册");
                } catch (Exception e) {
                    LogUtils.e("GlideUtils", "save image: " + e.getMessage());
                    // Removes any partly written file so no broken image is left behind.
                    file.delete();
                    ToastUtils.showShort(context, "保存失败");
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Runs when Glide cannot fetch or decode the url, so nothing was written.
                ToastUtils.showShort(context, "保存失败");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
