// Stand-in for PdfViewPager's util.FileUtil (es.voghdev.pdfviewpager.library), which no registry serves.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /**
     * The URL's last path segment, without query or fragment: "https://h/a/b.pdf?x=1" gives "b.pdf".
     */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
