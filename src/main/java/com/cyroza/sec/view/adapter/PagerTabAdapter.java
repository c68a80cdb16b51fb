/*
 * Serves a fixed list of prebuilt pages to a ViewPager, with titles taken from a parallel list at
 * the same index.
 */
package com.cyroza.sec.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PagerTabAdapter extends PagerAdapter {
	private final List<View> views;
	private final List<String> titles;
	
	public PagerTabAdapter(List<View> views, List<String> titles) {
		// Lists are held as given; titles needs at least as many entries as views.
		this.views = views;
		this.titles = titles;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; it stays in the list for reuse.
		container.removeView(views.get(position));
	}
	
	@Override
	public final int getCount() {
		return views.size();
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page key, which isViewFromObject matches by equals.
		container.addView(views.get(position));
		return views.get(position);
	}
	
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
