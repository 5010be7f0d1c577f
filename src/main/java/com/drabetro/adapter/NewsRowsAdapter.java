package com.drabetro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;

import java.util.List;

/**
 * A list of news rows over the items that its screen holds; the lists that load their pages
 * extend it.
 */
public abstract class NewsRowsAdapter extends BaseAdapter {
	protected final Context context;
	protected final List<? extends NewsItem2> items;

	protected NewsRowsAdapter(Context context, List<? extends NewsItem2> items) {
		this.context = context;
		this.items = items;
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
