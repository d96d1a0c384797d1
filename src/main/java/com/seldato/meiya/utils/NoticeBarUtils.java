/*
 * Posts two kinds of status-bar notification: a download progress bar on a custom RemoteViews
 * layout, and a plain text message. Each kind has its own fixed notification id, so a repeated
 * call replaces the earlier notification of that kind rather than adding another. The progress
 * notification's tap action depends on progress: below 100 it reopens the app through
 * IntentUtils.getOpenAppIntent, and at 100 or more it opens the installer for apkFile.
 */
package com.seldato.meiya.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.activity.HomeTestActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 状态栏消息通知
 * 
 */
public class NoticeBarUtils {

    /**
     * One fixed id means each progress update overwrites the previous one.
     */
    private static final int NOTIFICATION_ID_DOWNLOAD = 0;

    /**
     * A different id, so a text message never replaces the download bar.
     */
    private static final int NOTIFICATION_ID_TXT = 1;

    /**
     * 发送一个带有进度条的Notification
     * 
     * @param mContext
     * @param currentProgress
     * @param currentSize
     * @param totalSize
     * @param apkFile
     */
    public static void sendNotification(Context mContext, int currentProgress,
                                        long currentSize, long totalSize, File apkFile) {
        NotificationManager nManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        // 在statusbar飞过的内容
        notification.tickerText = mContext
                .getString(R.string.download_started);
        // when is set to 0, the epoch, instead of the current time.
        notification.when = 0;
        Intent intent;
        if (currentProgress < 100) {
            intent = IntentUtils.getOpenAppIntent(mContext);
        } else {
            intent = IntentUtils.getInstallApkFile(mContext, apkFile);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is kept
        // and its extras are replaced by those of the new Intent.
        final PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notify_download_layout);
        // Sizes are shown in MB, truncated to two decimals. For example, 52 with 5,242,880 of
        // 10,485,760 bytes reads 52%(5.00M/10.00M), and 1,572,864 bytes shows as 1.50M.
        contentView.setTextViewText(R.id.notification_bar_progress_tv,
                currentProgress + "%(" + new BigDecimal(currentSize / 1024f / 1024f).setScale(2, RoundingMode.DOWN)
                                + "M" + "/" + new BigDecimal(totalSize / 1024f / 1024f).setScale(2, RoundingMode.DOWN)
                                + "M" + ")");
        // Max 100 in determinate mode, so currentProgress is read as a percentage from 0 to 100.
        contentView.setProgressBar(R.id.notification_bar_progress_pb, 100,
                currentProgress, false);
        notification.contentView = contentView;
        nManager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
    }
    
    
    /**
     * 发送一个带有文字的Notification
     * 
     * @param mContext
     * @param txt
     */
    @SuppressLint("NewApi")
    public static void sendNotificationTxt(Context mContext, String txt) {
    	try {
    		 NotificationManager nManager = (NotificationManager) mContext
                     .getSystemService(Context.NOTIFICATION_SERVICE);
    		 
    		 
    		 Intent it = new Intent(mContext,HomeTestActivity.class);
    		 // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
    		 PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, it,
                     PendingIntent.FLAG_ONE_SHOT);
    		 
    		 // setNumber(1) shows a count of one each time; a new message replaces the old one
    		 // under NOTIFICATION_ID_TXT instead of raising the count.
    		 Notification notification = new Notification.Builder(mContext)
             .setSmallIcon(R.drawable.ic_launcher)   //设置图标
             .setTicker(txt)//设置来知信息上得文本
             .setContentTitle("您收到一条消息")//设置内容标题
             .setContentText(txt)//设置内容文本
             .setContentIntent(pIntent)//绑定intent
             .setNumber(1)//设置在标题旁邊顯示的數字  
             .build();//建立Notification
    		 // Auto-cancel removes the notification once it is tapped.
    		 notification.flags |= Notification.FLAG_AUTO_CANCEL;
    		 notification.icon = R.drawable.ic_launcher;
    		 nManager.notify(NOTIFICATION_ID_TXT, notification);
    	} catch (Exception e) {
			// Any failure while building or posting is printed and swallowed, so the caller never
			// sees it.
			e.printStackTrace();
		}
    }
}
