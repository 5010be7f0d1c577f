/*
 * Pre-draw listener that copies a row container's measured height into HorseNightTwoView.moveSpeed
 * on the first draw, then removes itself so later draws leave the value alone; returning true lets
 * that draw go ahead.
 */
package com.ixnevex.newsmodule.view;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class HorseNightMoveSpeedListener implements ViewTreeObserver.OnPreDrawListener {
	final HorseNightTwoView horseNightView;
	final LinearLayout itemHorseNightContainer;

	HorseNightMoveSpeedListener(final HorseNightTwoView horseNightView, final LinearLayout itemHorseNightContainer) {
		this.horseNightView = horseNightView;
		this.itemHorseNightContainer = itemHorseNightContainer;
	}

	@Override
	public boolean onPreDraw() {
		this.horseNightView.moveSpeed = this.itemHorseNightContainer.getMeasuredHeight();
		this.itemHorseNightContainer.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
