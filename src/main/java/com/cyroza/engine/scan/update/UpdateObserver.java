package com.cyroza.engine.scan.update;

/**
 * Events of one update.
 */
public interface UpdateObserver {

    void onUpdateStart();

    void onProgress(int progress);

    /**
     * @param result <0 failed, 0 nothing to update, >0 bytes installed
     */
    void onUpdateEnd(int result);

}
