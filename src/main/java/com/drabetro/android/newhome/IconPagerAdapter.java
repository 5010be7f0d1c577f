package com.drabetro.android.newhome;

/**
 * A pager adapter whose pages have icons, which the tab indicator shows beside their titles.
 */
public interface IconPagerAdapter {
	int getIconResId(int index);
}
