/*
 * Pages a list of views, each view serving as its own page key: instantiateItem adds the view at a
 * position to the container and returns it, destroyItem removes it, and isViewFromObject matches
 * by identity.
 */
package com.drabetro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager over a list of views, one page each.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	// Shows the list again after it changed.
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		int index = views.indexOf(object);
		// A view no longer in the list gives POSITION_NONE, so after refresh the pager drops that
		// page.
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
