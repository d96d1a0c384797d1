/*
 * Renders text as a square black-and-white QR code bitmap whose side is half the screen width. It
 * uses the ZXing encoder and copies its module matrix into pixels.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 文件名 ：二维码工具类
 */
public class QRCodeUtils {

    /**
     * 生成二维码图片，边长为屏幕宽度的一半
     */
    public static Bitmap generateQRCode(Context mContext, String content) {
        // Side in pixels, for example 540 on a 1080-pixel-wide screen.
        int size = SystemUtils.getDisplayWidth(mContext) / 2;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major index: pixel (x, y) lands at y * size + x, which matches the
                    // stride of size passed to setPixels below.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers get null when encoding fails and must check for it.
            return null;
        }
    }
}
