/*
 * Start and result hooks an updater receives; ScanProxy clears resources on start and drops
 * results.
 */
package com.cyroza.engine.scan.update;

import com.cyroza.engine.common.model.UpdateResult;

/**
 * 升级监听回调
 */
public interface UpdateListener {

    void onStart();

    void onResult(UpdateResult result);

}
