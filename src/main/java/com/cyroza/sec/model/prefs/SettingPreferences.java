/*
 * Provides a lazily created singleton over the setting preferences file; KEY_NOTIFY names the flag
 * that start-up reads to decide whether to show the notification icon.
 */
package com.cyroza.sec.model.prefs;

import android.content.Context;

import com.cyroza.sec.App;

public final class SettingPreferences extends PrefsHelper {

    public static final String KEY_NOTIFY = "title_bar_icon";

    public static SettingPreferences instance;

    private SettingPreferences(Context context, String fileName) {
        super(context, fileName);
    }

    public static synchronized SettingPreferences getInstance() {
        if (instance == null) {
            instance = new SettingPreferences(App.getAppContext(), "setting_preferences");
        }
        return instance;
    }

    /**
     * Reads through instance, so getInstance must have run first, and returns an empty string when
     * nothing is stored.
     */
    public static String getLastUpdateDate() {
        return instance.getString("need_update", "");
    }
}
