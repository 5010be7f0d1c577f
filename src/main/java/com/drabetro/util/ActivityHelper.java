package com.drabetro.util;

import android.app.Activity;
import android.widget.TextView;

import com.himi.kmtv.activity.R;

import java.util.UUID;

public class ActivityHelper {
	// This device's id for the server's one-per-client rules (supports, reports).
	private static final String CLIENT_ID = UUID.randomUUID().toString();

	// Gives the screen's status bar the theme colour.
	public static void init(Activity activity) {
		activity.getWindow().setStatusBarColor(
				activity.getResources().getColor(R.color.drabetro_theme));
	}

	// Puts the text of an icon on a button.
	public static void setIconText(Activity activity, TextView view, int textId) {
		view.setText(activity.getString(textId));
	}

	// Gives a button of the screen the theme colour.
	public static void applyButtonStyle(Activity activity, int buttonId) {
		activity.findViewById(buttonId).setBackgroundColor(
				activity.getResources().getColor(R.color.drabetro_theme));
	}

	public static String getClientId() {
		return CLIENT_ID;
	}
}
