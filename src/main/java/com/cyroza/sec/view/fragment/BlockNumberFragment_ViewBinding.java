/*
 * Connects BlockNumberFragment to its inflated layout: the constructor finds each required view in
 * the source view, casts it into the fragment's fields, and wires the delete-all and add buttons
 * to onViewClicked, while unbind reverses all of it. The two clickable views are also kept here so
 * their listeners can be removed later.
 */
package com.cyroza.sec.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;

public class BlockNumberFragment_ViewBinding implements Unbinder {
  private BlockNumberFragment target;

  private View deleteAllView;

  private View addPhoneView;

  public BlockNumberFragment_ViewBinding(final BlockNumberFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a field null.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mAddPhoneLayout = Utils.findRequiredViewAsType(source, R.id.add_phone_layout, "field 'mAddPhoneLayout'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.blocking_recyclerView, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete_all, "field 'mDelete'", Button.class);
    deleteAllView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // onViewClicked, whose switch on the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_phone_bt, "field 'mAdd' and method 'onViewClicked'");
    target.mAdd = Utils.castView(view, R.id.add_phone_bt, "field 'mAdd'", Button.class);
    addPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdit'", EditText.class);
  }

  @Override
  public final void unbind() {
    BlockNumberFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mAddPhoneLayout = null;
    target.mRvList = null;
    target.mDelete = null;
    target.mAdd = null;
    target.mEdit = null;

    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
    addPhoneView.setOnClickListener(null);
    addPhoneView = null;
  }
}
