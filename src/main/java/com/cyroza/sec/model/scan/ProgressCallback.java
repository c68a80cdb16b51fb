/*
 * Gets the scan state code: 1 on start, 2 on finish, 3 on stop.
 */
package com.cyroza.sec.model.scan;

public interface ProgressCallback {
    void onProgress(int status);
}
