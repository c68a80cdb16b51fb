/*
 * Converts engine scan results into database rows and serialises database work through three
 * shared locks. Holders of the package lock edit threat records, and holders of the scan lock edit
 * scan logs and cells. The stats lock guards the recount, which package-lock holders call while
 * they still hold their own lock.
 */
package com.cyroza.sec.model.scan;

import android.text.TextUtils;

import com.cyroza.engine.AVLAppInfo;
import com.cyroza.sec.App;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.ScanCell;

public final class ScanHelper {
    public static final Object packageLock = new Object();
    public static final Object scanLock = new Object();
    public static final Object statsLock = new Object();

    /**
     * Only danger levels 1 and 2 become records; any other level, like null input, yields null, so
     * clean results never reach the threat table.
     */
    public static AppInfo toVirusRecord(AVLAppInfo raw) {
        if (raw == null) {
            return null;
        }
        int dangerLevel = raw.getDangerLevel();
        if (dangerLevel != 2 && dangerLevel != 1) {
            return null;
        }
        final AppInfo item = new AppInfo();
        item.path = raw.getPath();
        item.dangerLevel = dangerLevel;
        item.virusName = raw.getVirusName();
        item.virusDesc = raw.getVirusDescription();
        item.packageName = raw.getPackageName();
        item.appName = raw.getAppName();
        return item;
    }

    // Stores the number of records per danger level in the preferences.
    public static void refreshStats() {
        synchronized (statsLock) {
            EnginePreferences.getInstance().setGrayCount(App.getDatabase()
                    .countByDangerLevel(2));
            EnginePreferences.getInstance().setBlackCount(App.getDatabase()
                    .countByDangerLevel(1));
        }
    }

    /**
     * The argument is matched as a path by deleteByPath, and AppListTasks passes it
     * file.getPath().
     */
    public static void removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (packageLock) {
            App.getDatabase()
                    .deleteByPath(packageName);
            refreshStats();

        }
    }

    /**
     * Unlike toVirusRecord, this converts every non-null result whatever its level, so safe items
     * become cells too.
     */
    public static ScanCell toScanItem(AVLAppInfo info) {
        if (info == null) {
            return null;
        }
        int dangerLevel = info.getDangerLevel();
        ScanCell item = new ScanCell();
        item.scanPath = info.getPath();
        item.dangerLevel = dangerLevel;
        item.virusName = info.getVirusName();
        item.virusDesc = info.getVirusDescription();
        return item;
    }

    /**
     * Empties the log and cell tables under the scan lock, so this cannot interleave with saving a
     * result.
     */
    public static void clearAll() {
        synchronized (scanLock) {
            App.getDatabase().daoSession.scanLogDao.deleteAll();
            App.getDatabase().daoSession.scanCellDao.deleteAll();
        }
    }
}
