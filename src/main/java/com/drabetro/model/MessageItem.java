package com.drabetro.model;

/**
 * A message that a push left on the device: the content it opens, and whether it was read.
 */
public class MessageItem extends NewsItem {
	private boolean read;

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
