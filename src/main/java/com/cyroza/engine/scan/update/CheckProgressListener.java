/*
 * Turns a fractional check progress into an overall percentage and reports it through UpdateEngine
 * only when it rises.
 */
package com.cyroza.engine.scan.update;

import com.cyroza.engine.transfer.ProgressListener;

/**
 * <p>将进度映射到 13~27 区间，只上报递增的进度</p>
 */
final class CheckProgressListener implements ProgressListener {

    final UpdateEngine owner;
    final UpdateObserver target;

    /**
     * Starts at 0, so the first report (at least 13) always goes out; repeated or falling values
     * are swallowed.
     */
    private int lastProgress;

    CheckProgressListener(UpdateEngine owner, UpdateObserver target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onProgress(float progress) {
        // Example: 0.5 gives 7 + 13 = 20, and 1.0 gives 27.
        int step = (int) (progress * 14) + 13;
        if (step > lastProgress) {
            lastProgress = step;
            UpdateEngine.reportProgress(this.owner, this.target, lastProgress);
        }
    }

}
