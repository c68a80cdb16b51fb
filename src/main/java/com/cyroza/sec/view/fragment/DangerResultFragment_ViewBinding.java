/*
 * Wires DangerResultFragment to its layout: the header view, list and progress frame are looked up
 * as required views, and the back view gets a debouncing listener that calls onViewClicked. unbind
 * clears those fields, detaches the listener, and throws if run a second time.
 */
package com.cyroza.sec.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;
import com.cyroza.sec.view.widget.ScanResultHeadView;

public class DangerResultFragment_ViewBinding implements Unbinder {
  private DangerResultFragment target;

  private View backView;

  public DangerResultFragment_ViewBinding(final DangerResultFragment target, View source) {
    this.target = target;

    View view;
    target.mResultHeadView = Utils.findRequiredViewAsType(source, R.id.scan_result_layout, "field 'mResultHeadView'", ScanResultHeadView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgress'", FrameLayout.class);
    // The back view has no field in the fragment; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    DangerResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultHeadView = null;
    target.mRvList = null;
    target.mProgress = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
