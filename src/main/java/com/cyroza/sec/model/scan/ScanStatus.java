/*
 * Mutable progress record of one scan. copy makes a field-by-field snapshot, so the values posted
 * to listeners stay fixed while the manager keeps writing.
 */
package com.cyroza.sec.model.scan;

public final class ScanStatus {
    /**
     * 0 before start, 1 running, 2 finished, 3 stopped, as ScanManager sets it.
     */
    public int status;
    public String appName;
    int scanned;
    int total;
    public int progress;
    public int grayCount;
    public int blackCount;
    public String currentPath;
    int scanType;

    public final ScanStatus copy() {
        final ScanStatus copy = new ScanStatus();
        copy.status = status;
        copy.appName = appName;
        copy.scanned = scanned;
        copy.total = total;
        copy.progress = progress;
        copy.grayCount = grayCount;
        copy.blackCount = blackCount;
        copy.currentPath = currentPath;
        copy.scanType = scanType;
        return copy;
    }
}
