/*
 * Searches news by a typed keyword and shows the results in a pull-to-refresh list. The search
 * button, the send button and the Enter or Search key all copy the editor text into keyword and
 * start a pull-down refresh. That refresh runs SearchTask with isRefresh true for a new search,
 * while scroll loading runs it with isRefresh false to fetch the next page. SearchTask does its
 * fetch off the main thread, then either posts message 1 to install the first page or appends the
 * next page to newsList. keyword, isRefresh, hasMoreData, adapter and newsList are shared between
 * the listeners, the task and the handler.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.NewsListAdapter3;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsArticle;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.List;

public class DrabeTroSearchNews extends DrabeTroAbscractActivity implements
		View.OnClickListener {

	private Activity activity;
	private ListView listView;
	private NewsListAdapter3 adapter;
	private String keyword = "";
	private boolean isRefresh = true;
	private boolean hasMoreData = true;
	private InputMethodManager inputMethodManager;
	List<NewsItem2> newsList;

	private EditText searchEditor;
	private TextView searchButton;
	private PullToRefreshListView refreshListView;

	/**
	 * Maps message codes to UI work on the main thread: 0 redraws the list, 1 installs a new
	 * result list, 2 and 4 show toasts. Any other code is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (!AppUtils.isEmpty(adapter)) {

					adapter.notifyDataSetChanged();

				}
				break;
			case 1:
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditor.getWindowToken(), 0); // 强制隐藏键盘
				// newsList becomes the same list object that loadNews handed to the new adapter,
				// so later appends in showResults go into that list.
				newsList = (List<NewsItem2>) msg.obj;
				// Each fresh search builds a new adapter in loadNews, so it has to be attached to
				// the list again here.
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				AppUtils.showToast(activity, activity.getString(R.string.data_is_null));
				break;
			case 4:
				AppUtils.showToast(activity,
						activity.getString(R.string.net_isnot_response));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, because a window feature must be requested before any
		// content is added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		activity = this;
		ActivityHelper.init(activity);
		TextView tvSend = (TextView) findViewById(R.id.send_btn);
		TextView tvCancel = (TextView) findViewById(R.id.cancel_btn);
		tvCancel.setOnClickListener(this);
		tvCancel.setBackgroundResource(R.drawable.goback);

		TextView tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText(getString(R.string.SearchNews));
		tvSend.setVisibility(View.VISIBLE);
		tvSend.setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
		// The pull-up gesture is off; further pages come from scroll loading, which reaches
		// onPullUpToRefresh.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		/************************************
		 * 改split线
		 */
		Drawable drawable = getResources().getDrawable(
				R.drawable.news_list_line);
		listView.setDivider(drawable);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AppUtils.isNetworkAvailable((Context) activity)) {
					// isRefresh is set before execute so the background task picks the new-search
					// branch.
					isRefresh = true;
					new SearchTask().execute();
				} else {
					AppUtils.sendMessage(handler, 4);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AppUtils.isNetworkAvailable((Context) activity)) {
					// False selects the load-more branch of SearchTask.loadNews.
					isRefresh = false;
					new SearchTask().execute();
				} else {
					AppUtils.sendMessage(handler, 4);
				}
			}
		});
		updateLastUpdatedLabel();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long id) {
				// Reuses this activity's own intent, so any extras it already carries go to the
				// content page together with contentid.
				Intent intent = activity.getIntent();
				// index is the tapped list position, and the item there must be a NewsArticle or
				// this cast fails.
				NewsArticle article = ((NewsArticle) newsList.get(index));
				intent.putExtra("contentid", article.getContentId());

				// The title is recoloured before the network check, so it changes colour even when
				// the page does not open.
				ColorStateList csllink = activity.getBaseContext()
						.getResources()
						.getColorStateList(R.color.text_secondtext_color);
				((TextView) view.findViewById(R.id.news_list_item_title))
						.setTextColor(csllink);

				if (AppUtils.isNetworkAvailable((Context) activity)) {
					ActivityTransition.startContentActivity(activity, intent, article.getModelId());
					ActivityTransition.applyTransition(activity, 0);
				} else {
					AppUtils.showToast(activity,
							activity.getString(R.string.net_isnot_response));
				}

			}
		});
		setupSearchBar();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news_search;
	}

	public void setupSearchBar() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open as soon as the search bar is set up.
		inputMethodManager.toggleSoftInput(
				InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		searchButton = (TextView) findViewById(R.id.search_btn);
		ActivityHelper.setIconText(activity, searchButton,
				R.string.txicon_search);
		searchEditor = (EditText) findViewById(R.id.search_editer);
		MyRelativeLayout relativeLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		relativeLayout.setActivity(activity);
		relativeLayout.setEditText(searchEditor);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditor.clearFocus();
				keyword = searchEditor.getText().toString();
				// Starts a pull-down refresh from code, which goes through onPullDownToRefresh and
				// so runs a new search with this keyword.
				refreshListView.doPullRefreshing(true, 50);
			}
		});

		searchEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputMethodManager.showSoftInput(v, 0);
				} else {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});

		searchEditor.setOnKeyListener(new View.OnKeyListener() {
			/**
			 * 这是个输入内容时会被调用的方法。返回值为是否消耗所按的 键。
			 */
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按下回车键或搜索键的处理
				boolean isSend = keyCode == KeyEvent.KEYCODE_ENTER || // 回车键
						keyCode == KeyEvent.KEYCODE_SEARCH; // 虚拟键盘中的搜索键

				// The tag lets only every other matching event search. The first event sets tag 1
				// and searches, and the next clears it. Both return true, so the editor never
				// receives the key.
				if (isSend) { // 如果是发送键，则会有两个事件产生，所以要屏蔽一下
					if (v.getTag() == null) {
						v.setTag(1);
						searchEditor.clearFocus();
						keyword = searchEditor.getText().toString();
						refreshListView.doPullRefreshing(true, 50);
					} else {
						v.setTag(null);
					}
					return true;

				}
				return false;
			}

		});

	}

	/**
	 * The String[] result is always null; the real output travels through results and the
	 * activity's shared fields.
	 */
	private class SearchTask extends AsyncTask<Void, Void, String[]> {
		private List<NewsItem2> results;

		@Override
		protected String[] doInBackground(Void... arg0) {
			// Runs on a background thread, so both the network search and adapter.loadMore stay
			// off the UI thread.
			loadNews(arg0);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			showResults(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String[] loadNews(Void... params) {
			// Load more: a non-empty page is kept in results for showResults. An empty page sets
			// hasMoreData false. A DataException only prints its stack trace and leaves
			// hasMoreData as it was.
			if (isRefresh == false) {
				try {
					List<NewsItem2> newsList2 = adapter.loadMore(null);

					if (!AppUtils.isEmpty(newsList2) && newsList2.size() > 0) {
						// The page is appended to newsList on the main thread; that changes the
						// adapter's data as well, assuming the adapter holds this same list, so
						// only notifyDataSetChanged is needed.
						results = newsList2;
						hasMoreData = true;
					} else {
						hasMoreData = false;
					}
				} catch (DataException e) {
					e.printStackTrace();
				}

			} else {
				try {
					// A new search. Non-empty results replace adapter with one built over this
					// same list. A DataException posts message 2 and leaves results null, so
					// showResults also takes its empty path.
					results = DrabeTro.getApi().searchNews(activity, 0,
							1, keyword, "");
					if (!AppUtils.isEmpty(results) && results.size() != 0) {
						hasMoreData = true;
						adapter = new NewsListAdapter3(activity, activity,
								results, 0, "", keyword);
					} else {
						hasMoreData = false;
					}
				} catch (DataException e) {
					AppUtils.sendMessage(handler, 2);
				}
			}

			return null;
		}

		/**
		 * Runs on the main thread from onPostExecute. A new search posts 2 or 1, while load more
		 * appends into newsList and redraws.
		 */
		protected void showResults(String[] result) {
			if (isRefresh == true) {
				if (AppUtils.isEmpty(results) || results.size() <= 0) {
					AppUtils.sendMessage(handler, 2);
				}
				else
				{
					handler.obtainMessage(1, results).sendToTarget();
				}

			} else {
				if (!AppUtils.isEmpty(results)) {
					newsList.addAll(results);
					adapter.notifyDataSetChanged();
				}
				AppUtils.sendMessage(handler, 0);
			}
			// Both completion calls are made because either gesture may have started this task.
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			// For example, an empty load-more page left hasMoreData false, so the list stops
			// offering further loads.
			refreshListView.setHasMoreData(hasMoreData);
			updateLastUpdatedLabel();
			super.onPostExecute(result);
		}
	}

	/**
	 * Shows the current time, formatted by DateFormatter; it runs at creation and after every
	 * search or page load.
	 */
	private void updateLastUpdatedLabel() {
		String label = DateFormatter.format(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(label);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard before finishing; transition 1 follows leaving and 0 follows opening
		// a screen throughout this file.
		case R.id.cancel_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditor.getWindowToken(), 0); // 强制隐藏键盘
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.send_btn:
			searchEditor.clearFocus();
			keyword = searchEditor.getText().toString();
			refreshListView.doPullRefreshing(true, 50);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with the same exit transition as the cancel button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Keys other than Back, such as volume, get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
