/*
 * Scans one newly installed package per intent and reports the outcome. The IntentService runs
 * onHandleIntent on a worker thread, one intent at a time. onCreate posts foreground notification
 * 2 at once, which a start through startForegroundService requires. Each handled intent updates
 * that notification, runs AVLEngine.scan, and saves a one-item ScanLog with its ScanCell and
 * AppInfo through SaveScanResultTask on a new thread. A non-zero danger level also sends a local
 * broadcast and a tap-to-view notification.
 */
package com.cyroza.sec.model.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.antiy.avlsec.R;
import com.cyroza.engine.AVLAppInfo;
import com.cyroza.engine.AVLEngine;
import com.cyroza.sec.App;
import com.cyroza.sec.model.EngineManager;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.ScanCell;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.model.scan.SaveScanResultTask;
import com.cyroza.sec.model.scan.ScanHelper;
import com.cyroza.sec.util.AppInfoUtils;
import com.cyroza.sec.util.DeviceInfo;
import com.cyroza.sec.util.TimeSpan;
import com.cyroza.sec.view.activity.MainActivity;
import com.cyroza.sec.view.widget.ScanNotificationHelper;

import java.util.ArrayList;

public class AppInstallScanService extends IntentService {
	private ScanNotificationHelper notifier;
	/**
	 * Reused across intents; the start and end times are overwritten on every scan.
	 */
	private TimeSpan timing;

	public AppInstallScanService() {
		super(AppInstallScanService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notifier = new ScanNotificationHelper(this);
		final Notification notification = notifier.buildScanNotification(getString(R.string.avl_scanning),
		                                                                 getString(R.string.scan_init));
		startForeground(2, notification);
		timing = new TimeSpan();
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final String packageName = intent == null ? null : intent.getStringExtra("package_name");
		// A null intent or a missing package name is dropped.
		if (TextUtils.isEmpty(packageName)) return;
		final String appName = AppInfoUtils.getAppLabel(this, packageName);
		// An empty label ends the handling without a scan, and notification 2 is left as it was.
		if (TextUtils.isEmpty(appName)) return;
		Notification notification = notifier.buildScanNotification(String.format(getString(R.string.scan_install_xxx),
		                                                                         appName),
		                                                           appName);
		startForeground(2, notification);
		EngineManager.initEngine();
		timing.startTime = System.currentTimeMillis();
		AVLAppInfo item = null;
		try {
			item = AVLEngine.scan(App.getAppContext(), packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		timing.endTime = System.currentTimeMillis();
		if (item != null) {
			final int dangerLevel = item.getDangerLevel();
			final ScanLog results = new ScanLog();
			results.scanState = "RealTimefinish";
			results.scanTime = DeviceInfo.getTime();
			results.totalTime = timing.format();
			results.totalCount = 1;
			// Exactly one of the three counts becomes 1 for levels 0, 2 and 1. For example, level
			// 2 gives green 0, gray 1 and black 0. Any other level leaves all three counts at 0.
			results.greenCount = dangerLevel == 0 ? 1 : 0;
			results.grayCount = dangerLevel == 2 ? 1 : 0;
			results.blackCount = dangerLevel == 1 ? 1 : 0;
			results.securityLevel = dangerLevel;
			final ScanCell scanItem = ScanHelper.toScanItem(item);
			final AppInfo virusRecord = ScanHelper.toVirusRecord(item);
			final SaveScanResultTask task = new SaveScanResultTask();
			task.scanLog = results;
			// A null conversion leaves the matching list unset rather than empty.
			if (scanItem != null) {
				task.items = new ArrayList<>();
				task.items.add(scanItem);
			}
			if (virusRecord != null) {
				task.virusItems = new ArrayList<>();
				task.virusItems.add(virusRecord);
			}
			task.clearOld = false;
			new Thread(task).start();
			String tip = null;
			if (dangerLevel != 0) {
				// The scan notification is removed here because the return below skips the cancel
				// at the end of the method.
				notifier.cancelNotification(2);
				// Level 2 gets the risky text and level 1 the malicious text. Any other non-zero
				// level leaves tip null, so only the local broadcast below is sent.
				if (dangerLevel == 2) {
					tip = String.format(getString(R.string.xxx_is_risky_app), appName);
				} else if (dangerLevel == 1) {
					tip = String.format(getString(R.string.xxx_is_malicious_app), appName);
				}
				// 弹出安装时的提示信息
				Intent noticeIntent = new Intent();
				noticeIntent.putExtra("name", item.getAppName());
				noticeIntent.putExtra("virus", item.getVirusName());
				noticeIntent.putExtra("pkg", item.getPackageName());
				noticeIntent.setAction("show_install_notice_dialog");
				LocalBroadcastManager.getInstance(this).sendBroadcast(noticeIntent);
				if (!TextUtils.isEmpty(tip)) {
					final Context context = notifier.context;
					final Intent activityIntent = new Intent(context, MainActivity.class);
					activityIntent.putExtra("fragment", "DangerResultFragment");
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 5 with FLAG_UPDATE_CURRENT makes every alert share one
					// PendingIntent, and each post refreshes its extras.
					final PendingIntent contentIntent = PendingIntent.getActivity(context, 5, activityIntent,
					                                                              PendingIntent.FLAG_UPDATE_CURRENT);
					final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "scan_notify_id")
							.setAutoCancel(true)
							.setTicker(tip)
							.setContentTitle(context.getString(R.string.click_to_view))
							.setContentText(tip)
							.setSmallIcon(R.mipmap.logo_scan_main)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
							.setContentIntent(contentIntent)
							.setOnlyAlertOnce(true);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						builder.setColor(ContextCompat.getColor(context, R.color.safeStatusPrimary));
					}
					// The current time cast to int serves as the id, so successive warnings
					// normally get distinct ids instead of replacing one another.
					notifier.notifySafely((int) System.currentTimeMillis(), builder.build());
				}
				return;
			} else {
				notifier.buildScanNotification(String.format(
						getString(R.string.xxx_is_safe),
						appName),
				                               "");
			}
		}
		// Reached for a safe app or a failed scan; it removes the scan notification.
		notifier.cancelNotification(2);
	}
}
