/*
 * Shows a scrollable list of video items. On creation it fills the list from a locally cached JSON
 * page, and then, when a network is available, starts a pull-down refresh that loads fresh items
 * in an AsyncTask. The task gathers new items off the main thread and applies them to videoList in
 * its post-execute step. A message to the handler then settles the spinner and the reload button.
 * A Handler keyed by small integer codes (2 to 6 and 11) shows loading state. isRefreshing, set
 * just before each task starts, tells the task whether to replace the list or append a further
 * page.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.VideoListAdapter;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.CommentPage;
import com.drabetro.model.VideoItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrabeTroVideos extends DrabeTroAbscractActivity implements View.OnClickListener {

	/**
	 * 用于刷新listview的标记
	 */
	private PullToRefreshListView refreshListView;
	/**
	 * 图片和视频标题列表
	 */
	private ListView videoListView;
	// 图片和文件根据数据填充
	List<NewsItem2> videoList;
	/**
	 * The adapter shows the videoList object itself, so any change to that list must be followed
	 * by notifyDataSetChanged on the main thread.
	 */
	VideoListAdapter videoAdapter;

	/**
	 * 重新加载按钮
	 */
	private ImageView reloadImageView;
	/**
	 * 加载进度圈
	 */
	private ProgressBar loadingProgressBar;

	/**
	 * 是否为刷新？ 否：加载更多
	 */
	private boolean isRefreshing = true;

	/**
	 * 是否还有更多数据 默认有
	 */
	private boolean hasMoreData = true;

	/**
	 * Activity
	 */
	private Activity activity;

	/**
	 * Read from the launching intent's isTab extra. When true, back and cancel lead to the sliding
	 * menu and the right-hand button is shown; otherwise both close the screen.
	 */
	boolean isTab = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set, which is why this
		// call comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);

		// 标题
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.newsVideos));

		// 返回按钮
		TextView backButton = (TextView) findViewById(R.id.cancel_btn);
		TextView sendBtn = (TextView) findViewById(R.id.send_btn);

		backButton.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		Intent intent = getIntent();
		isTab = intent.getBooleanExtra("isTab", false);

		if (isTab) {
			sendBtn.setVisibility(View.VISIBLE);
			ActivityHelper.setIconText(activity,sendBtn, R.string.txicon_rightmenu_btn);
		} else {
			MyRelativeLayout myRelativeLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
			myRelativeLayout.setActivity(activity);
			sendBtn.setVisibility(View.GONE);
		}

		// 加载进度圈
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		loadingProgressBar.setVisibility(View.VISIBLE);

		// 重新加载按钮
		reloadImageView = (ImageView) findViewById(R.id.reload_imageView);
		reloadImageView.setOnClickListener(this);

		// 获取用于刷新的listview
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
		// 设置是否可以上拉
		refreshListView.setPullLoadEnabled(false);
		// 是否可以自动加载
		refreshListView.setScrollLoadEnabled(true);

		videoListView = (ListView) refreshListView.getRefreshableView();
		// 设置分割线
		Drawable drawable = getResources().getDrawable(R.drawable.news_list_line);
		videoListView.setDivider(drawable);
		// Both pull directions start a new LoadVideosTask. isRefreshing is set first because the
		// task reads it on its background thread to choose between refresh and load-more. Without
		// a network the handler gets code 2, which ends the pull animation instead of leaving it
		// running.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AppUtils.isNetworkAvailable(activity)) {
					isRefreshing = true;
					new LoadVideosTask().execute();
				} else {
					AppUtils.sendMessage(handler, 2);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AppUtils.isNetworkAvailable(activity)) {
					isRefreshing = false;
					new LoadVideosTask().execute();
				} else {
					AppUtils.sendMessage(handler, 2);
				}
			}

		});
		// 设置最后一次刷新时间
		updateRefreshTime();

		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Reuses this activity's own intent, so any extras it was started with, such as
				// isTab, go to the detail screen along with contentid.
				Intent intent = activity.getIntent();
				// position indexes videoList directly, and the cast expects every entry to be a
				// VideoItem, which is how loadCachedVideos builds them.
				intent.putExtra("contentid", ((VideoItem) videoList.get(position)).getContentId());
				intent.setClass(activity, DrabeTroVideosDetail.class);
				// 设置已读新闻的字色
				ColorStateList csl = (ColorStateList) activity.getBaseContext().getResources()
						.getColorStateList(R.color.text_secondtext_color);
				TextView newTitle = (TextView) view.findViewById(R.id.news_list_item_title);
				newTitle.setTextColor(csl);
				activity.startActivity(intent);
				ActivityTransition.applyTransition(activity, 0);
			}

		});

		// The adapter keeps this list object, so later updates clear and refill it rather than
		// assign a new list.
		videoList = new ArrayList<NewsItem2>();
		videoAdapter = new VideoListAdapter(activity, videoList);
		videoListView.setAdapter(videoAdapter);
		// 加载离线数据
		try {
			// Cached items are shown first, with code 5 refreshing the adapter, so the screen has
			// content while the network refresh runs. Parse failures are handled inside
			// loadCachedVideos, which then returns an empty or partial list.
			List<NewsItem2> list = loadCachedVideos();
			if (list.size() > 0) {
				videoList.clear();
				videoList.addAll(list);
				AppUtils.sendMessage(handler, 5);
			}
		} catch (Exception e) {
		}
		// 判断是否有网络情况
		if (AppUtils.isNetworkAvailable(activity)) {
			// 加载最新数据
			loadingProgressBar.setVisibility(View.VISIBLE);
			// Starts the pull-down refresh flow, which leads to onPullDownToRefresh and a task
			// with isRefreshing true. Without a network, code 4 shows a toast and then code 3
			// decides whether the reload button appears.
			refreshListView.doPullRefreshing(true, 500);
		} else {
			AppUtils.sendMessage(handler, 4);
		}

	}

	private void updateRefreshTime() {
		// 设置最后一次刷新时间
		String updateTime = DateFormatter.format(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(updateTime);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_videos;
	}


	/**
	 * 按钮响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			// 退出Activity
			if (isTab) {
				DrabeTro.getSlidingMenu().showMenu();
			} else {
				this.finish();
				ActivityTransition.applyTransition(activity, 1);
			}

			break;
		case R.id.reload_imageView:
			if (AppUtils.isNetworkAvailable(activity)) {
				// 加载进度圈
				loadingProgressBar.setVisibility(View.VISIBLE);
				// 隐藏重新加载
				reloadImageView.setVisibility(View.GONE);
				// 重新加载数据(走刷新流程)
				refreshListView.doPullRefreshing(true, 50);
			} else {
				// 无网络可用
				AppUtils.sendMessage(handler, 4);
			}
			break;
		case R.id.send_btn:
			DrabeTro.getSlidingMenu().showSecondaryMenu();
		default:
			break;
		}
	}

	/**
	 * 加载缓存在本地的图片和视频列表数据
	 */
	public List<NewsItem2> loadCachedVideos() {
		// Parses the page cached under first_page_video_info: a JSON object whose time string is
		// given to every VideoItem built from its data array. Any failure, such as a missing time
		// or data key, sends code 3 and returns the items parsed so far, so callers never get
		// null. It is called on the main thread at start-up and from the task's background thread
		// during a refresh.
		List<NewsItem2> list = new ArrayList<NewsItem2>();
		try {
			String json = AppUtils.readCache(activity, "first_page_video_info");
			if (!AppUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String time = jsonObject.getString("time");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					list.add(new VideoItem(jsonArray.getJSONObject(i), time));
				}
			}
		} catch (Exception e) {
			// 无缓存情况
			AppUtils.sendMessage(handler, 3);
		}
		return list;
	}

	/**
	 * handler (更新界面状态(加载进度圈、重新加载按钮、listview有无图片和视频内容))
	 */
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so all view changes here
		// run there. Every code first hides the spinner, including code 11, whose refresh then
		// starts with the spinner hidden.
		@Override
		public void handleMessage(Message msg) {
			// 隐藏加载圈
			loadingProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 2: {
				// 网络无响应,取消加载
				AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
				refreshListView.onPullDownRefreshComplete(); // 停止加载
				refreshListView.onPullUpRefreshComplete(); // 上拉加载标志类复位
				updateRefreshTime();
			}
				break;
			// Code 3 is the settle step: the reload button is shown only when videoList is empty,
			// for example after a failed first load with no cache.
			case 3: {
				// 无数据可显示时，显示重新加载按钮
				if (videoList.size() > 0) {
					loadingProgressBar.setVisibility(View.GONE);
					reloadImageView.setVisibility(View.GONE);
				} else {
					loadingProgressBar.setVisibility(View.GONE);
					reloadImageView.setVisibility(View.VISIBLE);
				}
			}
				break;
			case 4: {
				// 无可用网络
				AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
				// Chains to code 3, so the reload button appears only if nothing, not even cached
				// data, is listed.
				AppUtils.sendMessage(handler, 3);
			}
				break;
			case 5: {
				// 加载缓存数据
				loadingProgressBar.setVisibility(View.GONE);
				reloadImageView.setVisibility(View.GONE);
				videoAdapter.notifyDataSetChanged();
			}
				break;
			// Code 6 shows the reload button whatever the list holds; only code 3 checks the list
			// first.
			case 6: {
				// 加载失败
				loadingProgressBar.setVisibility(View.GONE);
				reloadImageView.setVisibility(View.VISIBLE);
			} break;
			case 11:
				// Sent from onResume after a long pause, and reruns the pull-down refresh.
				refreshListView.doPullRefreshing(true, 50);
				break;
			}
		}
	};

	/**
	 * Seconds at the last onPause. 0 means no pause is pending, so the first onResume after
	 * creation never refreshes.
	 */
	private long lastPauseTime = 0;

	/**
	 * 刷新/上拉加载任务
	 */
	private class LoadVideosTask extends AsyncTask<Void, Void, String[]> {

		/** Items gathered in the background, applied to videoList on the main thread. */
		private List<NewsItem2> pendingList;
		/**
		 * Set only when a refresh finds a different newest item; finishLoading then clears
		 * videoList before adding pendingList. Load-more leaves it false so its items are
		 * appended. pendingList stays null when nothing changed, and finishLoading then keeps the
		 * list as it is.
		 */
		private boolean replaceList = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String[] result) {
			finishLoading(result);
		}

		// 需要在后台处理且不在主线程中执行的任务
		@Override
		protected String[] doInBackground(Void... arg0) {
			// This runs on the background thread and only gathers the new items. videoList is
			// changed and the adapter notified later, in finishLoading on the main thread.
			loadVideos(arg0);
			// Returns null, so finishLoading always receives a null result; the outcome travels in
			// pendingList, replaceList and hasMoreData instead.
			return null;
		}

		protected String[] loadVideos(Void... params) {
			if (!isRefreshing) {
				// 上拉加载更多
				try {
					// An empty page sets hasMoreData false, and finishLoading passes that on to
					// setHasMoreData. A DataException only logs, keeping the previous hasMoreData
					// and leaving pendingList null.
					List<NewsItem2> srcList = videoAdapter.loadMore(null);
					// 取最新数据
					if (AppUtils.isEmpty(srcList) || srcList.size() <= 0) {
						// 无更多消息可获取
						hasMoreData = false;
					} else {
						// 最新数据
						pendingList = srcList;
						// 是否有更多数据
						CommentPage page = ColumnDao.getPageInfo(activity, -4);
						// Paging is read from the page info of -4, as for the refresh.
						hasMoreData = page.hasNextPage();
					}
				} catch (DataException e) {
					e.printStackTrace();
				}
			} else {
				// 刷新最新数据
				try {
					// The cached first page is read again here only to compare its first item with
					// the fresh first page.
					List<NewsItem2> srcList = loadCachedVideos();
					// 取最新数据
					List<NewsItem2> destList = videoAdapter.refresh(null);
					CommentPage page = ColumnDao.getPageInfo(activity, -4);
					int length = destList.size();
					if (AppUtils.isEmpty(destList) || length <= 0) {
						// 无最新消息可刷新
						AppUtils.sendMessage(handler, 3);
					} else {
						// 刷新最新数据
						if (srcList.size() > 0) {
							// Worked case: cached first key a and fresh first key b differ, so the
							// fresh page replaces the list and paging restarts through setPage(2).
							// If both keys match, nothing is staged, and the shown list and
							// hasMoreData stay as they were.
							VideoItem destNew = (VideoItem) destList.get(0);
							VideoItem srcNew = (VideoItem) srcList.get(0);
							// 判断是否有最新数据
							if (!destNew.getKey().equals(srcNew.getKey())) {
								replaceList = true;
								pendingList = destList;
								hasMoreData = page.hasNextPage();
								videoAdapter.setPage(2);
							}
						} else {
							// With no cache to compare against, any non-empty fresh page replaces
							// the list.
							replaceList = true;
							pendingList = destList;
							hasMoreData = page.hasNextPage();
							videoAdapter.setPage(2);

						}

					}
				} catch (DataException e) {
					// 无最新消息可刷新
					AppUtils.sendMessage(handler, 3);
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread from onPostExecute and is the only place videoList changes after
		 * onCreate; the adapter is notified right after. Code 3 is sent after the update, so its
		 * empty check sees the new contents.
		 */
		protected void finishLoading(String[] result) {
			// 更新界面数据
			if (pendingList != null) {
				if (replaceList) {
					videoList.clear();
				}
				videoList.addAll(pendingList);
			}
			videoAdapter.notifyDataSetChanged();
			// 用于关闭进度圈并按需显示重新加载按钮
			AppUtils.sendMessage(handler, 3);
			refreshListView.onPullDownRefreshComplete(); // 停止加载
			refreshListView.onPullUpRefreshComplete(); // 上拉加载标志类复位
			refreshListView.setHasMoreData(hasMoreData); // 隐藏加载更多
			updateRefreshTime(); // 更新刷新时间
			super.onPostExecute(result);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Kept in seconds to match the 5 * 60 threshold in onResume.
		lastPauseTime = System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onResume() {
		// 判断距离上次onPause的时间是否超过5分钟
		if (lastPauseTime != 0) {
			// Example: paused at 1,000 s and resumed at 1,301 s gives 301 > 300, so code 11
			// schedules a refresh; exactly 300 s does not.
			if (System.currentTimeMillis() / 1000 - lastPauseTime > 5 * 60) {
				// 超过5分钟刷新
				AppUtils.sendMessage(handler, 11);
			}
			// Reset so that each pause leads to at most one check.
			lastPauseTime = 0;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * 上次按返回键的时间
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed either way: in tab mode it goes through confirmExit, otherwise the
		// screen closes with the exit transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTab) {
				confirmExit();
			} else {
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			return true;
		}
		// Only back is consumed here; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void confirmExit() {
		// A press more than 2000 ms after the last recorded one only shows the toast and records
		// its time; a press within 2000 ms finishes. Example: presses at 10,000 and 11,500 ms
		// finish the screen, while at 10,000 and 12,500 ms the second press only toasts again.
		// Because the time starts at 0, the first press always toasts.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(activity, activity.getString(R.string.AgainToExit), Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			this.finish();
		}
	}

}
