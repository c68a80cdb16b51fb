/*
 * Keeps engine metadata in its own private preferences file through a lazily created singleton:
 * the engine and signature library versions, and the gray and black app counts. Every static
 * getter and setter goes through the instance field, so getInstance must have run at least once
 * before any of them.
 */
package com.cyroza.sec.model.prefs;

import android.content.Context;

import com.cyroza.sec.App;

public final class EnginePreferences extends PrefsHelper {

    private static EnginePreferences instance;

    private EnginePreferences(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized EnginePreferences getInstance() {
        if (instance == null) {
            instance = new EnginePreferences(App.getAppContext(), "avl_shared_preferences");
        }
        return instance;
    }

    public static void setGrayCount(long count) {
        instance.putLong("app_gray_count", count);
    }

    public static void setBlackCount(long count) {
        instance.putLong("app_black_count", count);
    }

    public static void setEngineVersion(String engineVersion) {
        instance.putString("engine_version", engineVersion);
    }

    public static String getEngineVersion() {
        // Returns null until a version has been stored.
        return instance.getString("engine_version", null);
    }

    public static void setSigLibVersion(String version) {
        instance.putString("sig_lib_version", version);
    }

    public static String getSigLibVersion() {
        return instance.getString("sig_lib_version", null);
    }

    /**
     * Both counts read as 0 until they have been set.
     */
    public static long getGrayCount() {
        return instance.getLong("app_gray_count");
    }

    public static long getBlackCount() {
        return instance.getLong("app_black_count");
    }

}
