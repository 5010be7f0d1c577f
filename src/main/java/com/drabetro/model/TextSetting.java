package com.drabetro.model;

/**
 * The chosen text size of the articles and its row (0 small, 1 middle, 2 large).
 */
public class TextSetting {
	private int textSize = 14;
	private int sizeIndex = 1;

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getSizeIndex() {
		return sizeIndex;
	}

	public void setSizeIndex(int sizeIndex) {
		this.sizeIndex = sizeIndex;
	}
}
