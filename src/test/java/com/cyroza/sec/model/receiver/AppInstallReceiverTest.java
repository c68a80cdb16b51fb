/*
 * Drives the install receiver end to end. send broadcasts a package intent and idles the main
 * looper. runStartedService checks that AppInstallScanService was started for that package and
 * runs it, and the tests then poll with until while the scan works on other threads. Results are
 * read from the scan-log and app-info tables, the shadow notification manager, the latest shadow
 * dialog and MainActivity's result list. The APK text decides the verdict: EICAR content counts as
 * malicious, the adware text as risky and other text as clean.
 */
package com.cyroza.sec.model.receiver;

import static com.cyroza.sec.AppStartTest.EICAR;
import static com.cyroza.sec.AppStartTest.install;
import static com.cyroza.sec.AppStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.sec.App;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.service.AppInstallScanService;
import com.cyroza.sec.view.activity.MainActivity;
import com.cyroza.sec.view.fragment.DangerResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(String action, String pkg) {
        // Clearing first means getNextStartedService returns the service this broadcast started,
        // not one left over from start-up.
        shadowOf(app).clearStartedServices();
        // The package name travels as a package: URI in the intent data, the form in which the
        // receiver reads it.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service the broadcast started, as the host would, and returns it. */
    private ServiceController<AppInstallScanService> runStartedService(String pkg) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppInstallScanService.class.getName(), started.getComponent().getClassName());
        assertEquals(pkg, started.getStringExtra("package_name"));
        // startCommand(0, 1) passes flags 0 and start id 1, running onStartCommand as the host
        // would after startService.
        return Robolectric.buildService(AppInstallScanService.class, started).create().startCommand(0, 1);
    }

    private static List<ScanLog> logs() {
        return App.getDatabase().daoSession.scanLogDao.queryBuilder().list();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static int shownResults(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_list);
        // -1 tells a screen with no result list or adapter apart from an empty list, which gives
        // 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The uninstall request the activity started, if any. */
    private static Intent deleteRequest(MainActivity main) {
        Intent next;
        // Started activities are consumed until an ACTION_DELETE one turns up; others are
        // discarded, so a later call sees only later starts.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_DELETE.equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void maliciousInstallIsStoredNotifiedAndWarned() throws Exception {
        MainActivity main = AppStartTest.startFromLauncher();
        install("com.test.eicar", "Eicar App", EICAR, false);
        send(Intent.ACTION_PACKAGE_ADDED, "com.test.eicar");
        // Foreground notification id 2 shows the scan service moved to the foreground while it
        // scans.
        assertEquals(2, shadowOf(runStartedService("com.test.eicar").get()).getLastForegroundNotificationId());
        // The scan finishes off the main thread, so the test waits for the dialog, one app record
        // and one log together.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && App.getDatabase().daoSession.appInfoDao.count() == 1 && logs().size() == 1);
        ScanLog log = logs().get(0);
        // A real-time scan logs its state as "RealTime" followed by how it ended, and one black
        // item is counted for the infected package.
        assertEquals("RealTimefinish", log.scanState);
        assertEquals(1, (int) log.blackCount);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Eicar App", ((TextView) dialog.findViewById(R.id.install_name)).getText().toString());
        assertEquals("Virus/EICAR.Test-File", ((TextView) dialog.findViewById(R.id.install_virus)).getText().toString());
        // The alert opens the results screen through onNewIntent.
        Notification alert = notifications().get(0);
        assertEquals(1, notifications().size());
        assertEquals("Eicar App is a malicious app", alert.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content PendingIntent is unwrapped to its saved intent and delivered
        // as if the user had tapped it.
        main.onNewIntent(shadowOf(alert.contentIntent).getSavedIntent());
        until(() -> shownResults(main) == 1);
        assertTrue(AppStartTest.page(main) instanceof DangerResultFragment);
        // Yes must request uninstalling exactly this package through a package: URI and close the
        // dialog.
        dialog.findViewById(R.id.button_yes).performClick();
        assertEquals("package:com.test.eicar", deleteRequest(main).getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void riskyInstallWarnsAndIgnoreCloses() throws Exception {
        MainActivity main = AppStartTest.startFromLauncher();
        install("com.test.ad", "Ad App", "ADWARE-TEST-FILE", false);
        send(Intent.ACTION_PACKAGE_ADDED, "com.test.ad");
        runStartedService("com.test.ad");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Adware/Android.other.TestAd", ((TextView) dialog.findViewById(R.id.install_virus)).getText().toString());
        // No closes the dialog without any uninstall request.
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(deleteRequest(main));
    }

    @Test
    public void cleanInstallLogsOnly() throws Exception {
        AppStartTest.startFromLauncher();
        install("com.test.clean", "Clean App", "hello", false);
        send(Intent.ACTION_PACKAGE_ADDED, "com.test.clean");
        AppInstallScanService service = runStartedService("com.test.clean").get();
        // A clean package ends with the service stopping itself and one log counting one green
        // item, with no record, dialog or notification.
        until(() -> shadowOf(service).isStoppedBySelf() && logs().size() == 1);
        assertEquals(1, (int) logs().get(0).greenCount);
        assertEquals(0, App.getDatabase().daoSession.appInfoDao.count());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void removedPackageDropsRecordsAndReloadsResults() throws Exception {
        MainActivity main = AppStartTest.startFromLauncher();
        install("com.test.a", "A", EICAR, false);
        install("com.test.b", "B", EICAR, false);
        for (String pkg : new String[] {"com.test.a", "com.test.b"}) {
            // Records are inserted directly with each package's APK path, so the results page
            // shows two entries without running a scan.
            String path = app.getPackageManager().getApplicationInfo(pkg, 0).sourceDir;
            App.getDatabase().daoSession.appInfoDao.insert(new AppInfo(null, 1, pkg, pkg, "d", "v", null, path));
        }
        main.openPage("DangerResultFragment", true);
        until(() -> shownResults(main) == 2);
        // Removing a package deletes its record, the open results page reloads to one entry, and
        // the stored black count follows it to 1.
        send(Intent.ACTION_PACKAGE_REMOVED, "com.test.a");
        until(() -> shownResults(main) == 1);
        assertEquals(1, App.getDatabase().daoSession.appInfoDao.count());
        assertEquals(1, EnginePreferences.getInstance().getBlackCount());
    }

    @Test
    public void packageWithEmptyLabelIsNotScannedAndItsProgressGoes() throws Exception {
        install("com.test.empty", "", EICAR, false);
        send(Intent.ACTION_PACKAGE_ADDED, "com.test.empty");
        // With an empty label the service stops itself without scanning.
        ServiceController<AppInstallScanService> service = runStartedService("com.test.empty");
        until(() -> shadowOf(service.get()).isStoppedBySelf());
        // destroy runs the service's teardown after the self-stop; no log or notification may
        // remain afterwards.
        service.destroy();
        assertTrue(logs().isEmpty());
        assertTrue(notifications().isEmpty());
    }
}
