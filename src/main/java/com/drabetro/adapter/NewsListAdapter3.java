package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;

import java.util.List;

/**
 * The rows of a search's results; it loads the following pages of the same search.
 */
public class NewsListAdapter3 extends BaseAdapter {
	private final Context context;
	private final List<NewsItem2> items;
	private final int catId;
	private final String type;
	private final String keyword;
	private int page = 1;

	public NewsListAdapter3(Context context, Activity activity, List<NewsItem2> items, int catId,
			String type, String keyword) {
		this.context = context;
		this.items = items;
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

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return NewsListAdapter.bindRow(context, convertView, parent, (NewsItem) items.get(position));
	}
}
