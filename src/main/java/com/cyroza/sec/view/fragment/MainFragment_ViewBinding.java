/*
 * Binds a MainFragment layout's views into the fragment's fields and wires three of them to its
 * click handler. The constructor finds each required id under the source view, casts it and stores
 * it on the target. The three clickable views are also kept here so unbind can remove their
 * listeners; unbind may run once, after which the target's view fields are null.
 */
package com.cyroza.sec.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    private MainFragment target;

    /**
     * Kept only so unbind can detach the click listener, while the target's own field holds the
     * cast LinearLayout.
     */
    private View dangerLogoView;

    private View scanAppView;

    private View scanAllView;

    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        target.mMainLogo = Utils.findRequiredViewAsType(source, R.id.main_logo, "field 'mMainLogo'", ImageView.class);
        target.mIdleBg = Utils.findRequiredViewAsType(source, R.id.scan_idle_bg, "field 'mIdleBg'", ImageView.class);
        // The danger logo, the app-scan button and the full-scan button all call the same
        // onViewClicked(View), so the fragment tells them apart by the view it receives; the
        // debouncing listener filters rapid repeat taps first.
        view = Utils.findRequiredView(source, R.id.danger_logo, "field 'mDangerLogo' and method 'onViewClicked'");
        target.mDangerLogo  = Utils.castView(view, R.id.danger_logo, "field 'mDangerLogo'", LinearLayout.class);
        dangerLogoView  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mScanStatus  = Utils.findRequiredViewAsType(source, R.id.scan_status, "field 'mScanStatus'", TextView.class);
        target.mScanFile  = Utils.findRequiredViewAsType(source, R.id.scan_file, "field 'mScanFile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scan_app, "field 'mScanApp' and method 'onViewClicked'");
        target.mScanApp  = Utils.castView(view, R.id.scan_app, "field 'mScanApp'", Button.class);
        scanAppView  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_all, "field 'mScanAll' and method 'onViewClicked'");
        target.mScanAll  = Utils.castView(view, R.id.scan_all, "field 'mScanAll'", Button.class);
        scanAllView  = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public final void unbind() {
        // Read into a local before clearing, so a second call finds null and throws instead of
        // touching nulled fields.
        MainFragment target = this.target;
        if (target  == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target  = null;

        target.mMainLogo  = null;
        target.mIdleBg  = null;
        target.mDangerLogo  = null;
        target.mScanStatus  = null;
        target.mScanFile  = null;
        target.mScanApp  = null;
        target.mScanAll  = null;

        // Listeners are removed from the views, not just dropped here, because each anonymous
        // listener holds the target and would keep it reachable from the view tree.
        dangerLogoView.setOnClickListener(null);
        dangerLogoView = null;
        scanAppView.setOnClickListener(null);
        scanAppView = null;
        scanAllView.setOnClickListener(null);
        scanAllView = null;
    }
}
