/*
 * Collects the engine's listener callbacks for one scan run and turns them into live status,
 * grouped result cells and a saved summary. run starts either scanAll (type 0) or scanAllEx over
 * external storage (type 1). The listener methods record the start time, the total, each item in
 * progress and each item finished, and the end by finish, stop or crash. Each finished item
 * updates the shared status and sorts a cell into the black, gray or safe list. The end callbacks
 * build a log, hand everything to a background save and post a final snapshot. Snapshots are
 * copied and posted to the main thread, so result listeners never share the mutable status.
 */
package com.cyroza.sec.model.scan;

import android.app.Service;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cyroza.engine.AVLAppInfo;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLScanListener;
import com.cyroza.sec.util.DeviceInfo;
import com.cyroza.sec.util.Throttle;
import com.cyroza.sec.util.TimeSpan;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.ScanCell;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.view.widget.ScanNotificationHelper;

import java.util.ArrayList;

public final class ScanManager implements AVLScanListener, Runnable {
    private final ScanStatus status;
    public final int scanType;
    private final Context appContext;
    private final ScanNotificationHelper notification;
    private final Service service;
    /**
     * Its tryPass decides whether an update is posted while the scan is running and progress is
     * below 100.
     */
    private final Throttle conditionChecker;
    /**
     * Bound to the main looper, so result callbacks run on the UI thread.
     */
    private final Handler handler_;
    private final ArrayList<ScanCell> safeItems;
    private final ArrayList<ScanCell> grayItems;
    private final ArrayList<ScanCell> blackItems;
    private final ArrayList<AppInfo> virusRecords;
    private final TimeSpan timer_;
    private ScanLog currentRecord;
    private int scanned;
    /**
     * Running totals of level-1 and level-2 items; they feed the status and the result
     * notification.
     */
    private int blackCount;
    private int grayCount;
    /**
     * Zero until scanCount is called, which keeps progress at 0.
     */
    private volatile int totalCount;
    private ResultCallback resultCallback;
    public ProgressCallback callback;

    public ScanManager(Service service, int scanType) {
        this.handler_ = new Handler(Looper.getMainLooper());
        this.safeItems =new ArrayList<>();
        this.grayItems = new ArrayList<>();
        this.blackItems = new ArrayList<>();
        this.virusRecords = new ArrayList<>();
        this.timer_ = new TimeSpan();
        this.scanType = scanType;
        this.service = service;
        this.appContext = service.getApplicationContext();
        this.status = new ScanStatus();
        this.notification = new ScanNotificationHelper(appContext);
        this.conditionChecker = new Throttle();
    }

    /**
     * Black findings outrank gray ones: any level-1 cell gives 1, otherwise any level-2 cell gives
     * 2, otherwise 0.
     */
    private int computeState() {
        int result = 0;
        if (!blackItems.isEmpty()) {
            result = 1;
        } else if (!grayItems.isEmpty()) {
            result = 2;
        }
        return result;
    }

    private void updateStatus(int newStatus) {
        status.status = newStatus;
        if (callback != null) {
            callback.onProgress(newStatus);
        }
    }

    /**
     * Cancels notification 3 and takes the service out of the foreground, removing its
     * notification, before showing the gray and black summary.
     */
    private void updateNotification(int grayCount, int blackCount) {
        notification.cancelNotification(3);
        service.stopForeground(true);
        notification.showScanResult(grayCount, blackCount);
    }

    /**
     * Reached only through postStatus, which posts it only after checking resultCallback is
     * non-null.
     */
    private void notifyResult(ScanStatus status) {
        resultCallback.onResult(status);
    }

    /**
     * Counts are list sizes at the moment of the call, so a mid-scan stop records only the items
     * seen so far. For example, 5 safe, 2 gray and 1 black give a total of 8 and security level 1.
     */
    private void buildRecord(boolean stopped) {
        ScanLog record = new ScanLog();
        record.scanState = buildRecordName(stopped);
        record.scanTime = DeviceInfo.getTime();
        record.totalTime = timer_.format();
        record.totalCount = safeItems.size() + grayItems.size() + blackItems.size();
        record.greenCount = safeItems.size();
        record.grayCount = grayItems.size();
        record.blackCount = blackItems.size();
        record.securityLevel = computeState();
        currentRecord = record;
    }

    /**
     * Type 0 stopped gives "appstop" and type 1 finished gives "Customfinish"; any other type
     * gives an empty string with no ending.
     */
    private String buildRecordName(boolean stopped) {
        String name = "";
        String ending = stopped?"stop":"finish";
        switch (scanType) {
            case 0:
                name = "app";
                break;
            case 1:
                name = "Custom";
                break;
            default:
                return name;
        }
        return name + ending;
    }

