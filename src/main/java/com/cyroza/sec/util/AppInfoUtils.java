/*
 * Static helpers that ask the package manager about packages and check one runtime permission.
 * Failed lookups are caught and turned into an empty string or false rather than thrown.
 */
package com.cyroza.sec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

import com.cyroza.sec.App;

public final class AppInfoUtils {

    /**
     * Falls back to an empty string if the package manager cannot find this app's own package.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * Returns an empty string when the lookup throws for any reason or the loaded label is null.
     */
    public static String getAppLabel(Context context, String pkg){
        String ret = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try{
            appInfo = pm.getApplicationInfo(pkg, 0);
        }catch(Exception e){
            e.printStackTrace();
            return ret;
        }

        CharSequence label = appInfo.loadLabel(pm);
        ret = label!=null ? label.toString() : ret;

        return ret;
    }

    /**
     * The check always runs against the application context, so it reports this app's own grant.
     */
    public static boolean hasPermission(String permission) {
        return PermissionChecker.checkSelfPermission(App.getAppContext(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any exception, not only a not-found error, makes this return false.
     */
    public static boolean isInstalled(Context ctx, final String packageName) {
        PackageInfo ai;
        final PackageManager pm = ctx.getPackageManager();
        try {
            ai = pm.getPackageInfo(packageName, 0);

        } catch (Exception e) {
            ai = null;
        }
        return ai != null;
    }

    /**
     * sourceDir is the path of the package's base APK; an empty string comes back when the lookup
     * throws.
     */
    public static String getSourceDir(Context context, final String packageName) {
        String apkpath = "";
        final PackageManager pm = context.getPackageManager();

        try {
            final ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                apkpath = ai.sourceDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkpath;
    }

}
