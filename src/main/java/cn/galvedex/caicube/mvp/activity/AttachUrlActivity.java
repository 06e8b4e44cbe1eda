/*
 * Shows a PDF from the "url" intent extra. If a copy named after the URL's file name already
 * exists in the cache directory, a background thread reads the server's content length and posts
 * message 1. The handler then shows the cached file when the sizes match, and otherwise downloads
 * it again through RemotePDFViewPager. Download results come back through the
 * DownloadFile.Listener callbacks, which hide the loading view and attach the pager. The adapter
 * is closed in onDestroy.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.widget.FontIconView;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AttachUrlActivity extends BaseActivity implements DownloadFile.Listener {
    private static final String TAG = "AttachUrlActivity";
    @BindView(R.id.txt_close)
    TextView txtClose;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    String url;
    PDFPagerAdapter adapter;
    @BindView(R.id.remotePdfRoot)
    RelativeLayout remotePdfRoot;
    @BindView(R.id.loading)
    RelativeLayout loading;
    Handler uiThread;
    /**
     * Created only when downloading. onSuccess sets its adapter and adds it to the layout.
     */
    RemotePDFViewPager remotePDFViewPager;

    File file;
    /**
     * The server's content length. It stays -1 if the request fails or the server sends no length,
     * and the handler treats -1 as "cannot verify".
     */
    int totalSize = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_url;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }


    @Override
    protected void initViewsAndEvents() {

        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        llBack.setVisibility(View.VISIBLE);
        txtTitle.setText("");
        uiThread = new Handler();

        url = getIntent().getStringExtra("url");
        // With no URL the screen stays empty and the loading view is never shown.
        if (CommonUtils.isEmpty(url)) {
            return;
        }

        loading.setVisibility(View.VISIBLE);
        // Example: a URL ending in "/a/report.pdf" maps to "report.pdf" in the app cache
        // directory, so two URLs with the same file name share one cache file.
        file = new File(new File(getCacheDir(), FileUtil.extractFileNameFromURL(url)).getAbsolutePath());

        if (file.exists()) {
            // Compare the cached file against the server's content length before reusing it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection openConnection = null;
                    try {
                        URL sUrl = new URL(url);
                        openConnection = (HttpURLConnection) sUrl.openConnection();
                        totalSize = openConnection.getContentLength();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (openConnection != null) {
                            openConnection.disconnect();
                        }
                        // After a failure totalSize stays -1, so the handler downloads again and
                        // that load shows its own failure.
                        handler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else {
            remotePDFViewPager = new RemotePDFViewPager(this, url, this);
        }
    }

    /**
     * Built while the activity is being constructed, so it runs on the main thread and can touch
     * views when the background thread posts to it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Example: a 2048-byte cached file and a content length of 2048 open the local
                // copy. A length of 3000 or -1 starts a new download instead.
                if (file.length() == totalSize && totalSize != -1) {
                    loading.setVisibility(View.GONE);
                    PDFViewPager pdfViewPager = new PDFViewPager(AttachUrlActivity.this, file.getAbsolutePath());
                    // Both -1 arguments mean MATCH_PARENT, so the pager fills the root.
                    remotePdfRoot.addView(pdfViewPager, -1, -1);
                    adapter = (PDFPagerAdapter) pdfViewPager.getAdapter();
                    LogUtils.d("onProgressUpdate", "local file length is = " + file.length() + " service file length is = " + totalSize);
                } else {
                    LogUtils.d("onProgressUpdate", "local file length is = " + file.length() + " service file length is = " + totalSize);
                    remotePDFViewPager = new RemotePDFViewPager(AttachUrlActivity.this, url, AttachUrlActivity.this);
                }
            }
            return false;
        }
    });

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Called when the remote download finishes. The -2 in addView is WRAP_CONTENT for the height.
     */
    @Override
    public void onSuccess(String url, String destinationPath) {
        loading.setVisibility(View.GONE);
        adapter = new PDFPagerAdapter(this, destinationPath);
        remotePDFViewPager.setAdapter(adapter);
        remotePdfRoot.addView(remotePDFViewPager, -1, -2);
    }

    @Override
    public void onFailure(Exception e) {
        loading.setVisibility(View.GONE);
        LogUtils.d(TAG, "download failed: " + e);
        showErrorMsg("加载失败");
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        LogUtils.d("onProgressUpdate     " + progress + "/" + total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if no PDF was ever shown, hence the check before closing.
        if (adapter != null)
            adapter.close();
    }

    @OnClick(R.id.txt_close)
    public void onViewClicked() {
        finish();
    }
}
