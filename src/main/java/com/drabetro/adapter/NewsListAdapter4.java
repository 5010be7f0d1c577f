package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;

import java.util.List;

/**
 * The rows of the special topics' list, and its pages from the server.
 */
public class NewsListAdapter4 extends NewsRowsAdapter {
	private final String catId;
	// The page that loadMore asks for.
	private int page = 2;

	public NewsListAdapter4(Context context, Activity activity, List<NewsItem2> items, String catId) {
		super(context, items);
		this.catId = catId;
	}

	// The first page of the column (null: the adapter's own).
	public List<NewsItem2> loadLatest(String column) throws DataException {
		return DrabeTro.getApi().getTopicList(context, 1, column == null ? catId : column);
	}

	public List<NewsItem2> loadMore(String column) throws DataException {
		List<NewsItem2> more = DrabeTro.getApi().getTopicList(context, page, column == null ? catId : column);
		page += more.isEmpty() ? 0 : 1;
		return more;
	}

	// The page that loadMore asks for next.
	public void setLoadState(int page) {
		this.page = page;
	}
}
