/*
 * Builds and posts the scan-progress notification (id 2) and the scan-result notification (id 4)
 * on the "scan_notify_id" channel. When risks are found, tapping the result opens MainActivity
 * with a "fragment" extra naming DangerResultFragment. Both posts go through notifySafely, and
 * callers remove them by passing the same id to cancelNotification.
 */
package com.cyroza.sec.view.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.antiy.avlsec.R;
import com.cyroza.sec.view.activity.MainActivity;

/**
 * 扫描进度与扫描结果的通知
 */
public final class ScanNotificationHelper {

    /**
     * 通知管理器
     */
    private final NotificationManager notificationManager;

    public final Context context;

    public ScanNotificationHelper(Context context) {
        // Keeps the application context so the helper holds no reference to the caller's activity.
        this.context = context.getApplicationContext();
        /* 初始化通知 */
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on Android O and later; this one is low importance, with lights,
        // vibration and sound turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("scan_notify_id", "scan",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 构建正在扫描的通知
     * @param ticker  标题，扫描过程中的滚动内容
     * @param content 通知的文字内容
     * @return 构建的通知
     */
    public final Notification buildScanNotification(String ticker, String content) {
        // 点击通知不跳转
        Intent intent = new Intent();
        // An empty Intent under request code 1; FLAG_UPDATE_CURRENT reuses a matching existing
        // PendingIntent and updates its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Not auto-cancelled, and setOnlyAlertOnce stops repeated posts under the same id from
        // alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "scan_notify_id").setAutoCancel(false)
            .setTicker(ticker).setContentTitle(context.getString(R.string.avl_scanning)).setContentText(content)
            .setSmallIcon(R.mipmap.logo_scan_main)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
            .setContentIntent(pi).setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(context, R.color.safeStatusPrimary));
        }
        Notification notification = builder.build();
        // Posted under id 2, so each call replaces the previous progress notification; it is also
        // returned to the caller.
        notifySafely(2, notification);
        return notification;
    }

    /**
     * 取消通知
     */
    public final void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
    }

    /**
     * 显示扫描结果通知
     * @param riskAppNum 有危险的应用数量
     * @param riskFileNum 有危险的文件数量
     */
    public final void showScanResult(int riskAppNum, int riskFileNum) {
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "scan_notify_id").setAutoCancel(true).setOnlyAlertOnce(true)
                    .setSmallIcon(R.mipmap.logo_scan_main)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.safeStatusPrimary));
        }
        Intent intent;
        int requestCode;
        int count = riskAppNum + riskFileNum;
        // The clean branch runs only when both counts are zero or less. Otherwise count adds both,
        // and the word is plural above 1; for example, 1 app and 2 files give 3 with the plural
        // word.
        if (riskAppNum <= 0 && riskFileNum <= 0) {
            intent = new Intent();
            requestCode = 3;
            notificationBuilder.setContentTitle(context.getString(R.string.scan_finish));
            notificationBuilder.setContentText(context.getString(R.string.no_danger_app));
            notificationBuilder.setTicker(context.getString(R.string.scan_finish_ok));
        } else {
            //跳转至结果界面
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("fragment", "DangerResultFragment");
            // CLEAR_TOP brings an existing MainActivity forward by clearing any activities above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            requestCode = 4;
            notificationBuilder.setContentTitle(context.getString(R.string.click_to_view));
            String fileWord = count > 1 ? context.getString(R.string.files) : context.getString(R.string.file);
            notificationBuilder.setContentText(String.format(context.getString(R.string.xxx_danger_app), count, fileWord));
            notificationBuilder.setTicker(String.format(context.getString(R.string.scan_finish_find_xxx_risk), count, fileWord));
        }
        // Request codes 3 and 4, with 1 for progress, keep these PendingIntents apart even where
        // the Intents are both empty.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notifySafely(4, notificationBuilder.build());
    }

    /**
     * 同步发送通知，忽略发送时的运行时异常
     */
    public final synchronized void notifySafely(int id, Notification notification) {
        // synchronized so that posts from several threads reach the manager one at a time. A
        // RuntimeException from notify is printed and swallowed, so callers never see it.
        try {
            notificationManager.notify(id, notification);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
