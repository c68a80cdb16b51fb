/*
 * Abstract callbacks one scan reports to: its start, the number of items, each item as it begins
 * and as it ends with its result, and how the scan closed, by finishing, stopping or crashing.
 */
package com.cyroza.engine.scanner.base;

/**
 * Events of one scan.
 */
public abstract class ScanListenerBase {

    public abstract void onScanStart();

    public abstract void onScanCount(int count);

    public abstract void onScanning(ScanItem info);

    public abstract void onScanSingleEnd(ScanItem info);

    public abstract void onScanFinished();

    public abstract void onScanStop();

    public abstract void onCrash();

}
