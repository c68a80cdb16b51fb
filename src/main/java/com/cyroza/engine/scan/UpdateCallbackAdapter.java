/*
 * Forwards update events to two optional public callbacks. Check start and end go to the
 * AVLUpdateCheckCallBack, with the raw result wrapped in an UpdateCheckInfo, while update start,
 * progress and end go to the AVLUpdateCallback. Either callback may be null, and then its events
 * are dropped.
 */
package com.cyroza.engine.scan;

import android.os.Looper;

import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.engine.scan.result.UpdateCheckInfo;
import com.cyroza.engine.scan.update.UpdateCheckResult;
import com.cyroza.engine.scan.update.UpdateHandler;

/**
 * <p>升级进度回调</p>
 */
public final class UpdateCallbackAdapter extends UpdateHandler {

    private final AVLUpdateCallback updateCallback;
    private final AVLUpdateCheckCallBack checkCallback;

    public UpdateCallbackAdapter(AVLUpdateCallback updateCallback, AVLUpdateCheckCallBack checkCallback) {
        // getMainLooper returns the main thread's Looper no matter which thread builds the
        // adapter.
        super(Looper.getMainLooper());
        this.updateCallback = updateCallback;
        this.checkCallback = checkCallback;
    }

    @Override
    public final void onCheckStart() {
        if (this.checkCallback != null) {
            this.checkCallback.updateCheckStart();
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (this.updateCallback != null) {
            this.updateCallback.updateProgress(progress);
        }
    }

    @Override
    public final void onCheckEnd(UpdateCheckResult checkResult) {
        if (this.checkCallback != null) {
            // A new UpdateCheckInfo is built per event, so the callback never receives the
            // UpdateCheckResult itself.
            this.checkCallback.updateCheckEnd(new UpdateCheckInfo(checkResult));
        }
    }

    @Override
    public final void onUpdateStart() {
        if (this.updateCallback != null) {
            this.updateCallback.updateStart();
        }
    }

    @Override
    public final void onUpdateEnd(int result) {
        if (this.updateCallback != null) {
            this.updateCallback.updateEnd(result);
        }
    }

}
