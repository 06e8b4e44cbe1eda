/*
 * Downloads an image from a URL into a fixed folder on external storage inside an AsyncTask, then
 * passes the saved file path to a listener on the main thread. The local file name is the last URL
 * path segment, with .png appended unless it already ends in png, jpg, jpeg or bmp. If a file of
 * that name already exists, its path is returned without downloading. A failed download deletes
 * the partial file and does not call the listener.
 */
package cn.galvedex.caicube.utils;

import android.os.AsyncTask;
import android.os.Environment;

import cn.galvedex.caicube.constants.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownPicUtil {

    /**
     * Creates the Constants.IMG_DOWN folder under the external storage root when missing, then
     * starts the asynchronous download into it.
     */
    public static void downPic(String picUrl, DownFinishListener downFinishListener) {
        String filePath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filePath + Constants.IMG_DOWN);
        if (!file.exists()) {
            file.mkdirs();
        }
        loadPic(file.getPath(), picUrl, downFinishListener);
    }

    private static void loadPic(final String filePath, final String url, final DownFinishListener downFinishListener) {
        new AsyncTask<Void, Void, String>() {
            InputStream is = null;
            OutputStream out = null;
            String downFileName;
            String fileName;

            @Override
            protected String doInBackground(Void... params) {
                // Naming uses only the last segment, so two URLs ending in the same name share one
                // file and the second gets the first one's copy. Example: .../img/cat.jpg →
                // cat.jpg; .../img/cat → cat.png.
                String[] split = url.split("/");
                fileName = split[split.length - 1];
                downFileName = filePath + File.separator + withPictureSuffix(fileName);
                if (fileIsExists(downFileName)) {
                    return downFileName;
                } else {
                    File imageFile = new File(downFileName);
                    if (imageFile.exists()) {
                        return imageFile.getPath();
                    }
                    try {
                        URL picUrl = new URL(url);
                        is = picUrl.openStream();
                        if (is == null) {
                            return null;
                        }
                        // Copies in 1024-byte chunks; the streams are closed here on success and
                        // again in finally, which also covers the failure paths.
                        out = new FileOutputStream(imageFile);
                        byte[] b = new byte[1024];
                        int leng ;
                        while ((leng = is.read(b)) != -1) {
                            out.write(b, 0, leng);
                        }
                        if (is != null) {
                            is.close();
                        }

                        if (out != null) {
                            out.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Removing the partial file keeps the existence check from treating it as
                        // a finished download on a later call.
                        imageFile.delete();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        return null;
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return imageFile.getPath();
                }
            }

            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                if (filePath != null && downFinishListener != null) {
                    downFinishListener.getDownPath(filePath);
                }
            }
        }.execute();
    }

    /**
     * 判断文件是否存在，解决下载重复的问题
     *
     * @param strFile
     * @return
     */
    public static boolean fileIsExists(String strFile) {
        // Any exception while checking, such as a SecurityException from File.exists, counts as
        // not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 检测字符串是否包含图片后缀名，如果是：返回原值，否则，默认给加一个png的后缀名
     *
     * @param imgUrl 图片url
     * @return 检测后的图片url
     */
    private static String withPictureSuffix(String imgUrl) {
        // The suffix test is case-sensitive and covers everything after the last dot: photo.JPG
        // becomes photo.JPG.png, and a.jpg?x=1 becomes a.jpg?x=1.png.
        String imgUrlRes = imgUrl;
        int dotIndex = imgUrl.lastIndexOf(".");
        //如果连点都没有，它绝对不是个图
        if (dotIndex == -1) {
            imgUrlRes += ".png";
        } else {
            String suffix = imgUrl.substring(imgUrl.lastIndexOf(".") + 1);
            if (suffix.equals("png") || suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("bmp")) {
            } else {
                imgUrlRes += ".png";
            }
        }
        return imgUrlRes;
    }

    /**
     * Receives the local path of the downloaded or already present image.
     */
    public interface DownFinishListener {
        void getDownPath(String filePath);
    }

}
