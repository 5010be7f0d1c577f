package com.drabetro.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.drabetro.android.DrabeTro;

public class ViewHelper {

	// Keeps the screen size for the views that are sized by it.
	public static void init(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		DrabeTro.setScreenWidth(metrics.widthPixels);
		DrabeTro.setScreenHeight(metrics.heightPixels);
	}
}
