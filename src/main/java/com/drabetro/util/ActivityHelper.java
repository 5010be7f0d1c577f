package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.himi.kmtv.activity.R;

import java.util.UUID;

public class ActivityHelper {
	// This device's id for the server's one-per-client rules (supports, reports).
	// Kept across launches once a screen has called init.
	private static volatile String CLIENT_ID = UUID.randomUUID().toString();

	private static synchronized void loadClientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("client", Context.MODE_PRIVATE);
		String id = prefs.getString("client_id", null);
		if (id == null) {
			id = CLIENT_ID;
			prefs.edit().putString("client_id", id).apply();
		}
		CLIENT_ID = id;
	}

	// Gives the screen's status bar the theme colour.
	public static void init(Activity activity) {
		loadClientId(activity.getApplicationContext());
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

	public static void setStatusBarColor(Activity activity, int colorId) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
	}

	// The number of the server's weather icon (3 in "d3"), 0 for one unknown.
	public static int getWeatherIconCode(String icon) {
		String digits = icon == null ? "" : icon.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	// Shows the weather's sign in the colour.
	public static void setWeatherIcon(Activity activity, TextView view, int code, int colorId) {
		String[] signs = activity.getResources().getStringArray(R.array.weather_icons);
		view.setText(signs[code < signs.length ? code : 0]);
		view.setTextColor(activity.getResources().getColor(colorId));
	}

	// A background of the colour when selected (or pressed, if asked), else of the colour resource.
	public static Drawable createStateDrawable(Context context, int selectedColor, int normalColorId,
			boolean pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(selectedColor));
		if (pressed) {
			drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(selectedColor));
		}
		drawable.addState(new int[0], new ColorDrawable(context.getResources().getColor(normalColorId)));
		return drawable;
	}
}
