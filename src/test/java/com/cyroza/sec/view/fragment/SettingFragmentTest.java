/*
 * Checks the settings screen: its version labels, the switch rows and their stored state, the
 * services and permission requests the switches trigger, and the rows' safe or danger look. Each
 * test clears the cached preferences, launches the app fresh and grants the home screen's storage
 * request, so the queue of pending requests starts empty. Rows are found by title after forcing a
 * tall layout of the list. Permission answers are fed back through answer, which other tests in
 * this package also use.
 */
package com.cyroza.sec.view.fragment;

import static com.cyroza.sec.AppStartTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.model.service.AppInstallScanService;
import com.cyroza.sec.model.service.NotificationIconService;
import com.cyroza.sec.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * The two phone permissions that the Call Blocking switch requests and that Blocking numbers
     * needs.
     */
    private static final String[] PHONE = {"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
    private MainActivity main;

    @Before
    public void start() throws Exception {
        SettingPreferences.instance = null; // the settings of this test's app, not of an earlier one
        main = AppStartTest.startFromLauncher();
        answer(main, true, false); // the home screen's storage request
    }

    static void idle() {
        // Runs main-looper work due within the next 500 ms, so delayed posts after a click also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View find(int id) {
        return page(main).getView().findViewById(id);
    }

    private void openSettings() {
        // The home page's left button opens Settings, and asserting the page type makes a failed
        // navigation show up here.
        find(R.id.left_button).performClick();
        idle();
        assertTrue(page(main) instanceof SettingFragment);
    }

    private void reopenSettings() {
        // Going home and back in rebuilds the rows from stored values, which is how the tests
        // check that state persists.
        find(R.id.back_button).performClick();
        idle();
        assertTrue(page(main) instanceof MainFragment);
        openSettings();
    }

    private View row(String title) {
        RecyclerView list = (RecyclerView) find(R.id.settings_recyclerView);
        // Forces an exact 1080 x 4000 layout, each size OR'ed with the EXACTLY mode, so every row
        // is laid out as a child before the search.
        list.measure(1080 | View.MeasureSpec.EXACTLY, 4000 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.setting_title)).getText().toString())) {
                return child;
            }
        }
        // Naming the missing title makes a renamed row plain in the failure.
        throw new AssertionError("no row " + title);
    }

    private Switch toggle(String title) {
        Switch s = row(title).findViewById(R.id.switch_button);
        // Clicks the switch itself, so the same listener runs as for a user tap.
        s.performClick();
        idle();
        return s;
    }

    private boolean isOn(String title) {
        return ((Switch) row(title).findViewById(R.id.switch_button)).isChecked();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Drains the queue of started services, so a call whose result is discarded clears earlier
        // starts before the next step.
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** Answers the newest permission request as the system does: records the answer, returns the result. */
    static void answer(MainActivity main, boolean granted, boolean mayAskAgain) {
        // Takes the request off the started-for-result queue, so requests are answered one at a
        // time and in the order they were made.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (String p : names) {
            // mayAskAgain sets shouldShowRequestPermissionRationale, which is how a repeatable
            // refusal is told apart from a final one.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(p, mayAskAgain);
        }
        if (granted) {
            // Only a grant changes the permissions the app holds; a refusal leaves them as they
            // were.
            shadowOf(main.getApplication()).grantPermissions(names);
        }
        // The reply carries the names and one result per name under the platform's
        // request-permissions extras, in the same shape as the system's own reply.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    @Test
    public void showsAppEngineAndLibraryVersions() {
        openSettings();
        assertEquals("App version 1.0", ((TextView) find(R.id.current_version)).getText().toString());
        assertEquals("Engine version 1.0 (Build 20)", ((TextView) find(R.id.engine_version)).getText().toString());
        assertEquals("Library version 20240101", ((TextView) find(R.id.virus_version)).getText().toString());
    }

    @Test
    public void switchesStartWithTheirDefaults() {
        openSettings();
        // By default only real-time protection is on.
        assertFalse(isOn("Show notification icon"));
        assertTrue(isOn("Real-time protection"));
        assertFalse(isOn("Automatic updates"));
        assertFalse(isOn("Call Blocking"));
    }

    @Test
    public void switchesStoreTheirStateAndShowItAfterReopening() {
        openSettings();
        toggle("Real-time protection");
        toggle("Automatic updates");
        reopenSettings();
        assertFalse(isOn("Real-time protection"));
        assertTrue(isOn("Automatic updates"));
        // The switch state is stored under the "auto_update" key.
        assertTrue(SettingPreferences.getInstance().getBoolean("auto_update", false));
    }

    @Test
    public void notificationIconSwitchStartsAndStopsTheOngoingNotification() {
        openSettings();
        // Clears earlier service starts, so only the start caused by the toggle is compared.
        startedServices();
        toggle("Show notification icon");
        assertEquals(Arrays.asList(NotificationIconService.class.getName()), startedServices());
        // The service is built and started directly, because a recorded start does not run it;
        // once running, it must post notification 1 as ongoing.
        ServiceController<NotificationIconService> service = Robolectric.buildService(NotificationIconService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        toggle("Show notification icon");
        // Turning the switch off stops the service, and destroying the service must cancel
        // notification 1.
        Intent stopped = shadowOf(main.getApplication()).getNextStoppedService();
        assertEquals(NotificationIconService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertNull(shadowOf(manager).getNotification(1));
        reopenSettings();
        assertFalse(isOn("Show notification icon"));
    }

    @Test
    public void realTimeProtectionGatesTheInstallScan() {
        openSettings();
        // Protection starts on, so this first toggle turns it off.
        toggle("Real-time protection");
        startedServices();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added"));
        // A package-added broadcast is what starts the install scan, and with protection off it
        // must not start.
        main.sendBroadcast(added);
        idle();
        assertFalse(startedServices().contains(AppInstallScanService.class.getName()));

        toggle("Real-time protection");
        main.sendBroadcast(added);
        idle();
        assertTrue(startedServices().contains(AppInstallScanService.class.getName()));
    }

    @Test
    public void callBlockingFollowsTheAnswerToThePhonePermissions() {
        openSettings();
        Switch callBlocking = toggle("Call Blocking");
        // Peeks rather than takes, so answer below can still take this request.
        assertEquals(Arrays.asList(PHONE), Arrays.asList(shadowOf(main).peekNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        answer(main, true, false);
        assertTrue(callBlocking.isChecked());
        assertTrue(SettingPreferences.getInstance().getBoolean("blocking_numbers", false));

        // Snapshots the head of the queue; turning the switch off must leave it unchanged, which
        // shows no request was made.
        Object lastStarted = shadowOf(main).peekNextStartedActivityForResult();
        toggle("Call Blocking");
        assertSame("turning it off asks nothing", lastStarted, shadowOf(main).peekNextStartedActivityForResult());
        reopenSettings();
        assertFalse(isOn("Call Blocking"));
    }

    @Test
    public void refusedCallPermissionLeavesTheSwitchOffAndToastsOnlyWhenItMayNotBeAskedAgain() {
        openSettings();
        Switch callBlocking = toggle("Call Blocking");
        // A refusal that can be asked again leaves the switch off with no toast; the final refusal
        // that follows must show the call-permission toast.
        answer(main, false, true);
        assertFalse(callBlocking.isChecked());
        assertEquals(0, ShadowToast.shownToastCount());

        callBlocking = toggle("Call Blocking");
        answer(main, false, false);
        assertFalse(callBlocking.isChecked());
        assertEquals(main.getString(R.string.need_call_permission), ShadowToast.getTextOfLatestToast());
        reopenSettings();
        assertFalse(isOn("Call Blocking"));
    }

    @Test
    public void blockingNumbersOpensOnlyWhileCallBlockingIsOn() {
        openSettings();
        // With Call Blocking off, tapping the row only shows a toast and stays on Settings.
        row("Blocking numbers").performClick();
        idle();
        assertEquals(main.getString(R.string.check_blocking), ShadowToast.getTextOfLatestToast());
        assertTrue(page(main) instanceof SettingFragment);

        // The phone permissions are granted beforehand, so the toggle can turn on without a
        // request to answer.
        shadowOf(main.getApplication()).grantPermissions(PHONE);
        toggle("Call Blocking");
        row("Blocking numbers").performClick();
        idle();
        assertTrue(page(main) instanceof BlockNumberFragment);
    }

    @Test
    public void rowsTakeTheSafeOrDangerLookFromStoredCounts() {
        openSettings();
        Switch safe = row("Real-time protection").findViewById(R.id.switch_button);
        // The look is read from the resource id the track drawable was created from.
        assertEquals(R.drawable.switch_safe_selector, shadowOf(safe.getTrackDrawable()).getCreatedFromResId());

        EnginePreferences.getInstance();
        // A stored black count of one switches the row to the danger selector once the list is
        // rebuilt.
        EnginePreferences.setBlackCount(1);
        reopenSettings();
        Switch danger = row("Real-time protection").findViewById(R.id.switch_button);
        assertEquals(R.drawable.switch_danger_selector, shadowOf(danger.getTrackDrawable()).getCreatedFromResId());
    }
}
