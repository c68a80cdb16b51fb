package com.cyroza.engine.common.model;

/**
 * End of an update: <0 failed, 0 nothing to update, >0 bytes installed.
 */
public final class UpdateResult {

    public final int code;

    public UpdateResult(int code) {
        this.code = code;
    }

}
