package com.drabetro.model;

import com.drabetro.exception.DataException2;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user as kept on the device; userId 0 means no one is signed in.
 */
public class UserInfo {
	private int userId;
	private String email = "";
	private String userName = "";
	private String authKey = "";
	private String headUrl = "";
	private String localHeadPath = "";
	// The Weibo accounts bound to the user, by platform (SinaWeibo, TencentWeibo).
	private Map<String, AccountInfo> accounts = new LinkedHashMap<String, AccountInfo>();
	// The channels of the left menu as the server last handed them (JSON), kept on the device.
	private String channelData = "";
	// The channel the user opens on; none is chosen on this device.
	private final ChannelInfo homePage = new ChannelInfo();

	public UserInfo() {
	}

	// The user of a sign-in or registration reply.
	public UserInfo(JSONObject data) throws DataException2 {
		userId = data.optInt("userid");
		if (userId == 0) {
			throw new DataException2("No user in " + data);
		}
		email = data.optString("email");
		userName = data.optString("username");
		authKey = data.optString("authkey");
		headUrl = data.optString("avatar");
		JSONObject bound = data.optJSONObject("accounts");
		for (java.util.Iterator<String> it = bound == null ? null : bound.keys(); it != null && it.hasNext();) {
			String platform = it.next();
			accounts.put(platform, new AccountInfo(bound.optJSONObject(platform)));
		}
	}

	// The account of a platform, an empty one when none is bound.
	public static AccountInfo getAccount(UserInfo user, String platform) {
		AccountInfo account = user.accounts.get(platform);
		return account == null ? new AccountInfo() : account;
	}

	public Map<String, AccountInfo> getAccounts() {
		return accounts;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getLocalHeadPath() {
		return localHeadPath;
	}

	public void setLocalHeadPath(String localHeadPath) {
		this.localHeadPath = localHeadPath;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getChannelData() {
		return channelData;
	}

	public void setChannelData(String channelData) {
		this.channelData = channelData;
	}

	public ChannelInfo getHomePage() {
		return homePage;
	}
}
