/*
 * Binds the scan-log RecyclerView into ScanLogFragment and clears it on unbind; a second unbind
 * throws, since the first nulls the target.
 */
package com.cyroza.sec.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;

public class ScanLogFragment_ViewBinding implements Unbinder {
    private ScanLogFragment target;

    public ScanLogFragment_ViewBinding(ScanLogFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or is not a RecyclerView.
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.scan_log_recyclerView, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        ScanLogFragment target = this.target;
        if (target  == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target  = null;

        target.mRvList  = null;
    }
}
