/*
 * Forwards scan lifecycle events from the scanner base class to an AVLScanListener, turning each
 * ScanItem into plain strings or a ScanResultInfo. Each forward is skipped when the listener is
 * null. The finished and stopped events also call ResourceCleaner.clean, even without a listener;
 * a crash does not.
 */
package com.cyroza.engine.scan;

import com.cyroza.engine.AVLScanListener;
import com.cyroza.engine.common.ResourceCleaner;
import com.cyroza.engine.scan.result.ScanResultInfo;
import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.engine.scanner.base.ScanListenerBase;

/**
 * 适配器用于处理扫描进度回调
 */
public final class ScanListenerAdapter extends ScanListenerBase {

    private final AVLScanListener listener;

    public ScanListenerAdapter(AVLScanListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onScanStart() {
        if (this.listener != null) {
            this.listener.scanStart();
        }
    }

    @Override
    public final void onScanCount(int count) {
        if (this.listener != null) {
            this.listener.scanCount(count);
        }
    }

    @Override
    public final void onScanning(ScanItem info) {
        if (this.listener != null) {
            // Passes the app name, package name and path as three separate strings; info and
            // info.app must be non-null.
            String appName = info.app.getAppName();
            String packageName = info.app.getPackageName();
            String path = info.app.path;
            this.listener.scanSingleIng(appName, packageName, path);
        }
    }

    @Override
    public final void onScanFinished() {
        if (this.listener != null) {
            this.listener.scanFinished();
        }
        // Cleanup runs whether or not a listener is set.
        ResourceCleaner.clean();
    }

    @Override
    public final void onScanSingleEnd(ScanItem info) {
        if (this.listener != null) {
            // ScanResultInfo clears the verdict for some adware or NotVir hits, so the listener
            // can get a clean result for an item the engine flagged.
            this.listener.scanSingleEnd(new ScanResultInfo(info));
        }
    }

    @Override
    public final void onScanStop() {
        if (this.listener != null) {
            this.listener.scanStop();
        }
        ResourceCleaner.clean();
    }

    @Override
    public final void onCrash() {
        if (this.listener != null) {
            this.listener.onCrash();
        }
    }

}
