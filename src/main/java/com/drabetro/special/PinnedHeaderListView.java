/*
 * Shows a list with one extra header view drawn over its first rows, offset downward by a settable
 * imageViewHeight. The header is measured and laid out alongside the list but never added as a
 * child. After each layout, and whenever updatePinnedHeader is called with the first visible
 * position, the adapter's header state decides whether the header is hidden, shown in place, or
 * slid upward and faded while the first row leaves. dispatchDraw then paints it over the rows.
 */
package com.drabetro.special;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pinned listview, the list up when a position to maintain the height of the bar.
 *
 */
public class PinnedHeaderListView extends ListView {
	
	/**
	 * getHeaderState returns one of the three constants for a position, and configureHeader fills
	 * the header for that position with an alpha from 0 to 255.
	 */
	public static interface PinnedHeaderAdapter {
		public static final int  HEADER_GONE   = 0;
		public static final int  HEADER_VISIBLE = 1;
		public static final int  HEADER_PUSHED_UP = 2;
		int getHeaderState(int position);
		void configureHeader(View header, int position, int alpha);
	}
	
	private PinnedHeaderAdapter pinnedAdapter;
	private View pinnedHeaderView;
	private int pinnedHeaderWidth;
	private int pinnedHeaderHeight;
	private boolean pinnedHeaderVisible;
	private int imageViewHeight;
	
	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPinnedHeaderView(View view) 
	{
		pinnedHeaderView = view;
		if (pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must implement PinnedHeaderAdapter; any other adapter fails this cast with
		// ClassCastException.
		pinnedAdapter = (PinnedHeaderAdapter) adapter;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null)
		{
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
			pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) 
		{
			// Header spans its measured size from the top of the list, shifted down by
			// imageViewHeight.
			pinnedHeaderView.layout(0, 0 + getImageViewheight(), pinnedHeaderWidth,pinnedHeaderHeight + getImageViewheight());
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}
		
	public void updatePinnedHeader(int firstVisibleItem) {
		if (pinnedHeaderView != null) {
			switch (pinnedAdapter.getHeaderState(firstVisibleItem)) {
			case PinnedHeaderAdapter.HEADER_GONE: {
				pinnedHeaderVisible = false;
				break;
			}

			case PinnedHeaderAdapter.HEADER_VISIBLE: {
				pinnedAdapter.configureHeader(pinnedHeaderView, firstVisibleItem, 255);
				// The header is laid out again only when its top is not already 0.
				if (pinnedHeaderView.getTop() != 0) {
					pinnedHeaderView.layout(0, 0 + getImageViewheight(),pinnedHeaderWidth, pinnedHeaderHeight + getImageViewheight());
				}
				pinnedHeaderVisible = true;
				break;
			}

			case PinnedHeaderAdapter.HEADER_PUSHED_UP: {
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				int headerHeight = pinnedHeaderView.getHeight();
				int y;
				int alpha;
				// Example: with a header height of 40 and the first row's bottom at 30, y is -10
				// and alpha is 255*30/40, which is 191 after integer division, so the header rises
				// 10 pixels and fades.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = 255 * (headerHeight	+ y) / headerHeight;
				} else {
					y = 0;
					alpha = 255;
				}
				pinnedAdapter.configureHeader(pinnedHeaderView, firstVisibleItem, alpha);
				if (pinnedHeaderView.getTop() != y) {
					pinnedHeaderView.layout(0, y+ getImageViewheight(),	pinnedHeaderWidth, y
							+ pinnedHeaderHeight + getImageViewheight());
				}
				pinnedHeaderVisible = true;
				break;
			}
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderVisible) 
		{
			// Drawn after the rows so it covers them; drawChild uses the bounds set in onLayout or
			// updatePinnedHeader.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}
	
	public int getImageViewheight() {
		return imageViewHeight;
	}

	public void setImageViewheight(int viewheight) {
		this.imageViewHeight = viewheight;
	}
}
