/*
 * Shows Weibo comment rows from a list the screen owns, and fetches pages of them by cursor. Both
 * load methods wrap the fetched WeiboPage2 as the only element of the list they return.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboPage2;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a Weibo post's comments; it loads their pages, each handed back as one WeiboPage2.
 */
public class CommentAdapter2 extends BaseAdapter {
	private final String weiboId;
	private final Activity activity;
	private final List<WeiboComment> comments;

	public CommentAdapter2(String weiboId, Activity activity, List<WeiboComment> comments) {
		this.weiboId = weiboId;
		this.activity = activity;
		this.comments = comments;
	}

	// The comments older than the last one shown.
	public List<NewsItem2> loadMore(WeiboPage2 page) throws DataException {
		// The cursor is the id of the last comment held. With no comments it is an empty string,
		// which is the same request loadLatest makes.
		return onePage(DrabeTro.getApi().getWeiboComments(weiboId,
				comments.isEmpty() ? "" : comments.get(comments.size() - 1).getId()));
	}

	// The newest comments.
	public List<NewsItem2> loadLatest(WeiboPage2 page) throws DataException {
		return onePage(DrabeTro.getApi().getWeiboComments(weiboId, ""));
	}

	/**
	 * WeiboPage2 goes into a List<NewsItem2>, so it is itself a NewsItem2. The list always holds
	 * exactly one element.
	 */
	private static List<NewsItem2> onePage(WeiboPage2 page) {
		List<NewsItem2> pages = new ArrayList<NewsItem2>();
		pages.add(page);
		return pages;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.comment_list_item, parent, false);
		}
		WeiboComment comment = comments.get(position);
		((TextView) row.findViewById(R.id.comment_username)).setText(comment.getUser().getName());
		((TextView) row.findViewById(R.id.comment_time)).setText(comment.getTime());
		((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
		// The shared comment_list_item layout has a supports count that Weibo rows never show.
		// Nothing here makes it visible again, so reused rows stay hidden too.
		row.findViewById(R.id.comment_supports).setVisibility(View.GONE);
		return row;
	}
}
