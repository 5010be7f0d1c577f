package com.drabetro.model;

/**
 * The signed-in user as kept on the device; userId 0 means no one is signed in.
 */
public class UserInfo {
	private int userId;
	private String email = "";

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
}
