/*
 * Operations the bound scan service exposes to callers through ScanServiceConnection.getService.
 */
package com.cyroza.sec.model.scan;

public interface ScanControl {
    void startScan();

    void setMode(int mode);

    void scanWithCallbacks(ProgressCallback callback, ResultCallback resultCallback);

    void stopScan();

    int getScanType();
}
