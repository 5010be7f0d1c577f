package com.drabetro.model;

/**
 * The server's answer to a feedback, an upload or a form: whether it was taken, its message and
 * the id of what it made.
 */
public class FeedBackResult {
	private boolean success;
	private String message = "";
	private int id;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
