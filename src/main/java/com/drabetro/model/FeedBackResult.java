package com.drabetro.model;

/**
 * The server's answer to a feedback: whether it was taken, and its message.
 */
public class FeedBackResult {
	private boolean success;
	private String message = "";

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
