package com.drabetro.util;

import android.app.Activity;

import com.himi.kmtv.activity.R;

public class ActivityTransition {

	// 0: a screen opens, sliding in from the right; 1: it closes, sliding out to the right.
	public static void applyTransition(Activity activity, int type) {
		if (type == 0) {
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.base_slide_left_in,
					R.anim.base_slide_right_out);
		}
	}
}
