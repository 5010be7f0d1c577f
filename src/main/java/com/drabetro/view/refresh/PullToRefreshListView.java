/*
 * Pull-to-refresh over a ListView it creates itself and listens to for scrolls. Enabling scroll
 * loading adds a second FooterLoadingLayout as the list's last, unselectable row, and that row
 * replaces the base footer as the footer. When scrolling stops with the last row in view and more
 * data is left, the base's startLoading runs. An empty or unlaid list counts as ready for both
 * pulls.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down; with scroll loading it loads the next page when it
 * comes to rest at its end, showing the footer as its last row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
		AbsListView.OnScrollListener {
	private ListView listView;
	private FooterLoadingLayout listFooter;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		listView = new ListView(context);
		listView.setId(android.R.id.list);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	public void setScrollLoadEnabled(boolean enabled) {
		super.setScrollLoadEnabled(enabled);
		// The footer row is added once and then only shown or hidden, so enabling again never adds
		// a second row.
		if (enabled && listFooter == null) {
			listFooter = new FooterLoadingLayout(getContext());
			// No data and not selectable, so a tap on the footer is not an item click.
			listView.addFooterView(listFooter, null, false);
		}
		if (listFooter != null) {
			listFooter.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		return isScrollLoadEnabled() ? listFooter : super.getFooterLoadingLayout();
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		// Ready only when row 0 is first and its top has not scrolled up past the list's top
		// padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return listView.getLastVisiblePosition() >= adapter.getCount() - 1
				&& last.getBottom() <= listView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With a footer row the list's adapter counts it too. Example: 10 news rows plus the
		// footer give a count of 11, so loading starts only once position 10, the footer, is in
		// view.
		if (isScrollLoadEnabled() && hasMoreData() && scrollState == SCROLL_STATE_IDLE
				&& listView.getAdapter() != null
				&& listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
