package com.cyroza.engine.scanner.base.source;

import com.cyroza.engine.scanner.base.ScanItem;

/**
 * Receives the items of a ScanSource.
 */
public interface ScanSourceCallback {

    void onStart();

    /**
     * @return false to stop the source
     */
    boolean onItem(ScanItem item);

    void onCount(int count);

    void onComplete(int count);

}
