package com.drabetro.share;

import android.content.Context;

import com.drabetro.model.AccountInfo;
import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

/**
 * Gives the Sina Weibo session of the signed-in user's bound account.
 */
public class ShareSessionManager {
	private final Context context;

	private ShareSessionManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ShareSessionManager getInstance(Context context) {
		return new ShareSessionManager(context);
	}

	// null when the user has no Sina account bound.
	public ShareSession getSession() {
		AccountInfo account = UserInfo.getAccount(AppUtils.getUserInfo(context), "SinaWeibo");
		return AppUtils.isEmpty(account.getToken()) ? null : new ShareSession(account.getToken(),
				account.getTokenSecret(), account.getUid());
	}
}
