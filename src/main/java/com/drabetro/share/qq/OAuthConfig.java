package com.drabetro.share.qq;

import android.content.Context;
import android.content.Intent;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

/**
 * The app's Tencent Weibo: authorization in WebviewActivity (the page at the setting
 * drabetro_qq_oauth_url), then posts, reposts, comments and follows with the access token. Each
 * call answers the reply text, whose msg is ok when done.
 */
public class OAuthConfig {
	public static OAuth oauth;
	public static OAuthClient oauthClient;

	public static void authorize(Context context) {
		oauth = new OAuth();
		oauthClient = new OAuthClient();
		context.startActivity(new Intent(context, WebviewActivity.class)
				.putExtra("wv", context.getString(R.string.drabetro_qq_oauth_url))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static String share(Context context, String content) {
		return send(context, 0, content, null);
	}

	public static String repost(Context context, String content, String weiboId) {
		return send(context, 1, content, weiboId);
	}

	public static String comment(Context context, String content, String weiboId) {
		return send(context, 2, content, weiboId);
	}

	// Follows the account of the name; the reply's data tells it per name.
	public static String fetchWeiboInfo(Context context, String name) {
		return send(context, 10, "", name);
	}

	private static String send(Context context, int type, String content, String weiboId) {
		String token = context.getSharedPreferences(AppUtils.OAUTH_PREFS, Context.MODE_PRIVATE)
				.getString("token", "");
		try {
			return DrabeTro.getApi().postWeibo("qq", token, type, content, weiboId).toString();
		} catch (DataException e) {
			AppUtils.log("qq " + e);
			return "";
		}
	}
}
