/*
 * Static helpers for files: Base64-encoding a file's bytes, building a file path under the app's
 * external files directory, checking whether a path exists, and turning a content Uri into a file
 * path through MediaStore.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件名 ：文件工具类
 */
public class FileUtils {

    /**
     * 文件内容转 Base64 字符串，读取失败返回 ""
     */
    public static String fileToBase64String(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks and collects them in memory, so the whole file is held
            // twice before encoding: once as bytes and once as the Base64 string.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            // Base64.DEFAULT wraps the output in lines, so the returned string contains newline
            // characters.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing file, ends here, so callers cannot tell an
            // unreadable file from an empty one by the result alone.
            return "";
        }
    }

    /**
     * 应用外部存储目录下指定名称的文件
     */
    public static File getAppointedNameFile(Context mContext, String fileName) {
        // getExternalFilesDir can return null when external storage is unavailable, and then the
        // File constructor treats fileName as a relative path.
        return new File(mContext.getExternalFilesDir(null), fileName);
    }

    /**
     * 文件是否存在
     */
    public static boolean isFileExit(String filePath) {
        // exists() is also true for directories.
        return new File(filePath).exists();
    }

    /**
     * 根据 content:// 的 Uri 查询文件路径
     */
    public static String getFilePathByContentResolver(Context mContext, Uri uri) {
        String filePath = null;
        // Asks only for the MediaStore DATA column.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // A null cursor or an empty result leaves filePath as null.
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return filePath;
    }
}
