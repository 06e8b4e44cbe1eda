/*
 * Turns text into a QR code bitmap. ZXing encodes it into a BitMatrix of the requested size, which
 * is copied pixel by pixel into black and white color ints and wrapped in an RGB_565 bitmap.
 */
package cn.galvedex.caicube.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 */
public class ZXingUtils {

    /**
     * 生成二维码图片，内容为空或生成失败时为 null
     *
     * @param deleteWhite true 时去掉四周的白边
     */
    public static Bitmap generateBitmap(String content, int width, int height, boolean deleteWhite) {
        // Empty content and non-positive sizes return null before any encoding.
        if (CommonUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // MARGIN is the quiet zone in modules: 0 removes the white border, 2 keeps a narrow one.
        hints.put(EncodeHintType.MARGIN, deleteWhite ? 0 : 2);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The array is filled row by row, with index y * width + x, matching createBitmap's
            // stride of width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            LogUtils.e("ZXingUtils", e.getMessage());
            return null;
        }
    }
}
