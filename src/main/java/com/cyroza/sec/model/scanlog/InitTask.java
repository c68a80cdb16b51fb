/*
 * Runnable that calls ScanHelper.clearAll each time it runs.
 */
package com.cyroza.sec.model.scanlog;

import com.cyroza.sec.model.scan.ScanHelper;

public final class InitTask implements Runnable {
    @Override
    public final void run() {
        ScanHelper.clearAll();
    }
}
