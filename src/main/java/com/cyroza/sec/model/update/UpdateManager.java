/*
 * Decides when to run an engine update and records its outcome. checkForUpdate calls
 * EngineManager.update only when three conditions hold: auto_update is on (its default is off),
 * NetworkUtils.getNetworkType returns 1, and the stored last update date differs from today's
 * date. The class passes itself as the AVLUpdateCallback, and only updateEnd acts, recording the
 * date and, on success, the engine and virus database versions.
 */
package com.cyroza.sec.model.update;

import android.content.Intent;

import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.sec.App;
import com.cyroza.sec.model.EngineManager;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.util.DeviceInfo;
import com.cyroza.sec.util.NetworkUtils;

public final class UpdateManager implements AVLUpdateCallback {
	public UpdateManager() {
	}

	private static boolean needsUpdate() {
		final SettingPreferences preferences = SettingPreferences.getInstance();
		if (preferences.getBoolean("auto_update", false)) {
			if (NetworkUtils.getNetworkType(App.getAppContext()) != 1)
				return false;
			final String today = DeviceInfo.getDate();
			final String lastUpdateDate = SettingPreferences.getLastUpdateDate();
			// A missing last date counts as an update being due.
			if (lastUpdateDate == null || !lastUpdateDate.equals(today))
				return true;
		}
		return false;
    }

    public void checkForUpdate() {
        if (!needsUpdate())return;
        EngineManager.update(this);
    }

	@Override
	public void updateStart() {
	}

	@Override
	public void updateProgress(int progress) {
	}

    @Override
    public void updateEnd(int status) {
        // A negative status records nothing and a zero status records only the date. A positive
        // status also stores both versions and broadcasts.
        if (status >= 0) {
            // 记录最新的更新时间
            String updateTime = DeviceInfo.getDate();
            // A null date is stored as an empty string instead.
            if (updateTime == null) updateTime = "";
            SettingPreferences.getInstance();
            SettingPreferences.instance.putString("need_update", updateTime);
            // 若升级成功则记录引擎版本号和病毒库版本号
            if (status > 0) {
                EnginePreferences.getInstance();
                String version = AVLEngine.getEngineVersion();
                EnginePreferences.setEngineVersion(version);
                EnginePreferences.getInstance();
                version = AVLEngine.getVirusDatabaseVersion();
                EnginePreferences.setSigLibVersion(version);
                // 发送升级完成广播
                App.getAppContext().sendBroadcast(new Intent("com.antiy.avl.AVL_UPDATE_FINISH"));
            }
        }
    }

	public static void stopUpdate() {
		AVLEngine.stopUpdate();
	}
}
