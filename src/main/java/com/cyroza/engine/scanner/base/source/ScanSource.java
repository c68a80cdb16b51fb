package com.cyroza.engine.scanner.base.source;

/**
 * Hands the items to scan to a callback.
 */
public interface ScanSource {

    void setCancelled(boolean cancel);

    void start(ScanSourceCallback callback);

}
