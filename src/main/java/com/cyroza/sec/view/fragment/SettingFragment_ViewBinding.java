/*
 * Binds the three version TextViews and the settings RecyclerView into SettingFragment, with no
 * click listeners, and clears them on unbind. The constructor needs all four ids in the layout
 * with matching types; unbind throws if run twice, because the first call nulls the target it
 * checks.
 */
package com.cyroza.sec.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        target.mCurrentVersion = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'mCurrentVersion'", TextView.class);
        target.mEngineVersion = Utils.findRequiredViewAsType(source, R.id.engine_version, "field 'mEngineVersion'", TextView.class);
        target.mVirusVersion = Utils.findRequiredViewAsType(source, R.id.virus_version, "field 'mVirusVersion'", TextView.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.settings_recyclerView, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        SettingFragment target = this.target;
        if (target  == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the check above catches any later call.
        this.target  = null;

        target.mCurrentVersion  = null;
        target.mEngineVersion  = null;
        target.mVirusVersion  = null;
        target.mRvList  = null;
    }
}
