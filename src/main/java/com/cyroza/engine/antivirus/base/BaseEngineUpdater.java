package com.cyroza.engine.antivirus.base;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.core.ModuleRegistry;
import com.cyroza.engine.scan.update.AbstractUpdater;
import com.cyroza.engine.util.FileUtils;

import java.io.File;

/**
 * Updater of the "av" engine: names its settings, reads the installed versions and scans through
 * the registered module.
 */
public abstract class BaseEngineUpdater extends AbstractUpdater {

    public static final String KEY_APP = "app_key";
    public static final String KEY_ENGINE_DIR = "engine_dir";
    public static final String KEY_SIG_LIB_DIR = "sig_lib_dir";
    /**
     * Name of the signature library, installed as total.conf.
     */
    public static final String SIG_LIB = "total";

    public BaseEngineUpdater(EngineConfig config) {
        super(config);
    }

    @Override
    protected String getProductKey() {
        return KEY_APP;
    }

    @Override
    protected String getDefaultEngineDir() {
        return KEY_ENGINE_DIR;
    }

    @Override
    protected String getDefaultSigLibDir() {
        return KEY_SIG_LIB_DIR;
    }

    @Override
    protected String getPlatformName() {
        return "android";
    }

    /**
     * Build number of an "x.y (Build N)" version, or -1 for none.
     */
    public static int getBuild(String version) {
        int start = version == null ? -1 : version.indexOf("Build");
        return start < 0 ? -1 : Integer.parseInt(version.substring(start + 6, version.indexOf(')')).trim());
    }

    /**
     * The version held by the installed engine conf with the highest build (an update adds a
     * conf beside the older ones).
     */
    @Override
    public String getEngineVersion() {
        // Any build gives a path in the folder of the engine confs.
        File[] files = new File(getEngineConfigPath("(Build 0)")).getParentFile().listFiles();
        String version = null;
        for (int i = 0; files != null && i < files.length; i++) {
            String found = files[i].getName().endsWith(".conf") ? FileUtils.firstLine(files[i].getPath()) : null;
            if (getBuild(found) > getBuild(version)) {
                version = found;
            }
        }
        return version;
    }

    @Override
    public String getSignatureVersion() {
        return FileUtils.firstLine(getSigLibPath(SIG_LIB));
    }

    @Override
    public int scan(String apkPath, String policyPath) {
        return ((AvEngine) ModuleRegistry.get("av")).scan(apkPath, policyPath);
    }

    /**
     * An MD5 lookup needs no work folder, so folderPath is not used.
     */
    @Override
    public int scan(String filePath, String policyPath, String folderPath) {
        return scan(filePath, policyPath);
    }

}
