package com.drabetro.util;

import android.app.Activity;
import android.widget.TextView;

import com.himi.kmtv.activity.R;

public class ActivityHelper {

	// Gives the screen's status bar the theme colour.
	public static void init(Activity activity) {
		activity.getWindow().setStatusBarColor(
				activity.getResources().getColor(R.color.drabetro_theme));
	}

	// Puts the text of an icon on a button.
	public static void setIconText(Activity activity, TextView view, int textId) {
		view.setText(activity.getString(textId));
	}
}
