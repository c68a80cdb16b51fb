/*
 * Tests the update flow against a local HTTP server that serves version files from a folder:
 * CURRENT matches the installed assets and NEWER holds later versions. The update URL is taken
 * from a system property at init, so the server must be started before AVLEngine.init, and it is
 * stopped after each test. Ends collects every updateEnd code and check result in arrival order,
 * and tests wait on its size.
 */
package com.cyroza.engine.scan.update;

import static com.cyroza.sec.AppStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.core.ParamStore;
import com.cyroza.engine.scan.ScanProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineTest {

    /**
     * Both folders are relative to the directory the tests run from.
     */
    public static final File NEWER = new File("stubs/updateserver/newer"), CURRENT = new File("src/main/assets");
    private UpdateServer server;
    private final Ends ends = new Ends();

    /**
     * Ends ignores start and progress, keeping only end codes and check results.
     */
    private static class Ends extends ArrayList<Object> implements AVLUpdateCallback, AVLUpdateCheckCallBack {
        public void updateStart() {}
        public void updateProgress(int progress) {}
        public void updateEnd(int result) { add(result); }
        public void updateCheckStart() {}
        public void updateCheckEnd(AVLCheckUpdate result) { add(result); }
    }

    /** Starts the stand-in on a free port and points the engine's next init at it. */
    public static UpdateServer serve(File folder) throws IOException {
        UpdateServer server = UpdateServer.start(0, folder);
        System.setProperty("engine.update.url", "http://localhost:" + server.getPort() + "/");
        return server;
    }

    /** An unfinished request holds the stand-in's one thread: the engine's requests wait until it is closed. */
    public static Socket stall(UpdateServer server) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
        socket.getOutputStream().write("GET /vers".getBytes());
        return socket;
    }

    /** Sets the active network, of a type such as ConnectivityManager.TYPE_WIFI, or none for -1. */
    public static NetworkInfo network(int type) {
        // A negative type clears the active network, so NetworkUtils reports -1 and not connected.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        return info;
    }

    public static void copy(File from, File to) throws IOException {
        to.mkdirs();
        // Only engine.conf and siglib.conf are copied, replacing any existing copies.
        for (String name : new String[]{"engine.conf", "siglib.conf"}) {
            Files.copy(new File(from, name).toPath(), new File(to, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void start(File folder) throws IOException {
        server = serve(folder);
        // init must return 0, and it has to run after the URL property is set so the engine reads
        // it.
        assertEquals(0, AVLEngine.init(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void managerRefusesWhenBusyDisabledOrOffline() throws Exception {
        start(CURRENT);
        // A manager built on an empty ParamStore refuses both a check and an update with -2.
        UpdateManager disabled = new UpdateManager(new ScanProxy(new EngineConfig(RuntimeEnvironment.getApplication(), new ParamStore(), 0, "", "")));
        assertEquals(-2, disabled.startCheck(null));
        assertEquals(-2, disabled.startUpdate(null));
        // With no active network, both entry points return -4 straight away.
        network(-1);
        assertEquals(-4, AVLEngine.checkUpdate(ends));
        assertEquals(-4, AVLEngine.update(ends));
        network(ConnectivityManager.TYPE_WIFI);
        // The stalled socket keeps the first check and the first update waiting. Each is accepted
        // with 0 while the other is pending, but a second call of the same kind is refused with
        // -1.
        try (Socket stalled = stall(server)) {
            assertEquals(0, AVLEngine.checkUpdate(ends));
            assertEquals(-1, AVLEngine.checkUpdate(ends));
            assertEquals(0, AVLEngine.update(ends));
            assertEquals(-1, AVLEngine.update(ends));
        }
        // Closing the socket frees the server, so the two accepted requests end and give two
        // results.
        until(() -> ends.size() == 2);
    }

    @Test
    public void progressIsMappedAndOnlyRises() {
        List<Integer> seen = new ArrayList<>();
        UpdateObserver observer = new UpdateObserver() {
            public void onUpdateStart() {}
            public void onProgress(int progress) { seen.add(progress); }
            public void onUpdateEnd(int result) {}
        };
        CheckProgressListener check = new CheckProgressListener(null, observer);
        DownloadProgressListener download = new DownloadProgressListener(null, observer);
        // The values in seen alternate between check and download. Check gives 13, 20 and 27 for
        // 0, 0.5 and 1, and download gives 32, 63 and 95. The repeated 0.5 and the drop to 0.4
        // send nothing, so reported progress only rises.
        for (float f : new float[]{0, 0.5f, 0.5f, 0.4f, 1}) {
            check.onProgress(f);
            download.onProgress(f);
        }
        assertEquals(Arrays.asList(13, 32, 20, 63, 27, 95), seen);
    }

    @Test
    public void nothingIsInstalledWhenVersionsAreCurrent() throws Exception {
        start(CURRENT);
        AVLEngine.checkUpdate(ends);
        until(() -> ends.size() == 1);
        AVLCheckUpdate check = (AVLCheckUpdate) ends.get(0);
        // With CURRENT, the check reports the installed engine and library versions with both
        // update flags 0, and the update that follows ends with 0, nothing installed.
        assertEquals("1.0 (Build 20) 0 20240101 0", check.engineVersion + " " + check.engineUpdate + " " + check.virusLibVersion + " " + check.virusLibUpdate);
        AVLEngine.update(ends);
        until(() -> ends.size() == 2);
        assertEquals(0, ends.get(1));
    }

    @Test
    public void failedDownloadLeavesInstalledLibrary() throws Exception {
        start(NEWER);
        // Stopping the server after init makes the download fail. The negative end code must leave
        // both reported versions as they were installed.
        server.stop();
        AVLEngine.update(ends);
        until(() -> ends.size() == 1);
        assertTrue((Integer) ends.get(0) < 0);
        assertEquals("1.0 (Build 20) 20240101", AVLEngine.getEngineVersion() + " " + AVLEngine.getVirusDatabaseVersion());
    }
}
