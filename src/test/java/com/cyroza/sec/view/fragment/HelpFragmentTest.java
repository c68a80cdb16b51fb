/*
 * Drives the app from launch to the help screen and checks its tab strip and pager together. Each
 * tab is selected in turn, and the pager must move to the same index. At each step, the last URL
 * loaded by every WebView the pager holds is gathered into a sorted set. That set must come out as
 * exactly three asset pages, and each page must also open from the app's assets, so a page named
 * in the layout code but absent from the assets fails here.
 */
package com.cyroza.sec.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.antiy.avlsec.R;
import com.cyroza.sec.AppStartTest;
import com.cyroza.sec.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    @Test
    public void helpButtonOpensThreeTabsWhosePagesAreInTheAssets() throws Exception {
        MainActivity main = AppStartTest.startFromLauncher();
        // Grants the storage request the home screen makes at start, so that request's pending
        // result cannot get in the way of the taps that follow.
        SettingFragmentTest.answer(main, true, false);
        // The current page is looked up again on each pass, because after the first tap the left
        // button belongs to the settings screen, not the home screen.
        for (int screen = 0; screen < 2; screen++) { // home -> settings -> help, each by its left button
            AppStartTest.page(main).getView().findViewById(R.id.left_button).performClick();
            SettingFragmentTest.idle();
        }
        assertTrue(AppStartTest.page(main) instanceof HelpFragment);
        TabLayout tabs = main.findViewById(R.id.help_tabLayout);
        ViewPager pager = main.findViewById(R.id.help_viewpager);
        assertEquals(3, tabs.getTabCount());
        List<String> titles = new ArrayList<>();
        // A sorted set keeps a page seen from several tabs only once and orders the pages
        // alphabetically, which is why agreement comes before help in the expected list.
        TreeSet<String> pages = new TreeSet<>();
        for (int i = 0; i < 3; i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            SettingFragmentTest.idle();
            assertEquals(i, pager.getCurrentItem());
            // The pager may keep neighbouring pages alive, so every child is read, not only the
            // current one; repeats fall away in the set.
            for (int c = 0; c < pager.getChildCount(); c++) {
                pages.add(shadowOf((WebView) pager.getChildAt(c)).getLastLoadedUrl());
            }
        }
        assertEquals(Arrays.asList("Help", "Agreement", "Privacy"), titles);
        assertEquals(Arrays.asList("file:///android_asset/agreement.html", "file:///android_asset/help.html",
                "file:///android_asset/privacy.html"), new ArrayList<>(pages));
        for (String page : pages) {
            main.getAssets().open(page.substring("file:///android_asset/".length())).close();
        }
    }
}
