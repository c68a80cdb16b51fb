/*
 * Runs one scan per instance. The constructor registers itself with the scan service for results
 * and progress, starts the scan and starts a simulated progress timer. Each running result (status
 * 1) updates the timer's input, the message and the threat counts, and the first threat switches
 * the view to state 2. On status 2, progress is pushed to 1000 and counts are saved a second
 * later; stopScan ends the scan early and blocks that delayed save. Saving shows the end state,
 * and stores the counts in EnginePreferences only when none were stored before.
 */
package com.cyroza.sec.presenter;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.sec.base.BasePresenter;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.scan.ProgressCallback;
import com.cyroza.sec.model.scan.ResultCallback;
import com.cyroza.sec.model.scan.ScanControl;
import com.cyroza.sec.model.scan.ScanServiceConnection;
import com.cyroza.sec.model.scan.ScanStatus;
import com.cyroza.sec.contract.SettingsContract;
import com.cyroza.sec.util.ProgressSimulator;

@SuppressWarnings("FieldCanBeLocal")
public final class ScanPresenter extends BasePresenter<SettingsContract.SettingsView> implements SettingsContract.SettingsPresenter, ProgressSimulator.ProgressListener, ResultCallback, ProgressCallback {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressSimulator progressTimer;
    private final ScanControl scanEngine;

    private boolean finished;
    private boolean dangerShown;
    private int dangerCount;
    private int warnCount;

    public ScanPresenter() {
        scanEngine = ScanServiceConnection.getService();
        scanEngine.scanWithCallbacks(this, this);
        progressTimer = new ProgressSimulator(this);
        resetCounts();
        dangerShown = false;
        finished = false;

        scanEngine.startScan();
        // All timer fields are reset before the first tick, which is scheduled 10 ms later.
        progressTimer.lastUpdateTime = System.currentTimeMillis();
        progressTimer.outputProgress = 0L;
        progressTimer.inputProgress = 0L;
        progressTimer.scheduleTick(10L);
    }

    private boolean hasThreats() {
        return warnCount > 0 || dangerCount > 0;
    }

    private void resetCounts() {
        dangerCount = 0;
        warnCount = 0;
    }

    private void saveCounts() {
        if (view == null) {
            return;
        }
        // End code 1 means the scan found threats, and 2 means it was clean.
        if (hasThreats()) {
            view.showScanEnd(1);
        } else {
            view.showScanEnd(2);
        }
        long curBlackCount = dangerCount;
        long curGrayCount = warnCount;

        EnginePreferences pref = EnginePreferences.getInstance();
        long blackCount = pref.getBlackCount();
        long grayCount = pref.getGrayCount();
        // Stored counts are overwritten only when the stored pair had no threats and this scan
        // found some. Examples: stored 0/0 with a scan of 3/1 stores 3/1; stored 2/0 with a scan
        // of 5/0 keeps 2/0; stored 2/0 with a scan of 0/0 keeps 2/0.
        boolean oldThreat = blackCount>0 || grayCount>0;
        boolean newThreat = curBlackCount>0 || curGrayCount>0;
        if (!oldThreat && newThreat) {
            pref.setBlackCount(curBlackCount);
            pref.setGrayCount(curGrayCount);
        }
        resetCounts();
    }

    private void saveIfActive() {
        if (finished) {
            return;
        }

        saveCounts();
    }

    @Override
    public final void onProgress(int status) {
        if (status == 2) {
            progressTimer.stop();
            progressTimer.notifyProgress(1000);
            // Progress is pushed to 1000, and counts are saved one second later unless stopScan
            // has marked the scan finished meanwhile.
            mainHandler.postDelayed(this::saveIfActive, 1000);
        }
    }

    // 对外, 传递进度
    @Override
    public final void onDisplayProgress(int progress) {
        if (view == null) {
            return;
        }
        view.showProgress(progress);
    }

    @Override
    public final void stopScan(boolean leaving) {
        // Setting finished makes a pending saveIfActive return early. When leaving is true, no
        // counts are saved at all.
        finished = true;
        scanEngine.stopScan();
        progressTimer.stop();
        if (!leaving) {
            saveCounts();
        }
    }

    @Override
    public final void onResult(ScanStatus result) {
        if (view == null) {
            return;
        }

        switch (result.status) {
            case 1:
                // The scan progress is multiplied by 10 to match the 1000 pushed at completion.
                // For example, 45 becomes 450.
                progressTimer.inputProgress = result.progress * 10;
                // Scan type 1 shows the current file path, and any other type shows the app name.
                String msg = scanEngine.getScanType() == 1 ? result.currentPath : result.appName;
                view.showMessage(msg);
                int curBlackCount = result.blackCount;
                int curGrayCount = result.grayCount;
                // The service's counts replace the previous values instead of being added to them.
                dangerCount = curBlackCount;
                warnCount = curGrayCount;
                // dangerShown is never reset, so setState(2) is sent at most once per presenter.
                if (hasThreats() && !dangerShown) {
                    dangerShown = true;
                    view.setState(2);
                }
                view.showCounts(curBlackCount, curGrayCount);
                break;
            default:
                break;
        }
    }
}
