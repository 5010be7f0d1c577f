package com.drabetro.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.AccountInfo;
import com.drabetro.model.LocationHelper;
import com.drabetro.model.TextSetting;
import com.drabetro.model.UserInfo;
import com.drabetro.model.VersionInfo;
import com.drabetro.model.WeatherInfo;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.weibo.beans.OAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

public class AppUtils {
	private static final String TAG = "DrabeTro";
	private static final String USER_PREFS = "userInfo";
	private static final String TEXT_PREFS = "textSetting";
	private static final String SETTING_PREFS = "setting";
	// The lists' first pages, kept for the next start.
	private static final String CACHE_PREFS = "cache";
	// Flags the screens keep (qqWeibo, sinaWeibo: the official Weibo is followed there).
	public static final String STATE_PREFS = "state";
	// The Tencent Weibo authorization of the app.
	public static final String OAUTH_PREFS = "oauth";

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
		userInfo.setUserName(prefs.getString("userName", ""));
		userInfo.setAuthKey(prefs.getString("authKey", ""));
		userInfo.setHeadUrl(prefs.getString("headUrl", ""));
		userInfo.setLocalHeadPath(prefs.getString("localHeadPath", ""));
		userInfo.setChannelData(prefs.getString("channelData", ""));
		try {
			JSONObject accounts = new JSONObject(prefs.getString("accounts", "{}"));
			for (Iterator<String> it = accounts.keys(); it.hasNext();) {
				String platform = it.next();
				userInfo.getAccounts().put(platform, new AccountInfo(accounts.getJSONObject(platform)));
			}
		} catch (JSONException e) {
			log("accounts " + e);
		}
		return userInfo;
	}

	// Keeps the user on the device; an empty one signs the user out.
	public static void saveUserInfo(Context context, UserInfo userInfo) {
		JSONObject accounts = new JSONObject();
		try {
			for (String platform : userInfo.getAccounts().keySet()) {
				accounts.put(platform, userInfo.getAccounts().get(platform).toJson());
			}
		} catch (JSONException e) {
			log("accounts " + e);
		}
		context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
				.putInt("userId", userInfo.getUserId())
				.putString("email", userInfo.getEmail())
				.putString("userName", userInfo.getUserName())
				.putString("authKey", userInfo.getAuthKey())
				.putString("headUrl", userInfo.getHeadUrl())
				.putString("localHeadPath", userInfo.getLocalHeadPath())
				.putString("accounts", accounts.toString()).commit();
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

	public static void showDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	// A password of letters, digits and underscores.
	public static boolean isValidPassword(String password) {
		return password.matches("\\w+");
	}

	// The text of a file, empty when it can't be read.
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	// A link of an article to another content: content://ID,MODELID.
	public static boolean isContentLink(String url) {
		return url.startsWith("content://");
	}

	// Shares a content through the system's chooser.
	public static void showShare(Activity activity, boolean silent, String platform,
			String text, String url, String imageUrl, String title) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}

	// The file of a picture that the gallery picked.
	public static String getPathFromUri(Uri uri, Activity activity) {
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	// Pictures shown with the placeholder while they load or when they fail.
	public static DisplayImageOptions getImageOptions(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void displayImage(ImageLoader loader, String url, ImageView view,
			DisplayImageOptions options) {
		loader.displayImage(url, view, options);
	}

	public static void saveState(Context context, String key, boolean value) {
		context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	public static void saveOAuth(Context context, OAuth oauth) {
		context.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).edit()
				.putString("token", oauth.getOauth_token())
				.putString("secret", oauth.getOauth_token_secret()).commit();
	}

	public static boolean isPushEnabled(Context context) {
		return context.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).getBoolean(
				"push", true);
	}

	public static void setPushEnabled(Context context, boolean enabled) {
		context.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("push", enabled).commit();
	}

	// Whether offline downloads may use the mobile network, not only Wi-Fi.
	public static boolean isOfflineOnMobileNetwork(Context context) {
		return context.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).getBoolean(
				"offlineMobile", false);
	}

	public static void setOfflineOnMobileNetwork(Context context, boolean enabled) {
		context.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("offlineMobile", enabled).commit();
	}

	// Empties the app's cache and files folders.
	public static void clearCache(Context context) {
		for (File dir : new File[] { context.getCacheDir(), context.getFilesDir() }) {
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				deleteDirectory(files[i]);
			}
		}
	}

	// Deletes a folder with all it holds (or a file); true when it is gone.
	public static boolean deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteDirectory(files[i]);
		}
		return dir.delete() || !dir.exists();
	}

	// The newest version that the server offers: asked on a worker thread, waited for.
	public static VersionInfo getVersionInfo(Context context) {
		DrabeTro.setContext(context);
		final VersionInfo[] info = { new VersionInfo(new JSONObject()) };
		Thread request = new Thread() {
			@Override
			public void run() {
				try {
					info[0] = DrabeTro.getApi().getVersionInfo();
				} catch (DataException e) {
					log("version " + e);
				}
			}
		};
		request.start();
		try {
			request.join(10000);
		} catch (InterruptedException e) {
			log("version " + e);
		}
		return info[0];
	}

	// A list's first page as kept: {"time": when it was loaded, "data": [...]}; "" when none.
	public static String readCache(Context context, String key) {
		return context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveCache(Context context, String key, JSONArray data) {
		try {
			context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE).edit().putString(key,
					new JSONObject().put("time", DateFormatter.format(System.currentTimeMillis()))
							.put("data", data).toString()).commit();
		} catch (JSONException e) {
			log("cache " + e);
		}
	}

	// Gives a list inside a scrolling page the height of all its rows.
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight() + listView.getDividerHeight();
		}
		setViewHeight(listView, height);
	}

	public static void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	// Whether the latest version (1.2.10) is newer than the installed one (1.2.9).
	public static boolean hasNewVersion(String current, String latest) {
		String[] have = current.split("\\.");
		String[] offered = latest.split("\\.");
		for (int i = 0; i < offered.length; i++) {
			int mine = i < have.length ? parseNumber(have[i]) : 0;
			if (parseNumber(offered[i]) != mine) {
				return parseNumber(offered[i]) > mine;
			}
		}
		return false;
	}

	private static int parseNumber(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// Keeps the channels of the left menu (JSON) for the next start.
	public static void saveChannelData(Context context, String channelData) {
		context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit()
				.putString("channelData", channelData).commit();
	}

	// The text a list kept of its first page under the name, empty when there is none.
	// The weather last fetched, as the reply {state, data} it came in.
	public static String getCachedWeather(Context context) {
		return context.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("reply", "");
	}

	// Keeps the weather, when it was fetched and its city (the city the weather then shows).
	public static void saveWeather(WeatherInfo weatherInfo, Context context) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("state", true).put("data", weatherInfo.toJson());
		} catch (JSONException e) {
			log("weather " + e);
		}
		context.getSharedPreferences("weather", Context.MODE_PRIVATE).edit()
				.putString("reply", reply.toString())
				.putLong("time", System.currentTimeMillis())
				.putString("weatherId", weatherInfo.getWeatherId())
				.putString("cityName", weatherInfo.getCityName()).commit();
	}

	// When the weather was last fetched, 0 for never.
	public static long getWeatherUpdateTime(Context context) {
		return context.getSharedPreferences("weather", Context.MODE_PRIVATE).getLong("time", 0);
	}

	// The city of the weather: the last one shown, at first the first of the cities.
	public static LocationHelper.CityLocation getCityLocation(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
		return new LocationHelper.CityLocation(
				prefs.getString("weatherId", context.getResources().getStringArray(R.array.city_weather_ids)[0]),
				prefs.getString("cityName", context.getResources().getStringArray(R.array.city_names)[0]));
	}

	public static boolean isWeatherEmpty(WeatherInfo weatherInfo) {
		return weatherInfo == null || isEmpty(weatherInfo.getTodayTemperature());
	}

	// Gives a page the theme colour as its background.
	public static void applyViewStyle(Activity activity, View view) {
		view.setBackgroundColor(activity.getResources().getColor(R.color.drabetro_theme));
	}

	// Whether the app was running before: a service of its own is.
	public static boolean isServiceWorked(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
			if (context.getPackageName().equals(service.service.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
