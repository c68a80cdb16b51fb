/*
 * Scan and version queries an updater must provide; ScanProxy wraps both scan overloads in engine
 * locking.
 */
package com.cyroza.engine.scan.update;

/**
 * <p>执行杀毒操作</p>
 */
interface EngineApi {

    int scan(String apkPath, String policyPath);

    int scan(String filePath, String policyPath, String folderPath);

    String getEngineVersion();

    String getSignatureVersion();

}
