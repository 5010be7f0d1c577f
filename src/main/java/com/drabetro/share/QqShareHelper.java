package com.drabetro.share;

import android.content.Context;

import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

/**
 * Where the app's official Weibo is (the setting drabetro_weibo_type: qq or sina), and the state
 * of the Tencent Weibo: authorized, and followed.
 */
public class QqShareHelper {

	public static String getShareType(Context context) {
		return context.getString(R.string.drabetro_weibo_type);
	}

	// True until the app holds a Tencent Weibo access token.
	public static boolean needsAuthorization(Context context) {
		return AppUtils.isEmpty(context.getSharedPreferences(AppUtils.OAUTH_PREFS,
				Context.MODE_PRIVATE).getString("token", ""));
	}

	// Whether the user follows the official Tencent Weibo.
	public static boolean isBound(Context context) {
		return context.getSharedPreferences(AppUtils.STATE_PREFS, Context.MODE_PRIVATE)
				.getBoolean("qqWeibo", false);
	}
}
