/*
 * Tests the update check's network and once-a-day rules against a local UpdateServer. The server
 * serves files copied from the engine's update test fixtures. With auto-update on and need_update
 * emptied, start-up updates over Wi-Fi. A second check on the same day and a check over mobile
 * data leave the database version unchanged. A later Wi-Fi check after need_update is cleared
 * takes the newer served version.
 */
package com.cyroza.sec.model.update;

import static com.cyroza.engine.scan.update.UpdateEngineTest.*;
import static com.cyroza.sec.AppStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.cyroza.engine.AVLEngine;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void startUpdatesAtMostOnceADayOnWifi() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served");
        copy(NEWER, folder);
        UpdateServer server = serve(folder);
        network(ConnectivityManager.TYPE_WIFI);
        SettingPreferences.getInstance().putBoolean("auto_update", true);
        SettingPreferences.getInstance().putString("need_update", "");
        AppStartTest.startFromLauncher();
        // Waiting for the served signature version in preferences shows that start-up ran a full
        // update.
        until(() -> "20240201".equals(EnginePreferences.getSigLibVersion()));
        assertEquals("1.1 (Build 21)", EnginePreferences.getEngineVersion());
        // A completed update records today's date as the last update date.
        assertEquals(DeviceInfo.getDate(), SettingPreferences.getLastUpdateDate());
        // Raising the served version makes any later download visible in the database version.
        AppStartTest.write(folder, "siglib.conf", "20240301\n");
        // Today's date is now stored, so this check is expected not to download.
        new UpdateManager().checkForUpdate();
        SettingPreferences.getInstance().putString("need_update", "");
        // A mobile connection, even after need_update is cleared, must not start an update.
        shadowOf(network(ConnectivityManager.TYPE_MOBILE)).setExtraInfo("cmnet");
        new UpdateManager().checkForUpdate();
        // There is no signal for a skipped update, so a fixed 500 ms gives any download started by
        // mistake time to show before the version is read.
        Thread.sleep(500);
        assertEquals("20240201", AVLEngine.getVirusDatabaseVersion());
        network(ConnectivityManager.TYPE_WIFI);
        new UpdateManager().checkForUpdate();
        until(() -> "20240301".equals(EnginePreferences.getSigLibVersion()));
        // Auto-update is turned off and the server stopped, so nothing keeps fetching after the
        // test.
        SettingPreferences.getInstance().putBoolean("auto_update", false);
        server.stop();
    }
}
