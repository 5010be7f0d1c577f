package com.drabetro.model;

import java.util.List;

/**
 * A page of the official Weibo: its user and posts.
 */
public class WeiboPage extends NewsItem2 {
	private final WeiboUser user;
	private final List<WeiboDetail> items;

	public WeiboPage(WeiboUser user, List<WeiboDetail> items) {
		this.user = user;
		this.items = items;
	}

	public WeiboUser getUser() {
		return user;
	}

	public List<WeiboDetail> getItems() {
		return items;
	}
}
