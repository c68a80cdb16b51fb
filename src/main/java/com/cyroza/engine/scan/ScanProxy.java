/*
 * Runs the inherited scan methods while holding the engine registered under "av" in
 * ModuleRegistry. The engine is acquired before the scan and released in finally, so the release
 * happens even if the scan throws. With no such engine registered, both overloads return -1
 * without scanning. onStart clears shared resources and onResult drops results.
 */
package com.cyroza.engine.scan;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.antivirus.base.BaseEngineUpdater;
import com.cyroza.engine.common.ResourceCleaner;
import com.cyroza.engine.common.model.UpdateResult;
import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.core.ModuleRegistry;

public final class ScanProxy extends BaseEngineUpdater {

    public ScanProxy(EngineConfig config) {
        super(config);
    }

    @Override
    public final void onStart() {
        ResourceCleaner.clean();
    }

    @Override
    public final int scan(String filePath, String policyPath) {
        // The registration under "av" must be an AvEngine, or this cast throws ClassCastException.
        AvEngine engine = (AvEngine) ModuleRegistry.get("av");
        if (engine != null) {
            engine.acquire();
            try {
                return super.scan(filePath, policyPath);
            } finally {
                engine.release();
            }
        } else {
            return -1;
        }
    }

    @Override
    public final int scan(String filePath, String policyPath, String folderPath) {
        AvEngine engine = (AvEngine) ModuleRegistry.get("av");
        if (engine != null) {
            engine.acquire();
            try {
                return super.scan(filePath, policyPath, folderPath);
            } finally {
                engine.release();
            }
        } else {
            return -1;
        }
    }

    /**
     * Results are dropped; nothing is recorded.
     */
    @Override
    public final void onResult(UpdateResult result) {
    }

}
