/*
 * Shows messages as news rows, with a read message's title in the secondary colour, and reads
 * pages of them from ColumnDao at DrabeTroMessage.pageSize per page.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.DrabeTroMessage;
import com.drabetro.db.ColumnDao;
import com.drabetro.model.MessageItem;
import com.himi.kmtv.activity.R;

import java.util.List;

/**
 * The rows of the messages, the read ones greyed; it reads their pages from the store.
 */
public class MessageListAdapter extends BaseAdapter {
	private final Context context;
	private final List<MessageItem> messages;

	public MessageListAdapter(Context context, Activity activity, List<MessageItem> messages) {
		this.context = context;
		this.messages = messages;
	}

	public List<MessageItem> loadPage(int page) {
		// Reads straight from the store and returns the page; it does not touch the list this
		// adapter shows.
		return ColumnDao.queryMessages(context, page, DrabeTroMessage.pageSize);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItem message = messages.get(position);
		// Layout and text come from the shared news row. The title colour is set on every bind,
		// read or unread, because otherwise a recycled row would keep the previous message's
		// colour.
		View row = NewsListAdapter.bindRow(context, convertView, parent, message);
		((TextView) row.findViewById(R.id.news_list_item_title)).setTextColor(context
				.getResources().getColor(message.isRead() ? R.color.text_secondtext_color
						: R.color.drabetro_text));
		return row;
	}
}
