package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;

import java.util.List;

/**
 * The rows of a search's results; it loads the following pages of the same search.
 */
public class NewsListAdapter3 extends NewsRowsAdapter {
	private final int catId;
	private final String type;
	private final String keyword;
	private int page = 1;

	public NewsListAdapter3(Context context, Activity activity, List<NewsItem2> items, int catId,
			String type, String keyword) {
		super(context, items);
		this.catId = catId;
		this.type = type;
		this.keyword = keyword;
	}

	// The next page of the search.
	public List<NewsItem2> loadMore(Object unused) throws DataException {
		List<NewsItem2> more = DrabeTro.getApi().searchNews(context, catId, page + 1, keyword, type);
		if (more.size() > 0) {
			page++;
		}
		return more;
	}
}
