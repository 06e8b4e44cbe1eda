// Stand-in for PdfViewPager's remote.DownloadFile (es.voghdev.pdfviewpager.library), which no registry serves.
package es.voghdev.pdfviewpager.library.remote;

/**
 * A file download.
 */
public interface DownloadFile {

    /**
     * Told of the download's course, on the main thread.
     */
    interface Listener {

        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /**
         * @param progress bytes written so far
         * @param total    the file's size in bytes, -1 when the server does not tell
         */
        void onProgressUpdate(int progress, int total);
    }
}
