package com.drabetro.android.newhome;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of tabs of the tab indicator, styled by the theme's attribute.
 */
public class TabStrip extends LinearLayout {

	public TabStrip(Context context, int defStyleAttr) {
		super(context, null, defStyleAttr);
	}
}
