/*
 * Base for engine updaters: holds the EngineConfig and builds file paths for engine configuration
 * files and signature libraries from config parameters whose keys subclasses supply. It also
 * reports the update switch, the network state and the update directory. Both path builders return
 * null when a required part is missing, so callers must check the result. The scan and update
 * hooks from EngineApi and UpdateListener are left to subclasses.
 */
package com.cyroza.engine.scan.update;

import android.text.TextUtils;

import com.cyroza.engine.common.RequestDispatcher;
import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.core.ParamStore;
import com.cyroza.engine.util.NetworkUtils;

import java.io.File;

/**
 * 升级者抽象类
 */
public abstract class AbstractUpdater implements EngineApi, UpdateListener {

    private static boolean initialized;
    private final EngineConfig config;

    public AbstractUpdater(EngineConfig config) {
        this.config = config;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public final String getEngineConfigPath(String engineVersion) {
        return getEngineConfigPath(engineVersion, null);
    }

    /**
     * Builds baseDir/avl_antiy/appKey/engine/platform/<build>.conf, taking baseDir from dir when
     * given, else from the parameter named by getDefaultEngineDir. Returns null when baseDir,
     * version or app key is empty or the platform is "unknown".
     */
    public final String getEngineConfigPath(String engineVersion, BaseDirProvider dir) {
        ParamStore params = this.config.getParams();
        String appKey = (String) params.get(getProductKey());
        String platformName = getPlatformName();
        String baseDir = dir == null ? (String) params.get(getDefaultEngineDir()) : dir.getBaseDir();
        if (TextUtils.isEmpty(baseDir) || "unknown".equals(platformName) || TextUtils.isEmpty("avl_antiy") || TextUtils.isEmpty(engineVersion) ||
                TextUtils.isEmpty(appKey)) {
            return null;
        } else {
            StringBuilder result = new StringBuilder(baseDir);
            if (!baseDir.endsWith(File.separator)) {
                result.append(File.separator);
            }
            result.append("avl_antiy");
            result.append(File.separator);
            result.append(appKey);
            result.append(File.separator);
            result.append("engine");
            result.append(File.separator);
            result.append(platformName);
            // 取 "Build" 之后到 ')' 之前的部分作为文件名
            int leftIndex = engineVersion.indexOf("Build") + 6;
            int rightIndex = engineVersion.indexOf(')');
            String versionSubStr = engineVersion.substring(leftIndex, rightIndex);
            String confFileName = new StringBuilder(versionSubStr).append(".conf").toString();
            // Stops a doubled separator when the platform name already ends with one.
            if (!result.toString().endsWith(File.separator)) {
                result.append(File.separator);
            }
            result.append(confFileName);
            return result.toString();
        }
    }

    protected abstract String getProductKey();

    protected abstract String getDefaultEngineDir();

    protected abstract String getPlatformName();

    public final EngineConfig getConfig() {
        return this.config;
    }

    public final String getSigLibPath(String sigLibName) {
        return getSigLibPath(sigLibName, null);
    }

    /**
     * Builds baseDir/avl_antiy/appKey/siglib/<name>.conf, taking baseDir from directory when
     * given, else from the parameter named by getDefaultSigLibDir. Example: name "main", base
     * "/data/x" and key "k" give "/data/x/avl_antiy/k/siglib/main.conf".
     */
    public final String getSigLibPath(String sigLibName, BaseDirProvider directory) {
        ParamStore params = this.config.getParams();
        String appKey = (String) params.get(getProductKey());
        String baseDir = directory == null ? (String) params.get(getDefaultSigLibDir()) : directory.getBaseDir();
        if (TextUtils.isEmpty(baseDir) || TextUtils.isEmpty("avl_antiy") || TextUtils.isEmpty(sigLibName) || TextUtils.isEmpty(appKey)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(baseDir);
        if (!baseDir.endsWith(File.separator)) {
            sb.append(File.separator);
        }
        sb.append("avl_antiy");
        sb.append(File.separator);
        sb.append(appKey);
        sb.append(File.separator);
        sb.append("siglib");
        sb.append(File.separator);
        sb.append(!TextUtils.isEmpty(sigLibName) ? new StringBuilder(sigLibName).append(".conf").toString() : "total.conf");
        return sb.toString();
    }

    protected abstract String getDefaultSigLibDir();

    public final boolean isEnabled() {
        // Only the exact value 1 counts as enabled.
        return this.config.getUpdateSwitch() == 1;
    }

    public final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this.config.getContext());
    }

    public final int getNetworkType() {
        return NetworkUtils.getNetworkType(this.config.getContext());
    }

    /**
     * Creates workDir/dataDirName if missing, without checking the mkdirs result, and returns the
     * path of its "update" child without creating that directory.
     */
    public final String getUpdateDir() {
        String workDir = this.config.getWorkDir();
        String dataDirName = this.config.getDataDirName();
        File dataDir = new File(workDir, dataDirName);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return new File(dataDir, "update").getAbsolutePath();
    }

    /**
     * Synchronized so concurrent calls run one at a time; shuts down the RequestDispatcher
     * obtained for this config, if there is one.
     */
    public final synchronized void releaseResources() {
        if (this.config != null) {
            RequestDispatcher requestDispatcher = RequestDispatcher.getInstance(this.config);
            if (requestDispatcher != null) {
                requestDispatcher.shutdown();
            }
        }
    }


}
