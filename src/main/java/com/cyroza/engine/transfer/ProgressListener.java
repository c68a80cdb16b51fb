package com.cyroza.engine.transfer;

/**
 * Progress of a transfer.
 */
public interface ProgressListener {

    /**
     * @param progress 0..1
     */
    void onProgress(float progress);

}
