/*
 * Started service that refreshes the splash ads. onStartCommand starts loadAD unless a load is
 * still running. The Retrofit call, saveAD and the image downloads run on an io thread, and the
 * main-thread observer stops the service when the stream ends, whether it succeeded or failed. The
 * disposable field marks a load in flight and is shared by onStartCommand, the observer and
 * onDestroy, which cancels a running load.
 */
package cn.galvedex.caicube.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.galvedex.caicube.bean.AdIndex;
import cn.galvedex.caicube.bean.BaseListGenericResult;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.ImgUtils;
import cn.galvedex.caicube.utils.LogUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动广告加载service：取启动页广告列表 (tools/startpage)，把每张广告图下载到 ImgUtils 的目录，
 * 再把列表以 JSON 存到 SP "save_ad_data"（SplashActivity / ResumeADActivity 下次启动时读取），然后自行停止。
 */
public class LoadADService extends Service {
    private static final String TAG = "LoadADService";

    /**
     * One client is shared by all image downloads of this service, using OkHttp's default
     * timeouts.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Set in onSubscribe and cleared when the stream ends, so it is non-null only while a load is
     * running.
     */
    private Disposable disposable;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 上一次还没加载完时不再重复请求
        if (disposable == null) {
            loadAD();
        }
        // If the process is killed mid-load, the service is not recreated; the next explicit start
        // loads again.
        return START_NOT_STICKY;
    }

    private void loadAD() {
        RetrofitManager.getInstance(this).getService().getAD()
                .subscribeOn(Schedulers.io())
                // 下载和保存都在 io 线程
                .doOnNext(new Consumer<BaseListGenericResult<AdIndex>>() {
                    @Override
                    public void accept(BaseListGenericResult<AdIndex> result) {
                        // doOnNext sits before observeOn, so saving and downloading run on the io
                        // thread. An exception thrown here ends in onError.
                        saveAD(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseListGenericResult<AdIndex>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseListGenericResult<AdIndex> result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 失败时保留上次的广告数据
                        LogUtils.e(TAG, "load ad: " + e.getMessage());
                        // Clearing the marker lets a later start command load again.
                        disposable = null;
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        disposable = null;
                        stopSelf();
                    }
                });
    }

    /**
     * The list replaces the stored one only when the call succeeded (code 0); an empty list clears
     * the ads. The images come first, so a stored ad has its file unless its download failed (the
     * ad screens then go straight to the main page).
     */
    private void saveAD(BaseListGenericResult<AdIndex> result) {
        // Only code 0 with a non-null list is stored. An empty list downloads nothing and stores
        // "[]", which clears the ads.
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            return;
        }
        List<AdIndex> list = result.getData();
        // Downloads run one after another and block. Each failure is logged and skipped inside
        // downloadImage, so one bad url does not stop the rest.
        for (AdIndex adIndex : list) {
            downloadImage(adIndex.getImgurl());
        }
        // Written only after every download attempt, so readers find the images in place before
        // the list that names them.
        SPUtils.getInstance().put("save_ad_data", new Gson().toJson(list));
    }

    /**
     * 下载广告图，文件名为图片地址最后一个 "/" 后面的部分；已下载过的不再下载
     */
    private void downloadImage(String imgurl) {
        if (CommonUtils.isEmpty(imgurl)) {
            return;
        }
        String fileName = imgurl.substring(imgurl.lastIndexOf("/") + 1);
        // A url ending in "/" leaves an empty name and is skipped.
        if (fileName.isEmpty()) {
            return;
        }
        File dir = new File(getFilesDir(), ImgUtils.AD_DIR);
        File file = new File(dir, fileName);
        // Any non-empty file with this name counts as already downloaded, so it is not fetched
        // again.
        if (file.isFile() && file.length() > 0) {
            return;
        }
        // If the directory cannot be made, opening the temp file throws an IOException, which is
        // caught below.
        dir.mkdirs();
        // 先写临时文件，下载完整后再改名，读取方不会读到半张图
        File tmp = new File(dir, fileName + ".tmp");
        // execute() blocks, which is fine on this io thread. try-with-resources closes the
        // response on every path.
        try (Response response = client.newCall(new Request.Builder().url(imgurl).build()).execute()) {
            // For a non-2xx status, only the code is logged; no temp file has been created yet.
            if (!response.isSuccessful() || response.body() == null) {
                LogUtils.e(TAG, "ad image " + imgurl + ": HTTP " + response.code());
                return;
            }
            // Copies in 8 KB chunks. Both streams close before the rename, so the temp file is
            // complete when renamed.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // If the rename fails, the temp file is deleted and no image remains, so the next run
            // downloads it again.
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException | IllegalArgumentException e) {
            // Covers both I/O failures and the IllegalArgumentException OkHttp's Request.Builder
            // throws for a malformed url; any partial temp file is removed.
            LogUtils.e(TAG, "ad image " + imgurl + ": " + e.getMessage());
            tmp.delete();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a load still in flight when the service is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
