/*
 * Snapshot of a scan item's app details and verdict, exposed through AVLAppInfo getters. The
 * constructor filters the verdict: a hit whose lower-cased name starts with "adware/android.other"
 * or "notvir/" on a system app or a path under /system is reported clean, with null name and
 * description and danger level 0. Names beginning with "White" are also cleared, though their
 * danger level and description are kept. A null ScanItem leaves every field null or 0.
 */
package com.cyroza.engine.scan.result;

import android.text.TextUtils;

import com.cyroza.engine.AVLAppInfo;
import com.cyroza.engine.scanner.base.ScanItem;

import java.util.Locale;

public final class ScanResultInfo implements AVLAppInfo {

    /**
     * Lower-cased once here, so the compare against the lower-cased virus name ignores case.
     */
    private static final String adwarePrefix = "Adware/Android.other".toLowerCase(Locale.US);
    private static final String notVirPrefix = "NotVir/".toLowerCase(Locale.US);
    private String appName;
    private String packageName;
    private String path;
    private String virusName;
    private int dangerLevel;
    private String virusDescription;

    public ScanResultInfo(ScanItem scanResult) {
        if (scanResult != null) {
            this.appName = scanResult.app.getAppName();
            this.packageName = scanResult.app.getPackageName();
            this.path = scanResult.app.path;
            String rawVirusName = scanResult.virusName;
            String filePath = this.path;
            boolean isAdware = false;
            // The filter needs both a virus name and a path; if either is empty, the raw verdict
            // is kept.
            if (!TextUtils.isEmpty(rawVirusName) && !TextUtils.isEmpty(filePath)) {
                String lowerName = rawVirusName.toLowerCase(Locale.US);
                boolean containsAdware = lowerName.startsWith(adwarePrefix) || lowerName.startsWith(notVirPrefix);
                // A plain case-sensitive prefix test, so "/systemx/a.apk" also counts as under
                // /system.
                boolean underSystem = filePath.startsWith("/system");
                // Example: "NotVir/Foo" at /data/app/x.apk in a non-system app is kept, and the
                // same name at /system/app/x.apk is cleared.
                if (containsAdware && (scanResult.app.systemApp || underSystem)) {
                    isAdware = true;
                }
            }
            if (!isAdware) {
                // The "White" test is case-sensitive, unlike the adware test; a name with this
                // prefix becomes null, but dangerLevel and description still come from the scan
                // item.
                this.virusName = (TextUtils.isEmpty(rawVirusName) || rawVirusName.startsWith("White")) ? null : rawVirusName;
                this.dangerLevel = scanResult.dangerLevel;
                this.virusDescription = scanResult.virusDescription;
            } else {
                this.virusName = null;
                this.dangerLevel = 0;
                this.virusDescription = null;
            }
        }
    }

    public final String getAppName() {
        return this.appName;
    }

    public final int getDangerLevel() {
        return this.dangerLevel;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getVirusDescription() {
        return this.virusDescription;
    }

    public final String getVirusName() {
        return this.virusName;
    }

    /**
     * Null fields print as "null".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append('[');
        sb.append("appName=");
        sb.append(this.appName);
        sb.append(',');
        sb.append("packageName=");
        sb.append(this.packageName);
        sb.append(',');
        sb.append("path=");
        sb.append(this.path);
        sb.append(',');
        sb.append("virusName=");
        sb.append(this.virusName);
        sb.append(',');
        sb.append("dangerLevel=");
        sb.append(this.dangerLevel);
        sb.append(',');
        sb.append("virusDescription=");
        sb.append(this.virusDescription);
        sb.append(']');
        return sb.toString();
    }

}
