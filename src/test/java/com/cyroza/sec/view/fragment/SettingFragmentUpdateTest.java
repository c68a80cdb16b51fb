/*
 * Tests the update dialog opened from the settings list against a local update server that serves
 * a folder of engine and library files, with the network state set for each test. Each test starts
 * the server and the app, opens Settings, taps the update row at adapter position 6 and works on
 * the newest dialog; the server is stopped after every test. Stalling a server connection keeps a
 * check or download in progress, so the dialog's intermediate states can be asserted. The last
 * test carries the update into a full scan and checks that a file with the newly served signature
 * text is reported as a virus.
 */
package com.cyroza.sec.view.fragment;

import static com.cyroza.engine.scan.update.UpdateEngineTest.*;
import static com.cyroza.sec.AppStartTest.page;
import static com.cyroza.sec.AppStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.engine.AVLEngine;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.view.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentUpdateTest {

    private UpdateServer server;
    private MainActivity main;
    private SettingFragment settings;
    private Dialog dialog;

    /** Starts the app against the stand-in serving the folder and opens Settings. */
    private void openSettings(File folder, int network) throws Exception {
        // The server and network state are set before launch, so the app sees them from its start;
        // a network type of -1, as the first test passes, gives no connection.
        server = serve(folder);
        network(network);
        // Automatic updates are turned off before the app starts, so a check runs when the test
        // taps the row.
        SettingPreferences.getInstance().putBoolean("auto_update", false);
        main = AppStartTest.startFromLauncher();
        main.findViewById(R.id.left_button).performClick();
        until(() -> page(main) instanceof SettingFragment);
        settings = (SettingFragment) page(main);
    }

    private View updateRow() {
        // The update row is at adapter position 6. Scrolling and then idling binds it, so the view
        // holder lookup can find it.
        settings.mRvList.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        return settings.mRvList.findViewHolderForAdapterPosition(6).itemView;
    }

    private void tapUpdateRow() {
        updateRow().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest dialog is kept in a field, and view and text read from it.
        dialog = ShadowDialog.getLatestDialog();
    }

    private View view(int id) {
        return dialog.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tapUpdateRowUntilNewerShown() throws Exception {
        tapUpdateRow();
        // The yes button reading "Update" shows that a newer version was found.
        until(() -> "Update".equals(text(R.id.button_yes)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutNetworkUpdateOffersWirelessSettings() throws Exception {
        openSettings(NEWER, -1);
        tapUpdateRow();
        // Cancel closes the dialog; a second tap opens a fresh one that offers the wireless
        // settings screen.
        view(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        tapUpdateRow();
        assertEquals("Settings", text(R.id.button_yes));
        view(R.id.button_yes).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateInstallsNewerPartsShowsThemAndCloses() throws Exception {
        openSettings(NEWER, ConnectivityManager.TYPE_WIFI);
        // The stalled connection keeps the check from completing, so the hidden yes button and the
        // visible checking view can be asserted before it is closed.
        Socket stalled = stall(server);
        tapUpdateRow();
        until(() -> view(R.id.button_yes).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.check_start).getVisibility());
        stalled.close();
        until(() -> view(R.id.engine_info).getVisibility() == View.VISIBLE);
        // The versions and byte sizes come from the served NEWER folder.
        assertEquals("Engine: version 1.1 (Build 21), 15bytes (Engine needs update)", text(R.id.engine_info));
        assertEquals("Library: version 20240201, 275bytes (Library needs update)", text(R.id.database_info));
        assertEquals(View.VISIBLE, view(R.id.engine_need_update).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.database_need_update).getVisibility());
        // Yes starts the download. Progress must reach 100, a toast reports the new library and
        // its size, the engine reports both new versions, and the settings labels update before
        // the dialog closes by itself.
        view(R.id.button_yes).performClick();
        until(() -> text(R.id.button_yes).startsWith("Done"));
        assertEquals(100, ((ProgressBar) view(R.id.update_progressbar)).getProgress());
        assertEquals("Updated to library version 20240201, data: 290 B", ShadowToast.getTextOfLatestToast());
        assertEquals("1.1 (Build 21) 20240201", AVLEngine.getEngineVersion() + " " + AVLEngine.getVirusDatabaseVersion());
        assertEquals("Engine version 1.1 (Build 21)", settings.mEngineVersion.getText().toString());
        assertEquals("Library version 20240201", settings.mVirusVersion.getText().toString());
        until(() -> !dialog.isShowing());
    }

    @Test
    public void updateSaysSoWhenNothingIsNewer() throws Exception {
        openSettings(CURRENT, ConnectivityManager.TYPE_WIFI);
        tapUpdateRow();
        until(() -> view(R.id.engine_info).getVisibility() == View.VISIBLE);
        assertEquals("Already up to date", ShadowToast.getTextOfLatestToast());
        assertEquals("Library: version 20240101 (Library is up to date)", text(R.id.database_info));
        assertEquals(View.GONE, view(R.id.database_need_update).getVisibility());
        // With nothing newer only one button remains, and it closes the dialog.
        assertEquals(View.GONE, view(R.id.button_no).getVisibility());
        view(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelDuringUpdateStopsIt() throws Exception {
        openSettings(NEWER, ConnectivityManager.TYPE_WIFI);
        tapUpdateRowUntilNewerShown();
        // The stall keeps the download running when cancel is pressed, and the pause and resume in
        // between must leave the dialog usable.
        try (Socket stalled = stall(server)) {
            view(R.id.button_yes).performClick();
            until(() -> view(R.id.update_progressbar).getVisibility() == View.VISIBLE);
            new Instrumentation().callActivityOnPause(main);
            new Instrumentation().callActivityOnResume(main);
            shadowOf(Looper.getMainLooper()).idle();
            view(R.id.button_no).performClick();
        }
        // Cancelling is reported as a failed update, and the library version stays the old one.
        until(() -> "Update failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20240101", AVLEngine.getVirusDatabaseVersion());
    }

    @Test
    public void updateRowHintFollowsServerWhenScreenResumes() throws Exception {
        // A writable copy in the cache, so the served content can be swapped while the app runs.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "served");
        copy(NEWER, folder);
        openSettings(folder, ConnectivityManager.TYPE_WIFI);
        until(() -> updateRow().findViewById(R.id.hint).getVisibility() == View.VISIBLE);
        // The folder is switched to the CURRENT content, and pause followed by resume makes the
        // screen check again, so the hint must go away.
        copy(CURRENT, folder);
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        until(() -> updateRow().findViewById(R.id.hint).getVisibility() != View.VISIBLE);
    }

    @Test
    public void nextScanAfterUpdateFlagsFileOnlyNewLibraryNames() throws Exception {
        openSettings(NEWER, ConnectivityManager.TYPE_WIFI);
        tapUpdateRowUntilNewerShown();
        view(R.id.button_yes).performClick();
        until(() -> text(R.id.button_yes).startsWith("Done"));
        // The file holds text that the updated library names, so the full scan that follows must
        // list it first with the danger type Virus.
        ScanFlowTest.file("new.txt", "NEW-SIGNATURE-TEST-FILE");
        // Back leaves Settings for the home page, where the scan button is.
        main.onBackPressed();
        until(() -> page(main) instanceof MainFragment);
        main.findViewById(R.id.scan_all).performClick();
        until(() -> page(main) instanceof DangerResultFragment && page(main).getView() != null);
        View item = ((DangerResultFragment) page(main)).mRvList.getChildAt(0);
        assertEquals("new.txt", ((TextView) item.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Virus", ((TextView) item.findViewById(R.id.danger_type)).getText().toString());
    }
}
