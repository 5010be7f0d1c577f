package com.drabetro.model;

import java.util.List;

/**
 * A page of the comments on a Weibo post.
 */
public class WeiboPage2 extends NewsItem2 {
	private final List<WeiboComment> comments;

	public WeiboPage2(List<WeiboComment> comments) {
		this.comments = comments;
	}

	public List<WeiboComment> getComments() {
		return comments;
	}
}
