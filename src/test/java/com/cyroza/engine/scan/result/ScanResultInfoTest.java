/*
 * Tests how ScanResultInfo rewrites a scan item's threat fields by name prefix and by whether the
 * app counts as a system app. Every item starts at level 2 with the description ads. assertKept
 * checks that all three fields survive, and assertCleared checks that name, level and description
 * are all reset.
 */
package com.cyroza.engine.scan.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyroza.engine.scanner.base.ScanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultInfoTest {

    private static ScanResultInfo result(String name, String path, boolean systemApp) {
        ScanItem item = new ScanItem();
        item.app.path = path;
        item.app.systemApp = systemApp;
        item.virusName = name;
        item.dangerLevel = 2;
        item.virusDescription = "ads";
        return new ScanResultInfo(item);
    }

    private static void assertKept(String name, ScanResultInfo info) {
        assertEquals(name, info.getVirusName());
        assertEquals(2, info.getDangerLevel());
        assertEquals("ads", info.getVirusDescription());
    }

    private static void assertCleared(ScanResultInfo info) {
        assertNull(info.getVirusName());
        assertEquals(0, info.getDangerLevel());
        assertNull(info.getVirusDescription());
    }

    @Test
    public void whiteDropsOnlyTheName() {
        // A name starting with White/ loses only its name, while level and description stay. The
        // match is case sensitive, since white/x is kept whole.
        ScanResultInfo info = result("White/Android.ok", "/data/app/a.apk", false);
        assertNull(info.getVirusName());
        assertEquals(2, info.getDangerLevel());
        assertKept("white/x", result("white/x", "/data/app/a.apk", false));
    }

    @Test
    public void adwareOtherAndNotVirAreClearedOnSystemAppsOnly() {
        // Adware/Android.other and NotVir/ names are cleared on a system app, matched regardless
        // of case. A system app is recognised either by the flag or by a /system/ path, as the
        // second case shows with the flag off.
        assertCleared(result("Adware/Android.other.TestAd", "/data/app/a.apk", true));
        assertCleared(result("ADWARE/android.Other.x", "/system/app/a.apk", false));
        assertCleared(result("NotVir/Android.x", "/data/app/a.apk", true));
        // A user app keeps its adware result, and other adware families are kept even on a system
        // app.
        assertKept("Adware/Android.other.TestAd", result("Adware/Android.other.TestAd", "/data/app/a.apk", false));
        assertKept("Adware/Android.Plus.a", result("Adware/Android.Plus.a", "/system/app/a.apk", true));
    }
}
