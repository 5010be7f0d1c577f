/*
 * Shows a paged list of message items obtained through ColumnDao and the adapter. onCreate loads
 * page 1 into messages, the list backing the adapter, or toasts that there is none. Scrolling to
 * the end runs LoadMessagesTask, which fetches the next page through adapter.loadPage off the main
 * thread and appends it on the main thread. A pull-down sets refreshing, so the next task skips
 * loading and just ends the refresh indicators. Tapping an item marks it read and opens its
 * content, or deletes it when its ids are zero.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.MessageListAdapter;
import com.drabetro.db.ColumnDao;
import com.drabetro.model.MessageItem;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroMessage extends DrabeTroAbscractActivity implements
		View.OnClickListener {

	private Activity activity;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MessageListAdapter adapter;
	/**
	 * One-based page number. It is incremented before each loadPage, so the first scroll load asks
	 * for page 2, and it stays advanced even if that load throws.
	 */
	private int currentPage = 1;
	/**
	 * Page size for both the first ColumnDao query and the end-of-data test: a page shorter than
	 * this marks the end.
	 */
	public static int pageSize = 9;
	/**
	 * Holds page 1 from onCreate; LoadMessagesTask declares a local variable of the same name and
	 * does not touch this field.
	 */
	List<MessageItem> newMessages = new ArrayList<MessageItem>();
	/**
	 * Backs the adapter, and item clicks index it directly by position, so it must stay in step
	 * with what the list shows.
	 */
	List<MessageItem> messages = new ArrayList<MessageItem>();
	private TextView titleTv;
	/**
	 * refreshing is set by a pull-down and reset by the next task. hasMoreData is handed to
	 * setHasMoreData after each load.
	 */
	private boolean refreshing = false, hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before the window content is set, so it precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		this.activity = this;
		ActivityHelper.init(activity);

		MyRelativeLayout allLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		allLayout.setActivity(activity);

		View searchLayout = findViewById(R.id.search_framlayout);
		searchLayout.setVisibility(View.GONE);
		findViewById(R.id.send_btn).setVisibility(View.GONE);

		TextView cancelTv = (TextView) findViewById(R.id.cancel_btn);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(getString(R.string.myMessage));

		cancelTv.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
		// Paging is triggered by scrolling to the end rather than by a pull-up gesture.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setDivider(getResources().getDrawable(R.drawable.news_list_line));
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Makes the task skip loading; a pull-down does not reset currentPage or
						// reload the list.
						refreshing = true;
						new LoadMessagesTask().execute();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshing = false;
						new LoadMessagesTask().execute();
					}
				});

		updateRefreshTime();

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// Reuses this activity's own launching intent, adding contentid to it before
				// passing it on.
				Intent intent = activity.getIntent();
				MessageItem messageItem = messages.get(position);
				intent.putExtra("contentid", messageItem.getContentId());
				ColorStateList colorStateList = activity.getBaseContext()
						.getResources()
						.getColorStateList(R.color.text_secondtext_color);
				TextView title = (TextView) view
						.findViewById(R.id.news_list_item_title);
				// Recolors the tapped title right away as read, before any network check.
				title.setTextColor(colorStateList);

				if (AppUtils.isNetworkAvailable(activity)) {
					// A zero content id or model id counts as a broken entry: a toast is shown and
					// the row is deleted by its own id. When offline, nothing is marked or
					// deleted.
					if (messageItem.getContentId() != 0 && messageItem.getModelId() != 0) {
						ColumnDao.updateReadState(activity, 1, messageItem.getContentId());
						ActivityTransition.startContentActivity(activity, intent,
								messageItem.getModelId());
						ActivityTransition.applyTransition(activity,
								0);
					} else {
						AppUtils.showToast(activity, activity.getString(R.string.wrong_data_null));
						ColumnDao.deleteMessage(activity, 1, messageItem.getId());
					}
				} else {
					AppUtils.showToast(
							activity,
							activity.getString(R.string.net_isnot_response));
				}
			}
		});

		adapter = new MessageListAdapter(activity, activity, messages);
		listView.setAdapter(adapter);

		newMessages = ColumnDao.queryMessages(activity, currentPage, pageSize);

		if (newMessages.size() > 0) {
			messages.addAll(newMessages);
			adapter.notifyDataSetChanged();
		} else {
			// An empty first page posts 2, which shows the nomessage toast.
			AppUtils.sendMessage(messageHandler, 2);
		}

	}

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 2:// no data
				AppUtils.showToast(activity, activity.getString(R.string.nomessage));
				break;
			// Posted by onLoaded after its own notifyDataSetChanged, so the adapter is notified
			// twice per load.
			case 0:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * doInBackground delegates to loadMessages and onPostExecute delegates to onLoaded; the
	 * String[] result is always null.
	 */
	private class LoadMessagesTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Stays null when the load found nothing, threw, or was skipped for a refresh, so onLoaded
		 * appends nothing.
		 */
		private List<MessageItem> pendingMessages;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String[] loadMessages(Void... voids) {
			// A refresh only clears the flag, leaving the list and currentPage unchanged.
			if (!refreshing) {
				try {
					currentPage = currentPage + 1;
					List<MessageItem> newMessages = adapter
							.loadPage(currentPage);
					if (newMessages.size() > 0) {
						// Kept here; the adapter's list is changed and redrawn in onLoaded on the
						// main thread.
						pendingMessages = newMessages;
						// A full page of 9 keeps loading enabled; a page of 4, or an empty page,
						// turns it off.
						if (newMessages.size() < pageSize) {
							hasMoreData = false;
						} else {
							hasMoreData = true;
						}
					} else {
						hasMoreData = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				refreshing = false;
			}
			return null;
		}

		/**
		 * Runs on the main thread, so it is the only place the task changes messages. It then ends
		 * both refresh indicators and updates the timestamp label.
		 */
		protected void onLoaded(String[] result) {
			if (pendingMessages != null) {
				messages.addAll(pendingMessages);
			}
			adapter.notifyDataSetChanged();
			AppUtils.sendMessage(messageHandler, 0);
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			refreshListView.setHasMoreData(hasMoreData);
			updateRefreshTime();
			super.onPostExecute(result);
		}

		@Override
		protected void onPostExecute(String[] result) {
			onLoaded(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return loadMessages(params);
		}
	}

	private void updateRefreshTime() {
		// The label shows the time of the latest load or refresh, formatted by DateFormatter.
		String refreshTime = DateFormatter.format(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(refreshTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news_search;
	}

	protected void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
