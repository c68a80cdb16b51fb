/*
 * Reacts to package install and removal broadcasts while the real_time_protection setting is on,
 * which is its default. An install starts AppInstallScanService with the package name. A removal
 * runs RemovePackageTask on a new thread.
 */
package com.cyroza.sec.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.model.scan.RemovePackageTask;
import com.cyroza.sec.model.service.AppInstallScanService;

public class AppInstallReceiver extends BroadcastReceiver {
    public AppInstallReceiver() {
    }

    public static IntentFilter createFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!SettingPreferences.getInstance().getBoolean("real_time_protection", true))
        	return;
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action))
        	return;
        final String dataString = intent.getDataString();
		// The data string has the form package:com.example.app, and the 8-character prefix is cut
		// off below. A string of 8 or fewer characters therefore holds no name. For example,
		// package:com.foo becomes com.foo.
		if (dataString == null || dataString.length() <= 8)
			return;
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
	            Intent service = new Intent(context, AppInstallScanService.class).putExtra("package_name", dataString.substring(8));
	            // From Android O, a start from the background must use startForegroundService, and
	            // the service must then call startForeground.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	            	context.startForegroundService(service);
	            else context.startService(service);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
	            new Thread(new RemovePackageTask(dataString.substring(8))).start();
                break;
            default:
                break;
        }
    }
}
