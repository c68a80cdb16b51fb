package com.cyroza.engine.scanner.base;

import java.io.File;

/**
 * One app or file to scan, and what the scan found in it.
 */
public final class ScanItem {

    public final App app = new App();
    public int scanMode;
    public String virusName;
    /**
     * 0 clean, 1 malicious, 2 risky.
     */
    public int dangerLevel;
    public String virusDescription;

    /**
     * An installed app (label and package), or a plain file (its name and no package).
     */
    public static final class App {

        public String path;
        public boolean systemApp;
        public String appName;
        public String packageName;

        public final String getAppName() {
            return appName != null || path == null ? appName : new File(path).getName();
        }

        public final String getPackageName() {
            return packageName;
        }

    }

}
