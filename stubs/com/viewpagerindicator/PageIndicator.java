// Stand-in for ViewPagerIndicator (com.viewpagerindicator), which Maven Central doesn't serve.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);
}
