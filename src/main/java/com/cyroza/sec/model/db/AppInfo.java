/*
 * Plain mutable holder for one stored scan result of an app or file. The all-arguments constructor
 * assigns every field as given, and the boxed id and dangerLevel may be left null.
 */
package com.cyroza.sec.model.db;

/**
 * Represents a row in dapp_info db table
 */
public class AppInfo {
    public Long id;
    public Integer dangerLevel;
    public String appName;
    public String packageName;
    public String virusDesc;
    public String virusName;
    public String apkMd5;
    public String path;

    public AppInfo() {
    }

    public AppInfo(Long id, Integer dangerLevel, String appName, String packageName, String virusDesc,
                   String virusName, String apkMd5, String path) {
        this.id = id;
        this.dangerLevel = dangerLevel;
        this.appName = appName;
        this.packageName = packageName;
        this.virusDesc = virusDesc;
        this.virusName = virusName;
        this.apkMd5 = apkMd5;
        this.path = path;
    }
}
