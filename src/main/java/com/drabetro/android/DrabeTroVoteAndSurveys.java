/*
 * A Fragment that lists votes or surveys. The host activity intent's isVote extra (0 for surveys,
 * 1 for votes) sets the title, cache key, page info and the detail screen opened on a tap.
 * initView shows the cached first page, then starts a pull-down refresh when a network is
 * available. Each refresh or load-more runs a LoadVotesTask that copies voteList on the main
 * thread, edits the copy in the background and swaps it back in onPostExecute. A Handler keyed by
 * integer codes updates the spinner and reload button, and getInstance hands out one shared
 * instance until it is destroyed.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.adapter.VoteListAdapter;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsArticle;
import com.drabetro.model.CommentPage;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrabeTroVoteAndSurveys extends Fragment implements View.OnClickListener {
	/**
	 * Shared instance returned by getInstance, created lazily on the first call and cleared in
	 * onDestroy so the next call builds a new fragment.
	 */
	private static DrabeTroVoteAndSurveys instance = null;
	
	View rootView;
	/**
	 * 用于刷新listview的标记
	 */
	private PullToRefreshListView refreshListView;
	/**
	 * 投票/调查标题列表
	 */
	private ListView voteListView;
	// 列表数据
	List<NewsItem2> voteList;
	VoteListAdapter voteAdapter;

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
	 * Read from the host activity's isVote extra, defaulting to 1. 0 selects the survey title,
	 * cache key, page info and detail screen; 1 selects the vote ones.
	 */
	private int voteType;

	/**
	 * Activity
	 */
	private Activity activity;

	/**
	 * Nothing in this class sets it to false, so the right-hand button is always shown with the
	 * home background.
	 */
	boolean isTab = true;

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public DrabeTroVoteAndSurveys() {
	}
	
	public static DrabeTroVoteAndSurveys getInstance(){
		if(instance == null){
			instance = new DrabeTroVoteAndSurveys();
		}
		
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home_videos, container, false);
		// The host activity is registered with ActivityTracker here and removed in onDestroy.
		// activity is cached because the task, the handler and the listeners use it later.
		ActivityTracker.addActivity(getActivity());
		activity = getActivity();
		ActivityHelper.init(activity);
		Log.e("", "DrabeTroVoteAndSurveys");
		// 标题
		TextView title = (TextView) rootView.findViewById(R.id.title_tv);
		voteType =getActivity().getIntent().getIntExtra("isVote", 1);
		
		switch (voteType) {
		case 0:
			title.setText(getString(R.string.SurveyApp));
			break;
		case 1:
			title.setText(getString(R.string.TouPiaoApp));
			break;
		default:
			title.setText(getString(R.string.TouPiaoApp));
			break;
		}
		
		// 返回按钮
		TextView sendBtn = (TextView) rootView.findViewById(R.id.send_btn);
		TextView backButton = (TextView) rootView.findViewById(R.id.cancel_btn);
		backButton.setOnClickListener(this);
		backButton.setBackgroundResource(R.drawable.top_navi_btn);
		sendBtn.setOnClickListener(this);

		if (isTab) {
			sendBtn.setVisibility(View.VISIBLE);
			sendBtn.setBackgroundResource(R.drawable.top_right_home);
		}
		// initView finds every view through rootView, so it must run after the inflate above.
		initView();
		return rootView;
	}
	
	private void initView() {

		// 加载进度圈
		loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressBar);
		loadingProgressBar.setVisibility(View.VISIBLE);

		// 重新加载按钮
		reloadImageView = (ImageView) rootView.findViewById(R.id.reload_imageView);
		reloadImageView.setVisibility(View.GONE);
		reloadImageView.setOnClickListener(this);

		// 获取用于刷新的listview
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_item_news);
		// 设置是否可以上拉
		refreshListView.setPullLoadEnabled(false);
		// 是否可以自动加载
		refreshListView.setScrollLoadEnabled(true);

		voteListView = (ListView) refreshListView.getRefreshableView();
		// 设置分割线
		Drawable drawable = getResources().getDrawable(R.drawable.news_list_line);
		voteListView.setDivider(drawable);
		// isRefreshing is set before each task starts because LoadVotesTask reads it in the
		// background to choose between refresh and load-more. Code 2 ends the pull animation when
		// there is no network.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AppUtils.isNetworkAvailable(activity)) {
					isRefreshing = true;
					new LoadVotesTask().execute();
				} else {
					AppUtils.sendMessage(handler, 2);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (AppUtils.isNetworkAvailable(activity)) {
					isRefreshing = false;
					new LoadVotesTask().execute();
				} else {
					AppUtils.sendMessage(handler, 2);
				}
			}

		});
		// 设置最后一次刷新时间
		updateRefreshTime();

		voteList = new ArrayList<NewsItem2>();
		voteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Reuses the host activity's own intent, so its extras, including isVote, go to
				// the detail screen along with contentid.
				Intent intent = activity.getIntent();
				// position indexes voteList directly, and each entry is cast to NewsArticle, which
				// is how loadCachedVotes builds them.
				intent.putExtra("contentid", ((NewsArticle) voteList.get(position)).getContentId());
				switch (voteType) {
				case 0:
					intent.setClass(activity, DrabeTroSurveyDetail.class);
					break;
				case 1:
					intent.setClass(activity, DrabeTroVoteDetail.class);
					break;
				default:
					break;
				}
				
				// 设置已读新闻的字色
				ColorStateList csl = (ColorStateList) activity.getBaseContext().getResources().getColorStateList(R.color.text_secondtext_color);
				TextView newTitle = (TextView) view.findViewById(R.id.news_list_item_title);
				newTitle.setTextColor(csl);
				activity.startActivity(intent);
				ActivityTransition.applyTransition(activity, 0);
			}

		});

		// The adapter keeps this list object. finishLoading clears and refills it rather than
		// assigning a new one, so the adapter and the click listener see the same list.
		voteList = new ArrayList<NewsItem2>();
		voteAdapter = new VoteListAdapter(activity, voteList, voteType);
		voteListView.setAdapter(voteAdapter);
		// 加载离线数据
		try {
			// Cached items appear at once through code 5 while the network refresh below runs.
			List<NewsItem2> list = loadCachedVotes();
			if (list.size() > 0) {
				voteList.clear();
				voteList.addAll(list);
				AppUtils.sendMessage(handler, 5);
			}
		} catch (Exception e) {
		}
		// 判断是否有网络情况
		if (AppUtils.isNetworkAvailable(activity)) {
			// 加载最新数据
			loadingProgressBar.setVisibility(View.VISIBLE);
			// Triggers the pull-down flow through onPullDownToRefresh. Without a network, code 4
			// shows a toast and then code 3 shows the reload button if the list is empty.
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

	/**
	 * 按钮响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			DrabeTro.getSlidingMenu().showMenu();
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
	 * 加载缓存在本地的投票/调查列表数据
	 */
	public List<NewsItem2> loadCachedVotes() {
		// Chooses the cache key by voteType and parses a JSON object whose time string is passed
		// to each NewsArticle built from its data array. Any parse failure sends code 3 and
		// returns what was parsed so far, never null. It is called on the main thread from
		// initView and on the background thread during a refresh.
		List<NewsItem2> list = new ArrayList<NewsItem2>();
		try {
			String json ="";
			
			switch (voteType) {
			case 0:
				json = AppUtils.readCache(activity, "first_page_survey_info");
				break;
			case 1:
				json = AppUtils.readCache(activity, "first_page_vote_info");
				break;
			default:
				break;
			}
			
			if (!AppUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String time = jsonObject.getString("time");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					list.add(new NewsArticle(jsonArray.getJSONObject(i), time));
				}
			}
		} catch (Exception e) {
			// 无缓存情况
			AppUtils.sendMessage(handler, 3);
		}
		return list;
	}

	/**
	 * handler (更新界面状态(加载进度圈、重新加载按钮、listview有无投票/调查内容))
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created with the fragment on the main thread, so view changes here run there. Code 2
			// ends both pull states after a network failure without touching the list. Code 3
			// shows the reload button only when voteList is empty.
			switch (msg.what) {
			case 2:
				// 网络无响应,取消加载
				AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
				refreshListView.onPullDownRefreshComplete(); // 停止加载
				refreshListView.onPullUpRefreshComplete(); // 上拉加载标志类复位
				updateRefreshTime();
				break;
			case 3: {
				// 无数据可显示时，显示重新加载按钮
				if (voteList.size() > 0) {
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
				AppUtils.showToast(activity, getString(R.string.net_isnot_response));
				// Chains to code 3 after the toast, so the reload button appears only when nothing
				// is listed.
				AppUtils.sendMessage(handler, 3);
			}
				break;
			case 5:
				// 加载缓存数据
				loadingProgressBar.setVisibility(View.GONE);
				reloadImageView.setVisibility(View.GONE);
				voteAdapter.notifyDataSetChanged();
				break;
			// Sent from onResume after a pause longer than five minutes.
			case 11:
				refreshListView.doPullRefreshing(true, 50);
				break;

			}
		}
	};

	/**
	 * Seconds at the last onPause; 0 means no pause is pending.
	 */
	private long lastPauseTime = 0;

	/**
	 * 刷新/上拉加载任务
	 */
	private class LoadVotesTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Working copy of voteList. The background step edits only this copy, so voteList itself
		 * changes only on the main thread, in finishLoading.
		 */
		private List<NewsItem2> pendingList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Taken here because onPreExecute runs on the main thread before doInBackground
			// starts.
			pendingList = new ArrayList<NewsItem2>(voteList);
		}

		@Override
		protected void onPostExecute(String[] result) {
			finishLoading(result);
		}

		// 需要在后台处理且不在主线程中执行的任务
		@Override
		protected String[] doInBackground(Void... arg0) {
			// Runs on the background thread and changes a copy of voteList there. voteList is updated
			// and the adapter notified in finishLoading on the main thread.
			loadVotes(arg0);
			// Returns null; the outcome travels in pendingList and hasMoreData.
			return null;
		}

		protected String[] loadVotes(Void... params) {
			if (!isRefreshing) {
				// 上拉加载更多
				try {
					// Load-more example: 20 listed items plus a 10-item page give a 30-item
					// pendingList. An empty page sets hasMoreData false and leaves the copy
					// unchanged. A DataException only logs.
					List<NewsItem2> srcList = voteAdapter.loadMore(null);
					// 取最新数据
					if (AppUtils.isEmpty(srcList) || srcList.size() <= 0) {
						// 无更多消息可获取
						hasMoreData = false;
					} else {
						// 最新数据
						pendingList.addAll(srcList);
						// 是否有更多数据
						CommentPage page = ColumnDao.getPageInfo(activity, voteType);
						hasMoreData = page.hasNextPage();
					}
				} catch (DataException e) {
					e.printStackTrace();
				}
			} else {
				// 刷新最新数据
				try {
					List<NewsItem2> srcList = loadCachedVotes();
					// 取最新数据
					List<NewsItem2> destList = voteAdapter.refresh(null);
					// Page info is also keyed by voteType, like the cache key chosen in
					// loadCachedVotes.
					CommentPage page = ColumnDao.getPageInfo(activity, voteType);
					int length = destList.size();
					if (AppUtils.isEmpty(destList) || length <= 0) {
						// 无最新消息可刷新
						AppUtils.sendMessage(handler, 3);
					} else {
						// 刷新最新数据
						if (srcList.size() > 0) {
							// Only the first items are compared, by content id. A different id, or
							// an empty cache, replaces the copy with the fresh page and restarts
							// paging through setPage(2). The same id leaves the copy equal to
							// voteList, so the swap in finishLoading changes nothing.
							NewsArticle destNew = (NewsArticle) destList.get(0);
							NewsArticle srcNew = (NewsArticle) srcList.get(0);
							// 判断是否有最新数据
							if (destNew.getContentId() != srcNew.getContentId()) {
								pendingList.clear();
								pendingList.addAll(0, destList);
								hasMoreData = page.hasNextPage();
								voteAdapter.setPage(2);
							}
						} else {
							pendingList.clear();
							pendingList.addAll(0, destList);
							hasMoreData = page.hasNextPage();
							voteAdapter.setPage(2);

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
		 * Runs on the main thread through onPostExecute. It always replaces voteList's contents
		 * with pendingList, even when nothing changed, and then notifies the adapter. Code 3 is
		 * sent afterwards, so its empty check sees the new list.
		 */
		protected void finishLoading(String[] result) {
			refreshListView.onPullDownRefreshComplete(); // 停止加载
			refreshListView.onPullUpRefreshComplete(); // 上拉加载标志类复位
			refreshListView.setHasMoreData(hasMoreData); // 隐藏加载更多
			updateRefreshTime(); // 更新刷新时间
			voteList.clear();
			voteList.addAll(pendingList);
			voteAdapter.notifyDataSetChanged();
			// 用于关闭进度圈并按需显示重新加载按钮
			AppUtils.sendMessage(handler, 3);
			super.onPostExecute(result);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.log("保存");
		lastPauseTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public void onResume() {
		// 判断距离上次onPause的时间是否超过5分钟
		if (lastPauseTime != 0) {
			// Example: paused at 1,000 s and resumed at 1,400 s gives 400 > 300, so code 11
			// refreshes; resumed at 1,200 s, nothing happens. Either way lastPauseTime returns to
			// 0.
			if (System.currentTimeMillis() / 1000 - lastPauseTime > 5 * 60) {
				// 超过5分钟刷新
				AppUtils.sendMessage(handler, 11);
			}
			lastPauseTime = 0;
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		ActivityTracker.removeActivity(getActivity());
		// Clears the shared instance only if it is this one, so a newer instance already handed
		// out by getInstance is kept.
		if (instance == this) instance = null;
		System.gc();
		super.onDestroy();
	}

}
