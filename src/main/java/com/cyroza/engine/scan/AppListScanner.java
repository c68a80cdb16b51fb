package com.cyroza.engine.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.engine.scanner.base.source.ScanSource;
import com.cyroza.engine.scanner.base.source.ScanSourceCallback;

/**
 * Feeds every installed package's APK to a ScanSourceCallback.
 */
public final class AppListScanner implements ScanSource {

    private final PackageManager packageManager;
    private volatile boolean cancelled;

    public AppListScanner(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public static ScanItem toItem(PackageManager packageManager, ApplicationInfo info) {
        ScanItem item = new ScanItem();
        item.app.path = info.sourceDir;
        item.app.appName = info.loadLabel(packageManager).toString();
        item.app.packageName = info.packageName;
        item.app.systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return item;
    }

    @Override
    public final void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * Like FileListScanner: a cancel or a rejected item returns without a count.
     */
    @Override
    public final void start(ScanSourceCallback callback) {
        callback.onStart();
        int count = 0;
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (cancelled || !callback.onItem(toItem(packageManager, info.applicationInfo))) {
                return;
            }
            count++;
        }
        callback.onCount(count);
        callback.onComplete(count);
    }

}
