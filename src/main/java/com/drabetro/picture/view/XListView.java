/*
 * Watches vertical drags in dispatchTouchEvent and turns them into refresh or load-more calls on
 * the listener. The refreshing and loading flags block another call until stopRefresh or
 * stopLoadMore clears them, so the owner has to call these when its work ends. The footer is in
 * the list only while pull loading is enabled, and a tap on it starts a load as well.
 */
package com.drabetro.picture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.himi.kmtv.activity.R;

/**
 * A list that refreshes when it is pulled down at its top and, with pull loading, loads more when
 * it is pulled up at its end or its footer is tapped; the header shows when it was refreshed.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// How far a finger pulls before letting go starts it.
	private static final int PULL = 60;
	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		footer = new TextView(context);
		footer.setText(R.string.pull_to_refresh_footer_hint_normal);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startLoadMore();
			}
		});
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enabled) {
		pullLoadEnabled = enabled;
		// The footer count check keeps a repeated enable from adding the footer twice.
		if (enabled && getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		} else if (!enabled) {
			removeFooterView(footer);
		}
	}

	public void setRefreshTime(String time) {
		header.setText(getContext().getString(R.string.pull_to_refresh_header_last_time) + " " + time);
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.pull_to_refresh_footer_hint_normal);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Positive when the finger moved down. Example: down at 100 and up at 180 gives 80,
			// above PULL, so a refresh starts if the first row shows; down at 300 and up at 200
			// gives -100, a load-more when the last row shows.
			float pulled = event.getY() - downY;
			if (pulled > PULL && getFirstVisiblePosition() == 0 && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			} else if (pulled < -PULL && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// The event always goes on to ListView, so scrolling and clicks work as usual; the drag
		// check only looks.
		return super.dispatchTouchEvent(event);
	}

	private void startLoadMore() {
		// Both the upward pull and the footer tap come through here, so this one check keeps
		// loading off while disabled or already under way.
		if (pullLoadEnabled && !loading && listener != null) {
			loading = true;
			footer.setText(R.string.isLoading);
			listener.onLoadMore();
		}
	}
}
