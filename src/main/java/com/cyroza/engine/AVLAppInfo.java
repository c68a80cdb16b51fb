package com.cyroza.engine;

/**
 * One scanned app or file, as the app receives it.
 */
public interface AVLAppInfo {

    String getAppName();

    String getPackageName();

    String getPath();

    String getVirusName();

    /**
     * 0 clean, 1 malicious, 2 risky.
     */
    int getDangerLevel();

    String getVirusDescription();

}
