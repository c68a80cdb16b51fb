/*
 * Receives snapshot copies of the scan status, posted on the main thread.
 */
package com.cyroza.sec.model.scan;

public interface ResultCallback {
    void onResult(ScanStatus status);
}
