/*
 * Holds a context and asks the system media scanner to index one file with its MIME type. The
 * callback is null, so callers get no notice when the scan finishes.
 */
package com.seldato.meiya.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 文件名 ：通知系统媒体库扫描文件
 */
public class MediaScanner {

    private Context mContext;

    public MediaScanner(Context mContext) {
        this.mContext = mContext;
    }

    public void scanFile(String filePath, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[]{filePath}, new String[]{mimeType}, null);
    }
}
