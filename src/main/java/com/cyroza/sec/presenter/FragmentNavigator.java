/*
 * Maps a page name to a new fragment instance, gives it the navigation callback as host, asks the
 * view to show it, and then records it as the current page. Names are matched against fixed
 * strings, and an unknown name does nothing. currentFragment is written and read under this
 * object's lock.
 */
package com.cyroza.sec.presenter;

import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.base.BasePresenter;
import com.cyroza.sec.base.Contract;
import com.cyroza.sec.contract.ResultContract;
import com.cyroza.sec.view.fragment.BlockNumberFragment;
import com.cyroza.sec.view.fragment.DangerResultFragment;
import com.cyroza.sec.view.fragment.HelpFragment;
import com.cyroza.sec.view.fragment.MainFragment;
import com.cyroza.sec.view.fragment.ScanLogFragment;
import com.cyroza.sec.view.fragment.ScanningFragment;
import com.cyroza.sec.view.fragment.SettingFragment;
import com.cyroza.sec.view.callback.NavigationCallback;

public final class FragmentNavigator extends BasePresenter<ResultContract.ResultView> implements ResultContract.ResultPresenter {

    private BaseDialogFragment currentFragment;
    private final NavigationCallback callback;

    /**
     * The view is cast to ResultView here, so a listener of any other type fails with
     * ClassCastException during construction.
     */
    public FragmentNavigator(NavigationCallback callback, Contract.ColorStateListener view) {
        this.callback = callback;
        this.view = (ResultContract.ResultView) view;
    }

    public final void showFragment(String pageName, boolean addToBackStack) {
        BaseDialogFragment newFragment = null;
        // Every call creates a fresh instance, even when that page is already showing.
        switch (pageName) {
            case "MainFragment":
                newFragment = new MainFragment();
                break;
            case "ScanningFragment":
                newFragment = new ScanningFragment();
                break;
            case "DangerResultFragment":
                newFragment = new DangerResultFragment();
                break;
            case "ScanLogFragment":
                newFragment = new ScanLogFragment();
                break;
            case "SettingFragment":
                newFragment = new SettingFragment();
                break;
            case "HelpFragment":
                newFragment = new HelpFragment();
                break;
            case "BlockNumberFragment":
                newFragment = new BlockNumberFragment();
                break;
            default:
                break;
        }

        if (newFragment == null) {
            return;
        }

        // host is set before showPage, so the fragment's loadState and goBack have a callback once
        // its view is created.
        newFragment.host = callback;

        view.showPage(newFragment, addToBackStack);

        // Assigned only after showPage returns, so a call made during it still sees the
        // previous page.
        synchronized (this) {
            currentFragment = newFragment;
        }
    }

    /**
     * Returns null until the first call to showFragment with a known page name.
     */
    public final synchronized BaseDialogFragment getCurrentFragment() {
        return currentFragment;
    }
}
