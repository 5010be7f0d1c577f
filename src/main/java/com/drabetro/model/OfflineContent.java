package com.drabetro.model;

/**
 * A content downloaded for reading offline: the file of its data and the directory of its
 * pictures.
 */
public class OfflineContent {
	private int contentId;
	private String directory;
	private String filePath;

	public OfflineContent(int contentId, String directory, String filePath) {
		this.contentId = contentId;
		this.directory = directory;
		this.filePath = filePath;
	}

	public int getContentId() {
		return contentId;
	}

	public String getDirectory() {
		return directory;
	}

	public String getFilePath() {
		return filePath;
	}
}
