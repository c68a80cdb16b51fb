/*
 * Row holder for these adapters whose setVisible hides views with GONE, so a hidden view takes no
 * layout space.
 */
package com.cyroza.sec.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class ViewHolder extends BaseViewHolder {
	public ViewHolder(View view) {
		super(view);
	}
	
	@Override
	public BaseViewHolder setVisible(int viewId, boolean visible) {
		View v = getView(viewId);
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}
}
