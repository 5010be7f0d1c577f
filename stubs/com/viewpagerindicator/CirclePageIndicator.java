// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator), which Maven
// Central doesn't serve: one dot per page of the pager, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	@Override
	public void setViewPager(ViewPager view) {
		pager = view;
		pager.addOnPageChangeListener(this);
		current = pager.getCurrentItem();
		invalidate();
	}

	/**
	 * Empty here, so the filled dot jumps only when a page is selected; the library's indicator
	 * slides it along with the scroll unless snap is set.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float left = (getWidth() - (count * 3 - 1) * radius * 2) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * radius * 6, getHeight() / 2f, radius, paint);
		}
	}
}
