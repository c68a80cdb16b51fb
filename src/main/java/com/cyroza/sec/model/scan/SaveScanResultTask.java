/*
 * Saves one scan's outcome when run on a background thread: the caller fills the public fields
 * first. Under the scan lock it inserts the log and then its cells. Under the package lock it
 * writes the threat records, then recounts and broadcasts. The two locks are taken one after the
 * other, never nested.
 */
package com.cyroza.sec.model.scan;

import android.content.Intent;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.AppInfoStore;
import com.cyroza.sec.model.db.ScanCell;
import com.cyroza.sec.model.db.ScanLog;

import java.util.ArrayList;

public final class SaveScanResultTask implements Runnable {
    /**
     * Holds the id that the log insert returns; it stays null when scanLog is unset, and the cells
     * are then not saved.
     */
    private Long recordId;
    public ScanLog scanLog;
    public ArrayList<ScanCell> items;
    public ArrayList<AppInfo> virusItems;
    public boolean clearOld;

    public SaveScanResultTask() {
    }

    @Override
    public final void run() {
        synchronized (ScanHelper.scanLock) {
            if (scanLog != null) {
                AppInfoStore db = App.getDatabase();
                recordId = db.daoSession
                        .scanLogDao
                        .insert(scanLog);
            }
            // Cells are saved only when insert returned an id for the log; each non-null cell gets that
            // id as scanId.
            if (recordId != null && items != null && !items.isEmpty()) {
                long scanId = this.recordId;
                for (ScanCell cell : items) {
                    if (cell != null) {
                        cell.scanId = scanId;
                    }
                }
                App.getDatabase().daoSession.scanCellDao
                        .insertInTx(items);
            }
        }
        synchronized (ScanHelper.packageLock) {
            if (virusItems != null && !this.virusItems.isEmpty()) {
                // When clearOld is set, the whole record table is emptied first, so the new list
                // replaces the old records rather than merging with them. An empty or null list
                // leaves the old records untouched.
                if (this.clearOld) {
                    App.getDatabase().daoSession.appInfoDao
                            .deleteAll();
                }
                App.getDatabase().daoSession.appInfoDao
                        .insertInTx(this.virusItems);
                ScanHelper.refreshStats();
                App.getAppContext().sendBroadcast(new Intent("com.antiy.avl.APP_INSTALL_REMOVE"));
            }
        }
    }
}
