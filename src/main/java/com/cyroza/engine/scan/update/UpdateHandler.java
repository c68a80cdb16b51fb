package com.cyroza.engine.scan.update;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives check and update events on its looper.
 */
public abstract class UpdateHandler extends Handler {

    public UpdateHandler(Looper looper) {
        super(looper);
    }

    public abstract void onCheckStart();

    public abstract void onProgress(int progress);

    public abstract void onCheckEnd(UpdateCheckResult checkResult);

    public abstract void onUpdateStart();

    public abstract void onUpdateEnd(int result);

}
