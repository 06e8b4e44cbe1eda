// Stand-in for PdfViewPager's RemotePDFViewPager (es.voghdev.pdfviewpager.library), which no registry serves.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * A pager for a PDF on the net. Made, it downloads the URL into the cache directory, under the
 * URL's file name, and tells the listener; the owner then gives it a PDFPagerAdapter on the file.
 */
public class RemotePDFViewPager extends ViewPager {
    private final Handler main = new Handler(Looper.getMainLooper());

    public RemotePDFViewPager(Context context, final String url, final DownloadFile.Listener listener) {
        super(context);
        final File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, destination, listener);
            }
        }, "pdf-download").start();
    }

    private void download(final String url, final File destination, final DownloadFile.Listener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int told = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // 每过百分之一（不知道总长时每 64KB）报一次进度
                    if (done - told >= (total > 0 ? Math.max(total / 100, 1) : 65536)) {
                        told = done;
                        final int progress = done;
                        main.post(() -> listener.onProgressUpdate(progress, total));
                    }
                }
                if (told != done) {
                    final int progress = done;
                    main.post(() -> listener.onProgressUpdate(progress, total));
                }
            }
            main.post(() -> listener.onSuccess(url, destination.getAbsolutePath()));
        } catch (final IOException e) {
            main.post(() -> listener.onFailure(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
