/*
 * Image helpers: creating a BitmapUtils loader, decoding a resource, shrinking an image file in
 * place, and encoding a Bitmap as PNG bytes. compressImage first reads only the dimensions, then
 * picks a power-of-two sample size and decodes at that size.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件名 ：图片工具类
 */
public class ImageUtils {

    /**
     * 压缩后图片的最大边长
     */
    private static final int MAX_SIZE = 1024;

    /**
     * 获取网络图片加载工具
     */
    public static BitmapUtils getBitmapUtils(Context mContext) {
        // Each call makes a new BitmapUtils instance, so nothing is shared between callers.
        return new BitmapUtils(mContext);
    }

    /**
     * 读取资源图片
     */
    public static Bitmap getBitmapFromRes(Context mContext, int resId) {
        return BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    /**
     * 压缩图片：缩小到最大边长不超过 MAX_SIZE，按 quality 重新保存到原路径
     */
    public static void compressImage(Context mContext, String imagePath, int quality) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For example, 4000×3000 gives 4000/1
        // and 4000/2 = 2000, both above 1024, then 4000/4 = 1000, so sampleSize is 4 and the
        // decoded image is 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // Opening the output stream truncates the original file, so the source image is lost once
        // this line runs.
        FileOutputStream fos = new FileOutputStream(imagePath);
        // Always writes JPEG, even when the source was PNG, and quality applies as a JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        // The bitmap is recycled right after compress, so it must not be used afterwards.
        bitmap.recycle();
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bitmap 转字节数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress, so the bytes are already captured, but the caller's
        // bitmap is unusable afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
