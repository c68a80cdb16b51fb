/*
 * Wraps a single private SharedPreferences file and keeps one editor for the object's lifetime.
 * Each put commits synchronously and returns whether the write reached disk, and reads fall back
 * to the default the caller supplies.
 */
package com.cyroza.sec.model.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    /**
     * The lint check is suppressed because the editor created here is committed later, in each put
     * method, not in the constructor.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefsHelper(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public final boolean putLong(String key, long value) {
        return editor.putLong(key, value).commit();
    }

    public final boolean putString(String key, String value) {
        return editor.putString(key, value).commit();
    }

    public final boolean putBoolean(String key, boolean value) {
        return editor.putBoolean(key, value).commit();
    }

    public final String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public final boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * A missing key reads as 0.
     */
    public final long getLong(String key) {
        return prefs.getLong(key, 0);
    }

}
