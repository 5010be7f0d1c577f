/*
 * Works the same as HorseNightMoveSpeedListener: on the first pre-draw it stores the row
 * container's measured height in HorseNightTwoView.moveSpeed, unregisters itself and lets the draw
 * continue.
 */
package com.ixnevex.newsmodule.view;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class HorseNightMoveSpeedListener2 implements ViewTreeObserver.OnPreDrawListener {
	final HorseNightTwoView horseNightView;
	final LinearLayout itemHorseNightContainer;

	HorseNightMoveSpeedListener2(final HorseNightTwoView horseNightView, final LinearLayout itemHorseNightContainer) {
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
