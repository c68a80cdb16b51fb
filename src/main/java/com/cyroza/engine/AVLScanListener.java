package com.cyroza.engine;

/**
 * Scan events, delivered on the main looper.
 */
public interface AVLScanListener {

    void scanStart();

    void scanCount(int count);

    void scanSingleIng(String appName, String packageName, String path);

    void scanSingleEnd(AVLAppInfo info);

    void scanFinished();

    void scanStop();

    void onCrash();

}
