/*
 * Shows the user's saved news items in a pull-to-refresh list and opens an item's content screen
 * when it is tapped. onCreate fills the list with a first page from ColumnDao, and onResume then
 * replaces the contents with adapter.getFavorites each time the screen comes to the front.
 * Scrolling to the bottom runs LoadMoreTask, which asks the adapter for the page after the last
 * shown item on a background thread and appends it on the UI thread in finishLoad. favItems is the
 * list the adapter displays, so each change to it is followed by notifyDataSetChanged, either
 * directly or through handler message 0.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.NewsListAdapter;
import com.drabetro.db.ColumnDao;
import com.drabetro.model.NewsItem;
import com.drabetro.model.FavNewsItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

public class DrabeTroFavNews extends DrabeTroAbscractActivity implements
		OnClickListener {
	
	private Activity activity;
	private TextView titleView;
	private NewsListAdapter adapter;
	private PullToRefreshListView refreshListView;
	/**
	 * Holds the latest query or page result; its rows are copied into favItems rather than shown
	 * directly.
	 */
	List<FavNewsItem> newsItems;
	/**
	 * Backing list given to NewsListAdapter; it is typed as NewsItem, while the click handler and
	 * loadMore cast its elements to FavNewsItem.
	 */
	List<NewsItem> favItems;
	/**
	 * Page length used as the end test in loadMore: a next page shorter than this, e.g. 5 rows
	 * against 9, means no further pages.
	 */
	public static int pageSize = 9;
    /**
     * Set by a pull-down; loadMore then resets it and fetches nothing, so a pull-down only runs
     * finishLoad to stop the animation and refresh the time label.
     */
    private boolean isRefreshing = false;
    /**
     * Handed to setHasMoreData in finishLoad; once false, the list stops loading when scrolled to
     * the bottom.
     */
    private boolean hasMoreData = true;
    private ListView listView;

	/**
	 * 新闻列表按id升序排序
	 */
	private int pageIndex = 1;
	private String sortOrder = "id asc";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature only takes effect before a content view is set, so this call comes
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);

		MyRelativeLayout myLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		myLayout.setActivity(activity);

		View searchLFLayout = findViewById(R.id.search_framlayout);
		searchLFLayout.setVisibility(View.GONE);
		TextView sendBtn = (TextView) findViewById(R.id.send_btn);
		TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		sendBtn.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.title_tv);

		sendBtn.setBackgroundResource(R.drawable.btn_blue_status);
		sendBtn.setText(getString(R.string.myFav));
		titleView.setText(getString(R.string.myFav));
		cancelBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		// 初始化列表
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
		// 设置是否允许上拉刷新
		refreshListView.setPullLoadEnabled(false);
		// 设置允许滚动到底自动加载新内容
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.news_list_line));
		
		refreshListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						isRefreshing = true;
						new LoadMoreTask().execute(new Void[] {});
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						isRefreshing = false;
						new LoadMoreTask().execute(new Void[] {});
					}
				});
		updateRefreshTimeLabel();

		// 点击进入详细内容
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The contentid extra is added to the intent that started this screen, and that
				// intent is what the content screen receives.
				Intent intentNews = activity.getIntent();
				// The position is looked up in favItems, the list whose rows the adapter shows.
				FavNewsItem newsItem = (FavNewsItem) favItems.get(position);
				intentNews.putExtra("contentid", newsItem.getContentId());
				Resources resource = activity.getBaseContext()
						.getResources();
				ColorStateList csl = resource
						.getColorStateList(R.color.text_secondtext_color);
				TextView titleView = (TextView) itemView
						.findViewById(R.id.news_list_item_title);
				// The tapped row's title is recolored at once, so it stays marked even when the
				// network check below fails and nothing opens.
				titleView.setTextColor(csl);
				if (AppUtils.isNetworkAvailable(activity)) {
					ActivityTransition.startContentActivity(activity, intentNews, newsItem.getModelId());
					ActivityTransition.applyTransition(activity, 0);
				} else {
					AppUtils.showToast(activity, activity
							.getString(R.string.net_isnot_response));
				}
			}
		});

		favItems = new ArrayList<NewsItem>();
		newsItems = new ArrayList<FavNewsItem>();

		// The adapter keeps a reference to favItems, which is why later code mutates that list in
		// place and never assigns a new one.
		adapter = new NewsListAdapter(activity, activity, favItems);
		listView.setAdapter(adapter);

		// First page: page 1 of 9 rows, sorted by id ascending.
		newsItems = ColumnDao.query(activity, pageIndex, pageSize, sortOrder);
		if (newsItems.size() > 0) {
			favItems.addAll(newsItems);
			adapter.notifyDataSetChanged();
		} else {
			// An empty first page sends message 2, which shows the addFav prompt toast in place of
			// any rows.
			AppUtils.sendMessage(handler, 2);
		}

	}

	/**
	 * Each load uses a new task, so newItems starts null and stays null unless a non-empty page
	 * arrives; the String[] result is always null.
	 */
	private class LoadMoreTask extends
			AsyncTask<Void, Void, String[]> {
		private List<FavNewsItem> newItems;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return loadMore(params);
		}

		@Override
		protected void onPostExecute(String[] output) {
			finishLoad(output);
		}

		protected String[] loadMore(Void... params) {

			// This runs on the background thread of the AsyncTask; the new rows are added to
			// favItems and the adapter is notified later, in finishLoad.
			if (!isRefreshing) {
				try {
					// The page cursor is the id of the last shown item. On an empty list, get(-1)
					// throws, the exception is caught, and loading stops.
					FavNewsItem v = (FavNewsItem) favItems
							.get(favItems.size() - 1);
					List<FavNewsItem> newLists = adapter.getNextPage(
							v.getId());
					// Example: 9 rows keep hasMoreData true, 3 rows set it false, and 0 rows set
					// it false and leave newItems null.
					if (newLists.size() > 0) {
						newItems = newLists;
						if (newLists.size() < pageSize)
							hasMoreData = false;
						else {
							hasMoreData = true;
						}
					} else {
						hasMoreData = false;

					}
				} catch (Exception ex) {
					ex.printStackTrace();
					hasMoreData = false;
				}
			} else {
				isRefreshing = false;

			}
			return null;
		}

		/**
		 * Runs on the UI thread after loadMore; it appends any new rows, then stops both the
		 * pull-down and pull-up animations, since either gesture may have started this load.
		 */
		protected void finishLoad(String[] output) {
			if (newItems != null) {
				favItems.addAll(newItems);
			}
			adapter.notifyDataSetChanged();
			AppUtils.sendMessage(handler, 0);
			/**
			 * 刷新成功后需要调用onPullDownRefreshComplete或onPullUpRefreshComplete方法停止加载动画
			 */
			refreshListView.onPullDownRefreshComplete();
			// 在这里表示刚刚刷新成功
			refreshListView.onPullUpRefreshComplete();
			refreshListView.setHasMoreData(hasMoreData);
			updateRefreshTimeLabel();
			super.onPostExecute(output);
		}
	}

	/**
	 * Stamps the current time on the list's last-updated label; called once in onCreate and again
	 * after every load.
	 */
	private void updateRefreshTimeLabel() {
		// 格式化日期
		String lastTime = DateFormatter.format(System.currentTimeMillis());
		// 显示日期
		refreshListView.setLastUpdatedLabel(lastTime);
	}
	
	/**
	 * Runs on the UI thread: message 0 redraws the list and message 2 shows the empty-favorites
	 * prompt; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 更新列表数据
				adapter.notifyDataSetChanged();
				break;

			case 2:
				// 提示信息
				AppUtils.showToast(activity, activity.getString(R.string.addFav));
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel button has an action; it closes the screen with the same exit
		// transition, 1, that Back uses.
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news_search;
	}

	/**
	 * Reloads the favorites each time the screen returns, so items removed or added elsewhere show
	 * up; if the last result was empty, favItems is not cleared before the new rows are appended.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (newsItems.size() > 0) {
			newsItems.clear();
			favItems.clear();
		}
		newsItems = adapter.getFavorites();
		if (newsItems.size() > 0) {
			favItems.addAll(newsItems);
		}
		AppUtils.sendMessage(handler, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 释放内存,activity在回收前先调用此方法
	 */
	@Override
	protected void onDestroy() {
		// Counterpart of addActivity in onCreate, keeping the tracker's list limited to live
		// screens.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Only Back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
