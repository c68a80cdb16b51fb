/*
 * Robolectric tests of the engine's static entry points: init and version reading, a scan of all
 * apps, a folder scan, stopping a running scan, and a lookup of one app. The listener records each
 * callback as a string in events and keeps each end result. Tests wait with until, so the asserts
 * read the callbacks in the order they arrived. Installed apps and files come from AppStartTest
 * helpers. EICAR content is expected as level 1 with a virus name, and the adware marker as level
 * 2 on a user app.
 */
package com.cyroza.engine;

import static com.cyroza.sec.AppStartTest.EICAR;
import static com.cyroza.sec.AppStartTest.install;
import static com.cyroza.sec.AppStartTest.until;
import static com.cyroza.sec.AppStartTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.core.ModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AVLEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = new File(context.getCacheDir(), "sd");
    /**
     * The list is synchronized because scan callbacks may add to it while until polls it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<AVLAppInfo> results = new ArrayList<>();
    private final AVLScanListener listener = new AVLScanListener() {
        public void scanStart() { events.add("start"); }
        public void scanCount(int count) { events.add("count " + count); }
        public void scanSingleIng(String appName, String packageName, String path) { events.add("scanning"); }
        public void scanSingleEnd(AVLAppInfo info) { events.add("end"); results.add(info); }
        public void scanFinished() { events.add("finished"); }
        public void scanStop() { events.add("stop"); }
        public void onCrash() { events.add("crash"); }
    };

    @Test
    public void initIsIdempotentAndReadsInstalledVersions() throws Exception {
        assertEquals(0, AVLEngine.init(context));
        // A fresh init reports the versions of the bundled engine and signature files.
        assertEquals("1.0 (Build 20)", AVLEngine.getEngineVersion());
        assertEquals("20240101", AVLEngine.getVirusDatabaseVersion());
        // Newer conf files are written under the app's avl_antiy home and init is called again.
        // Both reported versions must change, so a repeated init reads the files again instead of
        // keeping the first values.
        File home = new File(context.getFilesDir(), "avl_antiy/" + context.getPackageName());
        write(new File(home, "siglib"), "total.conf", "20250101\n");
        write(new File(home, "engine/android"), "21.conf", "1.1 (Build 21)\n");
        assertEquals(0, AVLEngine.init(context));
        assertEquals("1.1 (Build 21)", AVLEngine.getEngineVersion());
        assertEquals("20250101", AVLEngine.getVirusDatabaseVersion());
    }

    @Test
    public void scanAllFlagsTheEicarAppOnly() throws Exception {
        install("test.eicar", "test.eicar label", EICAR, false);
        install("test.clean", "test.clean label", "clean", false);
        AVLEngine.init(context);
        AVLEngine.scanAll(context, listener, 1);
        // until polls events, so the test holds whether callbacks arrive on this thread or
        // another.
        until(() -> events.contains("finished"));
        assertEquals("finished", events.get(events.size() - 1));
        // events.get(1) is the count call that follows start, and it must equal the number of end
        // results. The count therefore covers every app scanned, not just the two installed here.
        assertEquals("count " + results.size(), events.get(1));
        int flagged = 0;
        for (AVLAppInfo info : results) {
            boolean eicar = "test.eicar".equals(info.getPackageName());
            flagged += eicar ? 1 : 0;
            // Only the EICAR package may come out at level 1 with a virus name. Every other app,
            // preinstalled ones included, must be level 0 with no name, and toString is the
            // failure message.
            assertEquals(info.toString(), eicar ? 1 : 0, info.getDangerLevel());
            assertEquals(eicar ? "Virus/EICAR.Test-File" : null, info.getVirusName());
        }
        assertEquals(1, flagged);
    }

    @Test
    public void scanAllExReportsEveryFileUnderTheFolders() throws Exception {
        File eicar = write(dir, "eicar.com", EICAR);
        write(dir, "a.txt", "clean");
        write(new File(dir, "sub"), "b.txt", "clean too");
        AVLEngine.init(context);
        AVLEngine.setSDCard(Collections.singletonList(dir.getPath()));
        AVLEngine.scanAllEx(context, listener, 1);
        until(() -> events.contains("finished"));
        // Three files across dir and its sub folder give exactly one scanning and end pair each,
        // with the count sent before any item.
        assertEquals(Arrays.asList("start", "count 3", "scanning", "end", "scanning", "end", "scanning", "end", "finished"), events);
        for (AVLAppInfo info : results) {
            boolean infected = eicar.getPath().equals(info.getPath());
            assertEquals(infected ? 1 : 0, info.getDangerLevel());
            assertEquals(infected ? "Virus/EICAR.Test-File" : null, info.getVirusName());
            // A plain file has no label, so its reported app name is its file name.
            assertEquals(new File(info.getPath()).getName(), info.getAppName());
        }
    }

    @Test
    public void stopScanEndsTheRunningScanWithScanStop() throws Exception {
        write(dir, "a.txt", "clean");
        write(dir, "b.txt", "clean too");
        AVLEngine.init(context);
        AVLEngine.setSDCard(Collections.singletonList(dir.getPath()));
        AvEngine av = (AvEngine) ModuleRegistry.get("av");
        av.acquire(); // holds the scan at its first file
        // scanAllEx runs on its own thread because acquire keeps it blocked at the first file,
        // which would otherwise hold the test thread.
        Thread scan = new Thread(() -> AVLEngine.scanAllEx(context, listener, 1));
        scan.start();
        until(() -> events.contains("scanning"));
        // stopScan arrives while the first file is held, and release then lets that file end. The
        // expected events show the scan closing with stop and never reaching the second file.
        AVLEngine.stopScan(context);
        av.release();
        // The join is capped at ten seconds, so a scan that keeps running cannot hold the test
        // forever.
        scan.join(10000);
        until(() -> events.contains("stop"));
        assertEquals(Arrays.asList("start", "count 2", "scanning", "end", "stop"), events);
    }

    @Test
    public void scanOfOneAppReturnsItsResult() throws Exception {
        install("test.eicar", "test.eicar label", EICAR, false);
        install("test.ad", "test.ad label", "ADWARE-TEST-FILE", false);
        install("test.sysad", "test.sysad label", "ADWARE-TEST-FILE", true);
        AVLEngine.init(context);
        AVLAppInfo info = AVLEngine.scan(context, "test.eicar");
        assertEquals("test.eicar label", info.getAppName());
        assertEquals(1, info.getDangerLevel());
        assertEquals("Virus/EICAR.Test-File", info.getVirusName());
        // A user app with the adware marker is level 2. The same content in a system app reports
        // no virus name, and an unknown package gives null instead of a result.
        assertEquals(2, AVLEngine.scan(context, "test.ad").getDangerLevel());
        assertNull(AVLEngine.scan(context, "test.sysad").getVirusName());
        assertNull(AVLEngine.scan(context, "test.missing"));
    }
}
