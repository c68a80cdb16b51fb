/*
 * Runs whole scan journeys under Robolectric. Files or database detections are set up on external
 * storage, the app starts from the launcher, buttons are tapped, and the screens, database tables
 * and notifications are checked as each scan proceeds. The antivirus engine module's lock is the
 * test's lever: holdScanAfterTap acquires it so a scan stops at its first item and the scanning
 * screen can be inspected, and releasing it lets the scan run on. Checks poll through until, which
 * advances the main looper's clock and sleeps between tries so other threads can progress. The
 * static helpers are shared with other tests in this package.
 */
package com.cyroza.sec.view.fragment;

import static com.cyroza.sec.AppStartTest.EICAR;
import static com.cyroza.sec.AppStartTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.core.ModuleRegistry;
import com.cyroza.sec.App;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.ScanCell;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.model.db.gen.DaoSession;
import com.cyroza.sec.model.scan.ScanHelper;
import com.cyroza.sec.model.scan.ScanServiceConnection;
import com.cyroza.sec.view.activity.MainActivity;
import com.cyroza.sec.view.widget.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {
    @Test
    public void scanAllFollowsTheEngineAndEndsOnTheResults() throws Exception {
        // The single EICAR file on storage is the only item the held scan can be showing, so its
        // path must be on screen.
        File eicar = file("eicar.com", EICAR);
        MainActivity main = AppStartTest.startFromLauncher();
        holdScanAfterTap(main, R.id.scan_all);
        assertEquals(eicar.getPath(), text(main, R.id.scan_file));
        // Scan type 1 is reported for the full scan started from scan_all; the app scan further
        // down reports 0.
        assertEquals(1, ScanServiceConnection.getService().getScanType());
        View scanning = page(main).getView();
        CircleProgressBar circle = scanning.findViewById(R.id.progress_circle);
        // While the scan is held at its first item, the circle has not passed halfway.
        assertTrue(circle.getStandardProgress() < 50);
        engine().release();
        // The page type and the virus count are awaited together, because the result page can
        // appear before its numbers are filled in.
        until(() -> page(main) instanceof DangerResultFragment && "1".equals(text(main, R.id.virus_number)));
        // The scanning view captured before the switch is checked as well, so it must also have
        // received the count.
        assertEquals("1", text(scanning, R.id.virus_number));
        until(() -> circle.getStandardProgress() == 100);
        ScanLog log = log(0);
        ScanCell cell = (ScanCell) db().scanCellDao.loadAll().get(0);
        // A finished full scan is logged as "Customfinish", and its cell points back to the log
        // through the log's id.
        assertEquals("Customfinish", log.scanState);
        assertEquals(log.id, cell.scanId);
        assertEquals(eicar.getPath(), cell.scanPath);
        assertEquals("Virus/EICAR.Test-File", ((AppInfo) db().appInfoDao.loadAll().get(0)).virusName);
        // The notification posted under id 4 is captured before leaving the results. Its saved
        // content intent is then fed back through onNewIntent and must reopen the danger results.
        Notification result = notifications(main).getNotification(4);
        tap(view(main, R.id.back));
        main.onNewIntent(shadowOf(result.contentIntent).getSavedIntent());
        idle();
        assertTrue(page(main) instanceof DangerResultFragment);
    }

    @Test
    public void scanAppsShowsEachAppAndStopOrBackEndTheScanWithItsLog() throws Exception {
        // A clean file, so nothing the scan finds can keep it off the home page.
        file("a.txt", "clean");
        MainActivity main = AppStartTest.startFromLauncher();
        holdScanAfterTap(main, R.id.scan_all);
        // Stop is tapped while the scan is still held; the stopped scan's log is only waited for
        // after the engine is released.
        tap(view(main, R.id.scan_stop));
        engine().release();
        until(() -> page(main) instanceof MainFragment && db().scanLogDao.loadAll().size() == 1);
        holdScanAfterTap(main, R.id.scan_app);
        assertEquals(0, ScanServiceConnection.getService().getScanType());
        assertEquals(main.getApplicationInfo().loadLabel(main.getPackageManager()), text(main, R.id.scan_file));
        // Back on the scanning screen also ends the app scan. The two logs then read "Customstop"
        // and "appstop" in insertion order, with two cells between them and no notification left
        // behind.
        main.onBackPressed();
        engine().release();
        until(() -> db().scanLogDao.loadAll().size() == 2);
        assertTrue(page(main) instanceof MainFragment);
        assertEquals("Customstop", log(0).scanState);
        assertEquals("appstop", log(1).scanState);
        assertEquals(2, db().scanCellDao.loadAll().size());
        assertEquals(0, notifications(main).size());
    }

    @Test
    public void resultsListLevelOneFirstExpandOnTapAndTheHeadFollowsTheScroll() throws Exception {
        // Two detections are written straight into the database, at levels 2 and 1, each backed by
        // a file. refreshStats is called before launch so the home screen shows the danger logo
        // for them.
        detection("ad.txt", 2);
        detection("eicar.com", 1);
        ScanHelper.refreshStats();
        MainActivity main = AppStartTest.startFromLauncher();
        tap(main.findViewById(R.id.danger_logo));
        until(() -> page(main) instanceof DangerResultFragment && list(main).getChildCount() == 2);
        // The level-one row sorts first even though it was inserted second, and each level has its
        // own counter: one virus and one warning.
        assertEquals("eicar.com", text(row(main, 0), R.id.app_name));
        assertEquals("ad.txt", text(row(main, 1), R.id.app_name));
        assertEquals("1", text(main, R.id.virus_number));
        assertEquals("1", text(main, R.id.warning_number));
        // Expanding a row inserts a detail row beneath it that shows the virus name, so the child
        // count goes from 2 to 3 and the detail row sits at index 1.
        tap(row(main, 0));
        until(() -> list(main).getChildCount() == 3);
        assertEquals("Virus/eicar.com", text(row(main, 1), R.id.virus_name));
        View head = view(main, R.id.scan_result_layout);
        View window = (View) head.getParent(); // hands the head its touches through its move, as the window does
        float alpha = head.findViewById(R.id.virus_txt).getAlpha();
        // One timestamp serves every event, since only the positions matter for these drags.
        long t = SystemClock.uptimeMillis();
        // The same drag is made twice, once starting on the list and once on the head. Each drag
        // must shrink the head and move the list up.
        for (View target : new View[]{list(main), head}) {
            float scale = head.getScaleX(), listY = list(main).getTranslationY();
            // x lies 10 px inside the target. For the list, y is measured from the list's top; for
            // the head it is pulled up by 50, so the drag starts 50 px below the head's top.
            float x = target.getX() + 10, shift = target.getY() - (target == head ? 50 : 0);
            // y takes the values 100, 95 and 90. The first event is ACTION_DOWN (0) and the next
            // two are moves, so each pass drags the finger 10 px upward.
            for (int y = 100; y >= 90; y -= 5) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? 0 : MotionEvent.ACTION_MOVE, x, y + shift, 0));
            }
            assertTrue(head.getScaleX() < scale && list(main).getTranslationY() < listY);
            scale = head.getScaleX();
            // Repeats the last move at the same spot to show that a held finger adds no further
            // shrink.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 90 + shift, 0));
            assertTrue(head.getScaleX() >= scale); // a finger held still does not go on shrinking the head
        }
        // After both drags the virus label has faded.
        assertTrue(head.findViewById(R.id.virus_txt).getAlpha() < alpha);
    }

    @Test
    public void removeOnAnInstalledAppUninstallsItAndTheListReloadsOnReturn() throws Exception {
        // An installed package whose APK holds the EICAR text, so the app scan must list it as its
        // only danger row.
        File apk = AppStartTest.install("com.example.bad", "Bad App", EICAR, false);
        MainActivity main = AppStartTest.startFromLauncher();
        tap(main.findViewById(R.id.scan_app));
        until(() -> page(main) instanceof DangerResultFragment && list(main).getChildCount() == 1);
        assertEquals("Bad App", text(row(main, 0), R.id.app_name));
        tap(row(main, 0).findViewById(R.id.delete_button));
        // Remove on an app row does not delete anything itself; it starts the system uninstall
        // screen for a result.
        ShadowActivity.IntentForResult uninstall = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:com.example.bad", uninstall.intent.getDataString());
        shadowOf(main.getPackageManager()).deletePackage("com.example.bad"); // the system removes it and its APK
        assertTrue(apk.delete());
        // Returning RESULT_OK makes the results screen reload. With the package gone, the list
        // empties and the virus count reads 0.
        shadowOf(main).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        until(() -> list(main).getAdapter().getItemCount() == 0);
        assertEquals("0", text(main, R.id.virus_number));
        tap(view(main, R.id.back));
        // Going back from the emptied results lands on the home screen with its main logo.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_logo).getVisibility());
    }

    @Test
    public void removeOnAFileAsksThenDeletesTheTappedFileAndItsRecord() throws Exception {
        // Three level-one detections, each backed by a file that carries the detection's name.
        for (String name : new String[]{"x.com", "y.com", "z.com"}) {
            detection(name, 1);
        }
        ScanHelper.refreshStats();
        MainActivity main = AppStartTest.startFromLauncher();
        assertEquals(View.VISIBLE, main.findViewById(R.id.danger_logo).getVisibility());
        tap(main.findViewById(R.id.danger_logo));
        until(() -> page(main) instanceof DangerResultFragment && list(main).getChildCount() == 3);
        // The first row is expanded before anything is removed, so the list holds a detail row
        // while the removals happen.
        tap(row(main, 0));
        File first = remove(main, 0);
        until(() -> list(main).getChildCount() == 2);
        // After the reload the list shows two collapsed rows, and index 1 must still map to the
        // file in that row rather than to a stale expanded layout.
        File last = remove(main, 1); // the row tapped, although rows were expanded before the reload
        until(() -> list(main).getChildCount() == 1);
        assertFalse(first.exists() || last.exists());
        assertEquals(1, db().appInfoDao.loadAll().size());
        // The one record left still points at a file that exists, so only the tapped files were
        // deleted.
        assertTrue(new File(((AppInfo) db().appInfoDao.loadAll().get(0)).path).exists());
        assertEquals("1", text(main, R.id.virus_number));
    }

    @Test
    public void scanLogsListEachScanNewestFirstAndCleanEmptiesThem() throws Exception {
        file("a.txt", "a");
        file("b.txt", "b");
        MainActivity main = AppStartTest.startFromLauncher();
        // A full scan and then an app scan, each run to completion and back home, leave two logs.
        for (int button : new int[]{R.id.scan_all, R.id.scan_app}) {
            tap(main.findViewById(button));
            finishesAndGoesHome(main);
        }
        tap(main.findViewById(R.id.left_button));
        RecyclerView settings = (RecyclerView) view(main, R.id.settings_recyclerView);
        // The scan log entry sits at adapter position 5. It is scrolled into view first, because
        // findViewHolderForAdapterPosition only finds rows that are bound.
        settings.scrollToPosition(5);
        idle();
        tap(settings.findViewHolderForAdapterPosition(5).itemView);
        until(() -> page(main) instanceof ScanLogFragment
                && ((RecyclerView) view(main, R.id.scan_log_recyclerView)).getChildCount() == 2);
        RecyclerView logs = (RecyclerView) view(main, R.id.scan_log_recyclerView);
        // The newest log, from the app scan, is listed first with one item; the full scan over the
        // two files comes second.
        assertEquals("1", text(logs.getChildAt(0), R.id.files_number));
        assertEquals("2", text(logs.getChildAt(1), R.id.files_number));
        // Dates are shown as year-month-day with a 24-hour time, and durations as seconds with one
        // decimal, for example "Duration: 3.2s".
        assertTrue(text(logs.getChildAt(1), R.id.date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(logs.getChildAt(1), R.id.during_time).matches("Duration: \\d+\\.\\ds"));
        // On the log screen the left button clears the logs. The adapter empties at once, while
        // the tables are only awaited afterwards.
        tap(main.findViewById(R.id.left_button));
        assertEquals(0, logs.getAdapter().getItemCount());
        until(() -> db().scanLogDao.loadAll().isEmpty() && db().scanCellDao.loadAll().isEmpty());
    }

    static File remove(MainActivity main, int row) throws InterruptedException {
        // The file is rebuilt from the row's shown name under external storage, so the returned
        // file is the one in the tapped row.
        File file = new File(Environment.getExternalStorageDirectory(), text(row(main, row), R.id.app_name));
        tap(row(main, row).findViewById(R.id.delete_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The file must still exist while the dialog is open, so deletion waits for the yes
        // button.
        assertTrue(confirm.isShowing() && file.exists());
        tap(confirm.findViewById(R.id.button_yes));
        return file;
    }

    /** Taps a scan button while the engine is held, as an update does: the scan waits at its first item. */
    static void holdScanAfterTap(MainActivity main, int button) throws InterruptedException {
        // The lock is taken before the tap so the scan cannot finish first, and it stays held
        // until the caller releases it. Waiting for a non-empty file name makes sure the held item
        // is on screen.
        engine().acquire();
        tap(main.findViewById(button));
        until(() -> page(main) instanceof ScanningFragment && !text(main, R.id.scan_file).isEmpty());
    }

    static void finishesAndGoesHome(MainActivity main) throws InterruptedException {
        // Waits for the status to read the finish text and then for the automatic return home.
        until(() -> main.getString(R.string.finish).equals(text(main, R.id.scan_status)));
        // Requires the safe logo, so this helper fits only scans that find nothing.
        assertEquals(View.VISIBLE, view(main, R.id.safe_logo).getVisibility());
        until(() -> page(main) instanceof MainFragment);
    }

    static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static ScanLog log(int index) {
        return (ScanLog) db().scanLogDao.loadAll().get(index);
    }

    static AvEngine engine() {
        // Looks up the engine module registered under "av"; the cast requires that module to be an
        // AvEngine.
        return (AvEngine) ModuleRegistry.get("av");
    }

    static DaoSession db() {
        return App.getDatabase().daoSession;
    }

    static File file(String name, String text) throws IOException {
        // Writes the text into a file at the root of external storage and returns that file.
        return AppStartTest.write(Environment.getExternalStorageDirectory(), name, text);
    }

    static void detection(String name, int level) throws IOException {
        // Each detection uses the file name as the file's own content, derives its description and
        // virus name from the name, and stores the path of the written file.
        db().appInfoDao.insert(new AppInfo(null, level, name, null, "about " + name, "Virus/" + name, null,
                file(name, name).getPath()));
    }

    static View view(MainActivity main, int id) {
        // Looks views up in the current page only, so an id that belongs to an earlier page
        // returns null.
        return page(main).getView().findViewById(id);
    }

    static String text(MainActivity main, int id) {
        return text(page(main).getView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static RecyclerView list(MainActivity main) {
        return (RecyclerView) view(main, R.id.rv_list);
    }

    static View row(MainActivity main, int position) {
        // getChildAt counts laid-out children, so the position follows on-screen order, including
        // any expanded detail rows.
        return list(main).getChildAt(position);
    }

    static void tap(View view) {
        view.performClick();
        // Draining the main looper after each click lets the click's posted work run before the
        // next check.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** AppStartTest.until that also moves the main looper's clock, for the scanning screen's timers. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Makes up to 1000 tries, each moving the looper clock 50 ms and sleeping 10 ms, so at
        // most about 10 s of real time and 50 s of looper time. The final assert fails if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
