package com.drabetro.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.util.AppUtils;

/**
 * Sends to Sina Weibo through the CMS with the token of the user's bound account: posts, reposts,
 * comments, and following the official account (type 10).
 */
public class SinaShareHelper {
	public static ProgressDialog progressDialog;
	private static String token;
	private static String tokenSecret;
	private static String uid;
	private static boolean authorized;
	private static boolean shareSuccess;

	public static void setToken(String accessToken, String secret, String userId) {
		token = accessToken;
		tokenSecret = secret;
		uid = userId;
	}

	// True while no token is set.
	public static boolean isExpired() {
		return AppUtils.isEmpty(token);
	}

	// Takes the token of the signed-in user's account again.
	public static void refreshToken(Context context) {
		ShareSession session = ShareSessionManager.getInstance(context).getSession();
		if (session != null) {
			setToken(session.getToken(), session.getTokenSecret(), session.getUid());
		} else {
			setToken(null, null, null);
		}
	}

	public static boolean share(Context context, String content) {
		return send(0, content, null);
	}

	public static boolean repost(Context context, String content, String weiboId) {
		return send(1, content, weiboId);
	}

	public static boolean comment(Context context, String content, String weiboId) {
		return send(2, content, weiboId);
	}

	// Follows the user of the id.
	public static boolean shareWeibo(Context context, String userId) {
		return send(10, "", userId);
	}

	// Authorizes with the user's account, sends, and tells the handler (message 20).
	public static void authorizeAndShare(final Context context, final String content,
			final int type, final String weiboId, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				refreshToken(context);
				authorized = !isExpired();
				shareSuccess = authorized && send(type, content, weiboId);
				AppUtils.sendMessage(handler, 20);
			}
		}.start();
	}

	public static boolean isAuthorized() {
		return authorized;
	}

	public static boolean isShareSuccess() {
		return shareSuccess;
	}

	private static boolean send(int type, String content, String weiboId) {
		try {
			return DrabeTro.getApi().postWeibo("sina", token, type, content, weiboId)
					.optBoolean("state");
		} catch (DataException e) {
			AppUtils.log("sina " + e);
			return false;
		} finally {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
