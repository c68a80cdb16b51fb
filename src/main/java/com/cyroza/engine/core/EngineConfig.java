package com.cyroza.engine.core;

import android.content.Context;

/**
 * Configuration of the engine: its context, settings and working folders.
 */
public final class EngineConfig {

    private final Context context;
    private final ParamStore params;
    private final int updateSwitch;
    private final String workDir;
    private final String dataDirName;

    public EngineConfig(Context context, ParamStore params, int updateSwitch, String workDir, String dataDirName) {
        this.context = context;
        this.params = params;
        this.updateSwitch = updateSwitch;
        this.workDir = workDir;
        this.dataDirName = dataDirName;
    }

    public final Context getContext() {
        return this.context;
    }

    public final ParamStore getParams() {
        return this.params;
    }

    /**
     * 1 turns updates on.
     */
    public final int getUpdateSwitch() {
        return this.updateSwitch;
    }

    public final String getWorkDir() {
        return this.workDir;
    }

    public final String getDataDirName() {
        return this.dataDirName;
    }

}