    /**
     * The save runs on a new thread with clearOld set, so a run that finds at least one threat
     * replaces all stored threat records. A run that finds none keeps the old ones.
     */
    private void saveResults() {
        ArrayList<ScanCell> all = new ArrayList<>();
        all.addAll(safeItems);
        all.addAll(grayItems);
        all.addAll(blackItems);
        SaveScanResultTask task = new SaveScanResultTask();
        task.scanLog = currentRecord;
        task.items = all;
        task.virusItems = virusRecords;
        task.clearOld = true;
        new Thread(task).start();
    }

    // While running, updates are throttled unless forced or the progress is complete.
    private void postStatus(boolean forced) {
        // Any status other than 1 always passes, so the end snapshot of a finish or stop is never
        // throttled away.
        if (forced
                || status.status != 1
                || conditionChecker.tryPass()
                || status.progress >= 100) {
            ScanStatus copy = status.copy();
            // Only the finished state raises the result notification; a stopped scan posts its
            // snapshot without one.
            if (copy.status == 2) {
                updateNotification(grayCount, blackCount);
            }
            if (resultCallback != null) {
                handler_.post(() -> notifyResult(copy));
            }
        }
    }

    /**
     * A newly set callback gets the current snapshot at once instead of waiting for the next item.
     */
    public final void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
        if (resultCallback != null && status != null) {
            postStatus(true);
        }
    }

    @Override
    public final void onCrash() {
        // A crash is handled like a stop, so partial results are still saved and reported.
        scanStop();
    }

    @Override
    public final void run() {
        // Type 1 sets the external storage root as the only card path before scanning; any other
        // type starts nothing.
        if (scanType == 0) {
            AVLEngine.scanAll(appContext, this, 1);
        } else if (scanType == 1) {
            ArrayList<String> rootDir = new ArrayList<>();
            rootDir.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            AVLEngine.setSDCard(rootDir);
            AVLEngine.scanAllEx(appContext, this, 1);

        }
    }

    @Override
    public final void scanCount(int total) {
        totalCount = total;
    }

    @Override
    public final void scanFinished() {
        // The status becomes 2 before the record is built and posted, so the snapshot carries the
        // finished state. buildRecord must also run before saveResults reads currentRecord.
        timer_.endTime = System.currentTimeMillis();
        updateStatus(2);
        buildRecord(false);
        saveResults();
        postStatus(false);
    }

    @Override
    public final void scanSingleEnd(AVLAppInfo app) {
        // scanned counts every callback, including null items.
        ++scanned;
        if (app != null) {
            switch (app.getDangerLevel()) {
                case 1:
                    blackCount++;
                    break;
                case 2:
                    grayCount++;
                    break;
            }
        }
        status.appName = app == null ? "" : app.getAppName();
        status.currentPath = app == null ? "" : app.getPath();
        status.scanned = this.scanned;
        status.total = this.totalCount;
        // Integer percentage: 37 of 120 gives 3700 / 120 = 30; a total of zero or less gives 0.
        status.progress = totalCount <= 0 ? 0 : scanned * 100 / totalCount;
        status.blackCount = blackCount;
        status.grayCount = grayCount;
        ScanCell item = ScanHelper.toScanItem(app);
        if (item != null) {
            ArrayList<ScanCell> group;
            // Level 1 goes to black, level 2 to gray, and every other level to safe.
            switch (item.dangerLevel) {
                case 1:
                    group = blackItems;
                    break;
                case 2:
                    group = grayItems;
                    break;
                default:
                    group = safeItems;
                    break;
            }
            group.add(item);
        }
        // Only levels 1 and 2 also become threat records for the save.
        AppInfo record = ScanHelper.toVirusRecord(app);
        if (record != null) {
            virusRecords.add(record);
        }
        postStatus(false);
    }

    @Override
    public final void scanSingleIng(String appName, String packageName, String path) {
        // Updates the name and path without advancing scanned, so progress stays where the last
        // finished item left it.
        status.appName = appName;
        status.total = totalCount;
        status.currentPath = path;
        postStatus(false);
    }

    @Override
    public final void scanStart() {
        timer_.startTime = System.currentTimeMillis();
        status.scanType = scanType;
        updateStatus(1);
    }

    @Override
    public final void scanStop() {
        // Mirrors scanFinished with state 3 and the stop suffix.
        timer_.endTime = System.currentTimeMillis();
        updateStatus(3);
        buildRecord(true);
        saveResults();
        postStatus(false);
    }
}
