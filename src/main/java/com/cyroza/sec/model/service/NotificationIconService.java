/*
 * Keeps a persistent notification, id 1, posted while the service runs in the foreground. Each
 * onStartCommand rebuilds it: on Android O and later through a low-importance channel and the
 * channel builder, and on older versions through the plain builder with a ticker. The notification
 * is made ongoing and non-clearable, then posted with notify and passed to startForeground under
 * the same id, so both calls show a single notification. The manager field is set in
 * onStartCommand and read in onDestroy.
 */
package com.cyroza.sec.model.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.antiy.avlsec.R;
import com.cyroza.sec.view.activity.MainActivity;

public class NotificationIconService extends Service {
    public NotificationIconService() {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }


    /**
     * Null until the first onStartCommand, which is why onDestroy checks it.
     */
    private NotificationManager notificationManager;

    @Override
    public void onDestroy() {
		if (notificationManager != null)
		    notificationManager.cancel(1);
		// While the service is in the foreground the cancel above leaves its notification, so
		// leaving the foreground removes it.
		stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The app name serves as both the channel id and the visible channel name, so renaming it
        // in resources yields a different channel.
        final String NOTIFICATION_CHANNEL_ID = getResources().getString(R.string.app_name);
        final CharSequence channelName = getResources().getString(R.string.app_name);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel =
		            new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
	        // Creating a channel whose id already exists does not add a second one, so repeated
	        // start commands reuse the same channel.
	        notificationManager.createNotificationChannel(channel);

            builder =
		            new Notification.Builder(this, NOTIFICATION_CHANNEL_ID).setContentTitle(getResources().getString(R.string.app_name))
		                                                                    .setSmallIcon(R.mipmap.logo_scan_main)
		                                                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
		                                                                                                               R.mipmap.ic_launcher))
		                                                                    .setContentText(
				                                                                    getResources().getString(R.string.protecting))
		                                                                    .setShowWhen(true);
        } else {
            builder =
		            new Notification.Builder(this).setContentTitle(getResources().getString(R.string.app_name))
		                                          .setContentText(getResources().getString(R.string.protecting))
		                                          .setSmallIcon(R.mipmap.logo_scan_main)
		                                          .setLargeIcon(BitmapFactory.decodeResource(getResources(),
		                                                                                     R.mipmap.ic_launcher))
		                                          .setTicker(getResources().getString(R.string.protecting));
        }

        // The timestamp records when this start command ran. setShowWhen, set only on the O
        // branch, makes it visible there.
        builder = builder.setWhen(System.currentTimeMillis());
        // setColor exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(this, R.color.safeStatusPrimary));
        }
	    final Intent activityIntent = new Intent(this, MainActivity.class);
	    activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // With request code 0 and no flags, an existing matching PendingIntent is returned
	    // unchanged.
	    final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);
        builder.setContentIntent(contentIntent);
        final Notification notification = builder.build();
        // 常驻通知，不可被清除
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        // A failure in notify is only logged, and startForeground below still posts the
        // notification under id 1.
        try {
            notificationManager.notify(1, notification);
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        startForeground(1, notification);

        // With START_STICKY the system restarts the service after a kill, and onStartCommand then
        // reposts the notification.
        return START_STICKY;
    }
}
