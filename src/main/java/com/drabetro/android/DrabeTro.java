package com.drabetro.android;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.drabetro.model.ChannelInfo;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * App-wide holder: the API client, the screen size, the sliding menu, the channel list, the home
 * page and the last message the server sent.
 */
public class DrabeTro {
	public static int screenWidth;
	public static int screenHeight;
	private static Context context;
	private static ApiClient api;
	private static SlidingMenu slidingMenu;
	private static String message = "";
	private static ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
	private static Fragment homeFragment;

	// The screens hand in the application context; the client reads its address from it, and the
	// pictures' loader is set up with it.
	public static void setContext(Context appContext) {
		context = appContext.getApplicationContext();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	public static synchronized ApiClient getApi() {
		if (api == null) {
			api = new ApiClient(context.getString(R.string.drabetro_api_url));
		}
		return api;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	public static SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public static void setSlidingMenu(SlidingMenu menu) {
		slidingMenu = menu;
	}

	public static String getMessage() {
		return message;
	}

	public static void setMessage(String text) {
		message = text;
	}

	public static ArrayList<ChannelInfo> getChannelList() {
		return channelList;
	}

	public static void setChannelList(ArrayList<ChannelInfo> channels) {
		channelList = channels;
	}

	public static void setHomeFragment(Fragment fragment) {
		homeFragment = fragment;
	}
}
