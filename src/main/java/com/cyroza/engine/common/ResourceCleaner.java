package com.cyroza.engine.common;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.core.ModuleRegistry;

/**
 * Releases what the engine holds between runs, so the next scan reads the installed library.
 */
public final class ResourceCleaner {

    private ResourceCleaner() {
    }

    public static void clean() {
        AvEngine engine = (AvEngine) ModuleRegistry.get("av");
        if (engine != null) {
            engine.clear();
        }
    }

}
