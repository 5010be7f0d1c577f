package com.drabetro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.drabetro.model.TextSetting;
import com.drabetro.model.UserInfo;

public class AppUtils {
	private static final String TAG = "DrabeTro";
	private static final String USER_PREFS = "userInfo";
	private static final String TEXT_PREFS = "textSetting";

	// Null, or a text of nothing but blanks.
	public static boolean isEmpty(Object value) {
		return value == null || value instanceof CharSequence
				&& value.toString().trim().length() == 0;
	}

	// A web address that a page can be loaded from (http or https).
	public static boolean isLink(String text) {
		return text != null && URLUtil.isNetworkUrl(text.trim())
				&& Patterns.WEB_URL.matcher(text.trim()).matches();
	}

	public static boolean isEmail(String text) {
		return Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	public static void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void log(String text) {
		Log.d(TAG, text);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	// The signed-in user as the login kept it; an empty one when no one signed in.
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(prefs.getInt("userId", 0));
		userInfo.setEmail(prefs.getString("email", ""));
		return userInfo;
	}

	public static TextSetting getTextSetting(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TEXT_PREFS,
				Context.MODE_PRIVATE);
		TextSetting setting = new TextSetting();
		setting.setTextSize(prefs.getInt("textSize", setting.getTextSize()));
		setting.setSizeIndex(prefs.getInt("sizeIndex", setting.getSizeIndex()));
		return setting;
	}

	public static void saveTextSetting(Context context, TextSetting setting) {
		context.getSharedPreferences(TEXT_PREFS, Context.MODE_PRIVATE).edit()
				.putInt("textSize", setting.getTextSize())
				.putInt("sizeIndex", setting.getSizeIndex()).commit();
	}

	// A file name made from a link: the same link gives the same name.
	public static String getFileName(String url) {
		return Integer.toHexString(url.hashCode());
	}
}
