/*
 * Turns a fractional download progress into an overall percentage and reports it through
 * UpdateEngine only when it rises.
 */
package com.cyroza.engine.scan.update;

import com.cyroza.engine.transfer.ProgressListener;

/**
 * <p>将进度映射到 32~95 区间，只上报递增的进度</p>
 */
final class DownloadProgressListener implements ProgressListener {

    final UpdateEngine owner;
    final UpdateObserver target;

    /**
     * Starts at 0, so the first report (at least 32) always goes out; later equal or lower values
     * are dropped.
     */
    private int lastProgress;

    DownloadProgressListener(UpdateEngine owner, UpdateObserver target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onProgress(float progress) {
        // Example: 0.5 gives 31.5, truncated to 31, plus 32 = 63, and 1.0 gives 95.
        int step = (int) (progress * 63) + 32;
        if (step > lastProgress) {
            lastProgress = step;
            UpdateEngine.reportProgress(this.owner, this.target, lastProgress);
        }
    }

}
