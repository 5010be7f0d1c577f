/*
 * Lists a vote's choices with each one's count and its whole-number percentage of the total, which
 * the constructor sums once from the items' counts.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.model.VoteItem;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;

/**
 * The results of a vote: each choice with its votes and its share of all votes cast.
 */
public class VoteResultAdapter extends BaseAdapter {
	private final ArrayList<VoteItem> items;
	private final Context context;
	/**
	 * Computed once at construction, so later changes to the list don't update it.
	 */
	private int votes;

	public VoteResultAdapter(ArrayList<VoteItem> items, Context context) {
		this.items = items;
		this.context = context;
		for (VoteItem item : items) {
			votes += item.getCount();
		}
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
		VoteItem item = items.get(position);
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.vote_result_item, parent, false);
		// Integer division rounds down, e.g. 1 of 3 votes gives 33, so shares can add up below
		// 100; with no votes at all the share is 0 rather than a division by zero.
		int share = votes == 0 ? 0 : item.getCount() * 100 / votes;
		((TextView) row.findViewById(R.id.vote_result_title)).setText(item.getTitle());
		((ProgressBar) row.findViewById(R.id.vote_result_bar)).setProgress(share);
		((TextView) row.findViewById(R.id.vote_result_count)).setText(
				context.getString(R.string.VoteResultCount, item.getCount(), share));
		return row;
	}
}
