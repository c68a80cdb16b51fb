/*
 * Checks which threat counts ScanPresenter keeps in EnginePreferences and which end code it
 * reports to its view. finish attaches a new presenter to a stub view, passes a ScanStatus holding
 * the given counts and reports progress 2. It then moves the main looper one second ahead and
 * returns the code the stub recorded.
 */
package com.cyroza.sec.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.contract.SettingsContract;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.scan.ScanStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanPresenterTest {
    /**
     * Written by the stub view's showScanEnd, so finish can return the code.
     */
    private int end;

    @Test
    public void onlyTheFirstThreatsFoundAreStoredAndACleanScanKeepsThem() throws Exception {
        AppStartTest.startFromLauncher(); // no scan mode is set, so the presenters start no scan
        // A first scan with 2 black and 1 gray stores 2/1 and ends with code 1; a later 5/0 scan
        // also ends with 1 but leaves 2/1 stored, and a clean 0/0 scan ends with 2 and keeps 2/1.
        assertEquals(1, finish(2, 1));
        assertEquals("2/1", stored());
        assertEquals(1, finish(5, 0));
        assertEquals("2/1", stored());
        assertEquals(2, finish(0, 0));
        assertEquals("2/1", stored());
    }

    /** Ends a scan that found the given counts and returns the end code the view got. */
    private int finish(int black, int gray) {
        ScanPresenter presenter = new ScanPresenter();
        presenter.attach(new SettingsContract.SettingsView() {
            public boolean setState(int state) { return true; }
            public void showMessage(String message) { }
            public void showCounts(int malware, int riskware) { }
            public void showProgress(int progress) { }
            public void showScanEnd(int resultCode) { end = resultCode; }
        });
        ScanStatus status = new ScanStatus();
        status.status = 1;
        status.blackCount = black;
        status.grayCount = gray;
        presenter.onResult(status);
        presenter.onProgress(2);
        // idleFor moves the main looper's clock ahead, so delayed posts such as the end report
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return end;
    }

    private static String stored() {
        return EnginePreferences.getBlackCount() + "/" + EnginePreferences.getGrayCount();
    }
}
