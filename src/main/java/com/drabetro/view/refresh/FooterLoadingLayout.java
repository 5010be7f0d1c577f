/*
 * Turns each pull state into what the user sees. The progress bar shows only while REFRESHING, and
 * the hint text changes for normal, ready, loading and no more data. The layout is inflated in
 * inflateHeader, which LoadingLayout's constructor calls. This constructor then finds the views
 * and starts in RESET.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.himi.kmtv.activity.R;

/**
 * Footer of a pull-to-refresh list: a progress bar while the next page loads, and a hint.
 */
public class FooterLoadingLayout extends LoadingLayout {
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public FooterLoadingLayout(Context context) {
		super(context);
		// The layout was inflated inside the super constructor, so the views can only be found
		// after super returns.
		mProgressBar = findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = findViewById(R.id.pull_to_load_footer_hint_textview);
		// The state starts as NONE, so RESET counts as a change and calls onReset, showing the
		// normal hint from the start.
		setState(LayoutState.PullState.RESET);
	}

	@Override
	protected void inflateHeader(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.pull_refresh_footer, this, true);
	}

	public TextView getmHintView() {
		return mHintView;
	}

	@Override
	public int getContentSize() {
		View content = findViewById(R.id.pull_to_load_footer_content);
		// Before the first layout the height is 0, so the size falls back to 40 dp. At a density
		// of 2 that is 80 pixels.
		return content != null && content.getHeight() > 0 ? content.getHeight()
				: (int) (getResources().getDisplayMetrics().density * 40);
	}

	@Override
	protected void onReset() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_footer_hint_normal);
	}

	@Override
	protected void onPullNormal() {
		onReset();
	}

	@Override
	protected void onReleaseReady() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_footer_hint_ready);
	}

	@Override
	protected void onRefreshing() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	protected void onNoMoreData() {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.pull_to_refresh_no_more_data);
	}
}
