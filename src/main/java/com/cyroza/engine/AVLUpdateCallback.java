package com.cyroza.engine;

/**
 * Update events, delivered on the main looper.
 */
public interface AVLUpdateCallback {

    void updateStart();

    void updateProgress(int progress);

    /**
     * @param result <0 failed, 0 nothing to update, >0 bytes installed
     */
    void updateEnd(int result);

}
