/*
 * Touch listener that marks every touch event as handled, so while the view is enabled its own
 * onTouchEvent does not run for those events.
 */
package com.ixnevex.newsmodule.view;

import android.view.MotionEvent;
import android.view.View;

class HorseNightTouchListener implements View.OnTouchListener {
	final HorseNightTwoView horseNightView;

	HorseNightTouchListener(final HorseNightTwoView horseNightView) {
		this.horseNightView = horseNightView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}
}
