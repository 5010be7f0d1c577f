/*
 * A vertical layout of header, content view and footer. Negative padding keeps the header and
 * footer out of sight, and the whole layout scrolls to bring one in. onInterceptTouchEvent takes
 * over a move past the touch slop when the content is at its top or end. onTouchEvent then scrolls
 * by half the finger's travel, and pull sets the layout's state from the distance. On release, a
 * layout in RELEASE_TO_REFRESH starts refreshing or loading, which calls the listener. The
 * listener must end with the matching complete call, because a layout left REFRESHING blocks every
 * later pull.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that refreshes when it is pulled down at its top, and loads more when it is pulled up at
 * its end (with pull or scroll loading): the header above and the footer below show the state, the
 * listener does the work and tells the end with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// A finger moves the header half as far as itself.
	private static final float FRICTION = 2.0f;

	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> refreshListener;
	/**
	 * Pull loading lets the footer be dragged in and scrolls to it while loading. Scroll loading
	 * leaves the start to a subclass. Either one lets a pull up be taken.
	 */
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	/**
	 * Set by setHasMoreData. While it is false, startLoading does nothing and the footer shows
	 * NO_MORE_DATA.
	 */
	private boolean hasMoreData = true;
	/**
	 * Y of the last event handled. Each move's distance is measured from it.
	 */
	private float lastMotionY = -1;
	private boolean beingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new RotateLoadingLayout(context);
		footerLayout = new FooterLoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the content all the height the header and footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Every LoadingLayout starts in NONE, so setting RESET here calls the header's onReset.
		headerLayout.setState(LayoutState.PullState.RESET);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		// With scroll loading on in PullToRefreshListView, this is the list's footer row, not the
		// footer below the list.
		getFooterLoadingLayout().setState(hasMoreData ? LayoutState.PullState.RESET
				: LayoutState.PullState.NO_MORE_DATA);
	}

	public boolean hasMoreData() {
		return hasMoreData;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	public boolean isPullRefreshing() {
		return headerLayout.getState() == LayoutState.PullState.REFRESHING;
	}

	public boolean isPullLoading() {
		return getFooterLoadingLayout().getState() == LayoutState.PullState.REFRESHING;
	}

	// Header and footer wait out of sight, above and below the view.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Example: a 60-pixel header and a 40-pixel footer give padding -60 at the top and -40 at
		// the bottom. Scroll 0 then shows only the content, and scroll -60 shows the whole header.
		// Setting the padding only when it differs stops each layout pass from asking for another.
		int top = -headerLayout.getContentSize();
		int bottom = -footerLayout.getContentSize();
		if (getPaddingTop() != top || getPaddingBottom() != bottom) {
			setPadding(0, top, 0, bottom);
		}
	}

	// Shows the header refreshing after the delay and asks the listener for the first page.
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		// Posted with the delay, so the listener is called later from the UI thread and not from
		// within this call.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	protected void startRefreshing() {
		// Stops a second refresh while one runs, for example when the delayed start arrives after
		// a pull has already started one.
		if (isPullRefreshing()) {
			return;
		}
		scrollTo(0, -headerLayout.getContentSize());
		headerLayout.setState(LayoutState.PullState.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		// Nothing starts while a load runs or after the last page.
		if (isPullLoading() || !hasMoreData) {
			return;
		}
		if (pullLoadEnabled) {
			scrollTo(0, footerLayout.getContentSize());
		}
		getFooterLoadingLayout().setState(LayoutState.PullState.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			headerLayout.setState(LayoutState.PullState.RESET);
		}
		// A negative scroll means the header is in view. Only that side is scrolled back, so
		// ending a refresh leaves a footer that is still loading where it is.
		if (getScrollY() < 0) {
			scrollTo(0, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			getFooterLoadingLayout().setState(LayoutState.PullState.RESET);
		}
		if (getScrollY() > 0) {
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - lastMotionY;
			// While either side is refreshing no pull is taken, so the content keeps the touch.
			if (Math.abs(deltaY) > touchSlop && !isPullRefreshing() && !isPullLoading()) {
				// A pull down needs the content at its top. A pull up needs a load mode on and the
				// content at its end. Example: a move of 20 pixels down with a slop of 8 at the
				// top starts a pull down.
				beingDragged = deltaY > 0 && isReadyForPullDown()
						|| deltaY < 0 && (pullLoadEnabled || scrollLoadEnabled) && isReadyForPullUp();
				if (beingDragged) {
					// Measuring from here keeps the slop itself out of the pull distance.
					lastMotionY = event.getY();
				}
			}
			break;
		default:
			break;
		}
		// Once this is true, the rest of the gesture goes to onTouchEvent instead of the content.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - lastMotionY;
			lastMotionY = event.getY();
			// Example: at scroll 0, a finger moving 40 pixels down gives scrollY -20, which shows
			// 20 pixels of the header.
			int scrollY = getScrollY() - (int) (deltaY / FRICTION);
			// The side is chosen from where the view already is. Scrolled past 0, or at 0 with the
			// finger moving up, means the footer.
			boolean up = getScrollY() > 0 || getScrollY() == 0 && deltaY < 0;
			if (!up && isReadyForPullDown()) {
				pull(headerLayout, Math.min(0, scrollY));
			} else if (up && (pullLoadEnabled || scrollLoadEnabled) && isReadyForPullUp()) {
				pull(footerLayout, Math.max(0, scrollY));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			// Read before the loop below, which resets both RELEASE_TO_REFRESH states.
			boolean refresh = headerLayout.getState() == LayoutState.PullState.RELEASE_TO_REFRESH;
			boolean load = footerLayout.getState() == LayoutState.PullState.RELEASE_TO_REFRESH;
			for (LoadingLayout layout : new LoadingLayout[] { headerLayout, footerLayout }) {
				if (layout.getState() == LayoutState.PullState.PULL_TO_REFRESH
						|| layout.getState() == LayoutState.PullState.RELEASE_TO_REFRESH) {
					layout.setState(LayoutState.PullState.RESET);
				}
			}
			// Back at 0 first; startRefreshing and startLoading then scroll to their own positions
			// if they run.
			scrollTo(0, 0);
			if (refresh) {
				startRefreshing();
			} else if (load) {
				startLoading();
			}
			return true;
		default:
			return false;
		}
	}

	// Moves the view by the pull and tells the layout whether letting go would start it.
	private void pull(LoadingLayout layout, int scrollY) {
		scrollTo(0, scrollY);
		// At least 1, so a layout that has no size yet never causes a division by zero.
		int size = Math.max(1, layout.getContentSize());
		layout.setPullProgress(Math.min(1f, Math.abs(scrollY) / (float) size));
		// A footer in NO_MORE_DATA keeps that state, so letting it go never counts as ready to
		// load.
		if (layout.getState() != LayoutState.PullState.NO_MORE_DATA) {
			// Example: with a size of 60, a pull of 75 gives RELEASE_TO_REFRESH, and a pull of 45
			// gives progress 0.75 and PULL_TO_REFRESH.
			layout.setState(Math.abs(scrollY) > size ? LayoutState.PullState.RELEASE_TO_REFRESH
					: LayoutState.PullState.PULL_TO_REFRESH);
		}
	}
}
