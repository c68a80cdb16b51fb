/*
 * Binds HelpFragment's tab layout and view pager from the inflated layout as required views;
 * unbind clears both fields and throws if called again.
 */
package com.cyroza.sec.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.antiy.avlsec.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.help_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.help_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public final void unbind() {
    HelpFragment target = this.target;
    // target is nulled on the first unbind, so this check turns a repeated call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
