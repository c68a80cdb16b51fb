/*
 * Checks the storage permission request the home screen makes on launch and how a refusal is
 * reported. Whether a toast appears depends on whether the system says the request may be shown
 * again: the storage message is shown only when it may not.
 */
package com.cyroza.sec.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.antiy.avlsec.R;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void asksForStorageOnStartAndToastsARefusalThatMayNotBeAskedAgain() throws Exception {
        MainActivity main = AppStartTest.startFromLauncher();
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // The last argument false marks the refusal as final, so the app must explain it with the
        // toast.
        SettingFragmentTest.answer(main, false, false);
        assertEquals(main.getString(R.string.need_external_storage_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalThatMayBeAskedAgainShowsNoToast() throws Exception {
        MainActivity main = AppStartTest.startFromLauncher();
        SettingFragmentTest.answer(main, false, true);
        // A refusal that can still be asked again stays silent.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
