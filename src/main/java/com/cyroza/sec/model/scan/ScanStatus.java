package com.cyroza.sec.model.scan;

/**
 * Mutable live status; listeners receive copies, so later updates never change what they hold.
 */
public final class ScanStatus {
    public int status;
    public String appName;
    int scanned;
    int total;
    public int progress;
    public int highRisk;
    public int mediumRisk;
    public String currentPath;
    int scanType;

    /**
     * A field-by-field copy that shares the String references.
     */
    public final ScanStatus copy() {
        final ScanStatus copy = new ScanStatus();
        copy.status = status;
        copy.appName = appName;
        copy.scanned = scanned;
        copy.total = total;
        copy.progress = progress;
        copy.highRisk = highRisk;
        copy.mediumRisk = mediumRisk;
        copy.currentPath = currentPath;
        copy.scanType = scanType;
        return copy;
    }
}
