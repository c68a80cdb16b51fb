/*
 * Shared start-up helpers and two start-up tests that other tests here call statically.
 * startFromLauncher puts the scan service's binder into the shadow application so bindService
 * succeeds. It then runs SplashActivity until it starts another activity and builds MainActivity
 * from that intent. until runs the main looper in 20 ms steps while the app's background threads
 * work. install writes text into the app's files folder and registers a PackageInfo whose source
 * paths point at that file, so any scanner reading the APK sees exactly that text.
 */
package com.cyroza.sec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.engine.AVLEngine;
import com.cyroza.sec.model.scan.ScanServiceConnection;
import com.cyroza.sec.model.service.AVLScanService;
import com.cyroza.sec.view.activity.MainActivity;
import com.cyroza.sec.view.activity.SplashActivity;
import com.cyroza.sec.view.fragment.MainFragment;
import com.cyroza.sec.view.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The standard anti-virus test file, which the bundled library names Virus/EICAR.Test-File. */
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /** Starts the app from its launcher as the host does, and returns the MainActivity it opens. */
    public static MainActivity startFromLauncher() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        // The same intent is used both to register the binder with the shadow and to create that
        // binder through onBind.
        Intent service = new Intent(app, AVLScanService.class);
        // The host's part: hand bindService the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, AVLScanService.class),
                Robolectric.buildService(AVLScanService.class).create().get().onBind(service));
        // setup() runs create, start and resume, so the splash screen's start-up work begins on
        // this line.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting polls the splash screen, because the next activity is started only after work on
        // other threads completes.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null); // the launcher opens the home screen
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash screen must finish itself once it hands over to the next activity.
        assertTrue(splash.isFinishing());
        // Building from the captured intent carries any extras the splash screen set over to
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The extra idle runs posted work, such as fragment transactions, before the caller
        // inspects the page.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The page MainActivity shows. */
    public static Fragment page(MainActivity main) {
        // Gives whichever fragment currently fills R.id.fragment_content, or null if none has been
        // added.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Runs the main looper while the app's threads work, until done holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 20 ms sleep make up the 10 s cap, and the condition is checked before
        // each idle so the loop can stop early.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final check makes a timeout fail the test instead of letting it continue silently.
        assertTrue(done.getAsBoolean());
    }

    /** Writes the ASCII text to a file in the folder, making the folder if missing. */
    public static File write(File folder, String name, String text) throws IOException {
        // The result of mkdirs is ignored, because it is false also when the folder already
        // exists.
        folder.mkdirs();
        // US-ASCII encoding keeps the bytes on disk equal to the test text, and Files.write
        // creates or truncates the file.
        return Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.US_ASCII)).toFile();
    }

    /** Installs a package whose APK is a file holding the text, as the system would; returns the APK. */
    public static File install(String pkg, String label, String text, boolean system) throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        File apk = write(app.getFilesDir(), pkg + ".apk", text);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the written file, so a scanner finds the text whichever path
        // it reads.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        // With system set, the package looks preinstalled through FLAG_SYSTEM; otherwise flags
        // stay 0.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // Registering with the shadow package manager lets getApplicationInfo and package queries
        // return this entry.
        shadowOf(app.getPackageManager()).installPackage(info);
        return apk;
    }

    @Test
    public void launcherInitialisesAndShowsHomeScreen() throws Exception {
        MainActivity main = startFromLauncher();
        // Non-null versions show the engine loaded during start-up, and a non-null service shows
        // the binder registered in startFromLauncher reached ScanServiceConnection.
        assertNotNull(AVLEngine.getEngineVersion());
        assertNotNull(AVLEngine.getVirusDatabaseVersion());
        assertNotNull(ScanServiceConnection.getService());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_app).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_all).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_button).getVisibility());
        // Walks the visible view tree below the content frame and prints it.
        printShown(main.findViewById(R.id.fragment_content), "");
    }

    @Test
    public void recreatedHomeKeepsItsPageAndBackReturnsHome() throws Exception {
        startFromLauncher();
        // startFromLauncher runs first for its start-up effects; this test builds its own
        // controller so it can recreate the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().openPage("SettingFragment", true);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and rebuilds it from saved state, so the fragment manager
        // must restore the settings page itself.
        MainActivity main = controller.recreate().get(); // as after a rotation
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof SettingFragment);
        // Back must pop the settings page to MainFragment instead of closing the activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof MainFragment);
        assertFalse(main.isFinishing());
    }

    /** Prints the shown views of the home screen, for the README's start command. */
    private static void printShown(View view, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id get no id part; others show their resource entry name, e.g. "
        // #scan_app".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
