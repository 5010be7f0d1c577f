package com.drabetro.model;

import java.io.Serializable;

/**
 * A picture of a post: the size shown and the size saved.
 */
public class PicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String displayUrl;
	private final String downloadUrl;

	public PicInfo(String displayUrl, String downloadUrl) {
		this.displayUrl = displayUrl;
		this.downloadUrl = downloadUrl;
	}

	public String getDisplayUrl() {
		return displayUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
