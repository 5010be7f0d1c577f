package com.drabetro.model;

/**
 * A content that was opened: its id, its model and whether the read was sent to the server (0
 * not yet).
 */
public class ReadRecord {
	private int contentId;
	private int type;
	private int status;
	// 1: opened (a record of its own says so).
	private int read;

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
