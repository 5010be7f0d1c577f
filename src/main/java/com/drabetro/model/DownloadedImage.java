package com.drabetro.model;

/**
 * A picture downloaded to the card, by its file.
 */
public class DownloadedImage {
	private final String filePath;

	public DownloadedImage(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
