package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header or footer of a pull-to-refresh view: inflates its layout and shows each state it is
 * given through the on... hooks.
 */
public abstract class LoadingLayout extends FrameLayout {
	private LayoutState.PullState state = LayoutState.PullState.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateHeader(context, attrs);
	}

	protected abstract void inflateHeader(Context context, AttributeSet attrs);

	// The height that shows the whole layout.
	public abstract int getContentSize();

	public void setLastUpdatedLabel(CharSequence label) {
	}

	// How far the layout is pulled out, 0 to 1.
	public void setPullProgress(float value) {
	}

	public LayoutState.PullState getState() {
		return state;
	}

	public void setState(LayoutState.PullState newState) {
		if (state != newState) {
			LayoutState.PullState oldState = state;
			state = newState;
			onStateChanged(newState, oldState);
		}
	}

	protected void onStateChanged(LayoutState.PullState curState, LayoutState.PullState oldState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			onPullNormal();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseReady();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		case NO_MORE_DATA:
			onNoMoreData();
			break;
		default:
			break;
		}
	}

	protected void onReset() {
	}

	protected void onPullNormal() {
	}

	protected void onReleaseReady() {
	}

	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}
}
