package com.drabetro.group;

import com.drabetro.model.NewsItem3;

/**
 * What an item of the waterfall shows: its picture group, the picture and the column's width.
 */
public class FlowTag {
	private int flowId;
	private String imageUrl;
	private NewsItem3 newsItem;
	private int itemWidth;

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public NewsItem3 getNewsItem() {
		return newsItem;
	}

	public void setNewsItem(NewsItem3 newsItem) {
		this.newsItem = newsItem;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}
}
