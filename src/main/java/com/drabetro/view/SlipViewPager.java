/*
 * Adds nothing to ViewPager: both constructors pass straight through, so it pages as its parent
 * does.
 */
package com.drabetro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the picture screens.
 */
public class SlipViewPager extends ViewPager {

	public SlipViewPager(Context context) {
		super(context);
	}

	public SlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
