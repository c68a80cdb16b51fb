/*
 * Presents help, agreement and privacy pages as three swipeable tabs, each a transparent WebView
 * loading an HTML file bundled in the app's assets. createPresenter creates the title list that
 * initViews fills, so initViews depends on it having run first. setState restyles only the tab
 * indicator color for the safe or danger state.
 */
package com.cyroza.sec.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.view.adapter.PagerTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseDialogFragment {
    @BindView(R.id.help_tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.help_viewpager)
    ViewPager mViewPager;
    private List<String> tabTitles;

    @Override
    public final synchronized boolean setState(int state) {
        if (!super.setState(state)) {
            return false;
        }
        // State 1 gives the safe indicator color; any other accepted state gives the danger color.
        boolean isSafe = state == 1;
        Context context = getContext();
        mTabLayout.setSelectedTabIndicatorColor(isSafe ? ContextCompat.getColor(context, R.color.safeStatusPrimary)
                : ContextCompat.getColor(context, R.color.dangerStatusPrimary));
        return true;
    }

    @Override
    public final boolean showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        setCenterTitle(R.string.help);
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    public final void initViews() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles are added in the same order as the pages below, since the adapter pairs them by
        // index: help, agreement, then privacy.
        tabTitles.add(getResources().getString(R.string.help_tab));
        tabTitles.add(getResources().getString(R.string.agreement_tab));
        tabTitles.add(getResources().getString(R.string.privacy_tab));

        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());

        List<View> list = new ArrayList<>();
        WebView helpPage = new WebView(getContext());
        helpPage.setBackgroundColor(Color.TRANSPARENT);
        helpPage.loadUrl("file:///android_asset/help.html");
        WebView agreementPage = new WebView(getContext());
        agreementPage.setBackgroundColor(Color.TRANSPARENT);
        agreementPage.loadUrl("file:///android_asset/agreement.html");
        WebView privacyPage = new WebView(getContext());
        privacyPage.setBackgroundColor(Color.TRANSPARENT);
        privacyPage.loadUrl("file:///android_asset/privacy.html");
        list.add(helpPage);
        list.add(agreementPage);
        list.add(privacyPage);


        PagerTabAdapter adapter = new PagerTabAdapter(list, tabTitles);
        mViewPager.setAdapter(adapter);
        // Linking the tab layout to the pager keeps tab selection and swiping in step and takes
        // the tab titles from the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public final void createPresenter() {
        tabTitles = new ArrayList<>();
    }
}
