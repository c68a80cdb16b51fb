/*
 * Binds the eight scanning-page views into ScanningFragment's fields and routes stop-button taps
 * to its onViewClicked, then releases them on unbind. Only the stop button's view is also kept
 * here, so unbind can detach its listener; the other seven get no listener. A second unbind throws
 * because the first clears the target.
 */
package com.cyroza.sec.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;
import com.cyroza.sec.view.widget.CircleProgressBar;

public class ScanningFragment_ViewBinding implements Unbinder {
    private ScanningFragment target;

    private View stopButtonView;

    public ScanningFragment_ViewBinding(final ScanningFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so the layout must hold all eight.
        target.mProgressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'mProgressCircle'", CircleProgressBar.class);
        target.mScanLight = Utils.findRequiredViewAsType(source, R.id.scan_light, "field 'mScanLight'", ImageView.class);
        target.mSafeLogo = Utils.findRequiredViewAsType(source, R.id.safe_logo, "field 'mSafeLogo'", ImageView.class);
        target.mScanStatus  = Utils.findRequiredViewAsType(source, R.id.scan_status, "field 'mScanStatus'", TextView.class);
        target.mScanFile  = Utils.findRequiredViewAsType(source, R.id.scan_file, "field 'mScanFile'", TextView.class);
        target.mVirusNumber  = Utils.findRequiredViewAsType(source, R.id.virus_number, "field 'mVirusNumber'", TextView.class);
        target.mWarningNumber  = Utils.findRequiredViewAsType(source, R.id.warning_number, "field 'mWarningNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scan_stop, "field 'mStopButton' and method 'onViewClicked'");
        target.mStopButton  = Utils.castView(view, R.id.scan_stop, "field 'mStopButton'", Button.class);
        stopButtonView  = view;
        // The debouncing listener filters rapid repeat taps before they reach onViewClicked, which
        // asks the presenter to stop with false.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        ScanningFragment target = this.target;
        if (target  == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target  = null;

        target.mProgressCircle  = null;
        target.mScanLight  = null;
        target.mSafeLogo  = null;
        target.mScanStatus  = null;
        target.mScanFile  = null;
        target.mVirusNumber  = null;
        target.mWarningNumber  = null;
        target.mStopButton  = null;

        // Removed from the view because the listener holds the fragment.
        stopButtonView.setOnClickListener(null);
        stopButtonView = null;
    }
}
