/*
 * Shows a pull-to-refresh list of action articles. onCreate sets up the title bar, list and
 * refresh listener, fills the list from a cached JSON page, then starts a pull refresh if the
 * network is up. RefreshTask fetches in the background and keeps its results in its own fields,
 * which finishRefresh applies to newsList on the UI thread. The isRefreshing flag, set by the
 * listener before each task, chooses between replacing the list and appending a page, and a
 * Handler keyed by small integer codes drives the progress bar, empty image, toasts and the
 * auto-refresh.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.adapter.NewsListAdapter;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.CommentPage;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrabeTroActions extends DrabeTroAbscractActivity implements View.OnClickListener {
	private Activity activity;
	
	private NewsListAdapter newsAdapter;
	private ProgressBar progressBar;
	private ImageView emptyImage;
	private ListView listView;
	
	private PullToRefreshListView refreshListView;
	// true：下拉刷新，false：加载更多
	private boolean isRefreshing = true;
	/**
	 * Written by RefreshTask in the background and passed to the list in finishRefresh, so scroll
	 * loading stops once no next page is reported.
	 */
	private boolean hasMoreData = true;
	/**
	 * Read from the "isTab" intent extra; when true the left button opens the sliding menu and
	 * back needs a double press, otherwise both finish this activity.
	 */
	boolean isTab=false;
	/**
	 * Backing list shared with newsAdapter; it is changed only on the UI thread, each time
	 * followed by notifyDataSetChanged.
	 */
	List<NewsItem2> newsList;
	
	
	@Override
    protected void onCreate (Bundle savedInstanceState) {
		// Must come before super.onCreate, because views are found right after that call, so the
		// content view is already set there and window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        super.onCreate(savedInstanceState);   
        ActivityTracker.addActivity(this);
        activity=this;
        ActivityHelper.init(activity);
        
        Log.e("", "DrabeTroActions");
        
        TextView titleTextView=(TextView)findViewById(R.id.title_tv);
        titleTextView.setText(getString(R.string.ActionApp));
        TextView rightBtn = (TextView) findViewById(R.id.send_btn);      
        TextView leftBtn = (TextView) findViewById(R.id.cancel_btn);      
        leftBtn.setOnClickListener(this);  
        rightBtn.setOnClickListener(this);      
        isTab=getIntent().getBooleanExtra("isTab", false);
        // The right button is only shown in tab mode, where it opens the secondary sliding menu.
        if(isTab){
        	rightBtn.setVisibility(View.VISIBLE);;
        	ActivityHelper.setIconText(activity, rightBtn, R.string.txicon_rightmenu_btn);
        }else{
        	MyRelativeLayout  allLayout=(MyRelativeLayout)findViewById(R.id.all_layout);
        	allLayout.setActivity(activity);
        	rightBtn.setVisibility(View.GONE);
        }
        
        progressBar= (ProgressBar) findViewById(R.id.loading_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        emptyImage = (ImageView) findViewById(R.id.reload_imageView);
        emptyImage.setOnClickListener(this);
       
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
        // 不允许上拉加载
        refreshListView.setPullLoadEnabled(false);
        // 允许载入更多
        refreshListView.setScrollLoadEnabled(true);
        
        listView = refreshListView.getRefreshableView();
        listView.setDivider(null);
      
        // 设置下拉刷新监听器
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        	
        	// isRefreshing has to be set before execute because doInBackground reads it to pick
        	// the mode; without network, code 2 shows a toast and stops the animation.
        	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        		if (AppUtils.isNetworkAvailable(activity)) {
        			isRefreshing = true;
        			new RefreshTask().execute();
        		} else {
        			AppUtils.sendMessage(handler, 2);
        		}
        	}

        	// Same guard as the pull-down case, but false makes the task append the next page
        	// instead of replacing the list.
        	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        		if (AppUtils.isNetworkAvailable(activity)) {
        			isRefreshing = false;
        			new RefreshTask().execute();
        		} else {
        			AppUtils.sendMessage(handler, 2);
        		}
        	}

		});

        // 更新下拉刷新label
        updateLastUpdatedLabel();
        
        // 设置新闻条目单击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Reuses this activity's own intent, so its extras such as isTab travel to the
        		// detail screen along with the added contentid.
        		Intent intent = activity.getIntent();
        		// Assumes every list entry is a NewsArticle; any other NewsItem2 subtype would
        		// throw ClassCastException here.
        		intent.putExtra("contentid", ((NewsArticle) newsList.get(position)).getContentId());

        		intent.setClass(activity,DrabeTroActionDetail.class);
        		activity.startActivity(intent);
        		ActivityTransition.applyTransition(activity, 0);
        	}
        });
        
        newsList = new ArrayList<NewsItem2>();
       
        // The adapter holds newsList itself, so later clear/addAll calls followed by
        // notifyDataSetChanged are what update the screen.
        newsAdapter = new NewsListAdapter(activity, newsList);
		listView.setAdapter(newsAdapter);
        
		// Cached items are shown first so the list is not blank while the network refresh runs;
		// code 5 hides the progress bar and redraws.
		try{
			List<NewsItem2> localData=loadLocalNews();
			if (localData.size() > 0) {
				newsList.clear();
				newsList.addAll(localData);
				// 使用消息机制通知更新界面
				AppUtils.sendMessage(handler, 5);
			}
		}catch (Exception e) {
		}
        
        // Starts the refresh animation programmatically after a 500 ms delay and lets the listener
        // above run RefreshTask; without network, code 4 shows a toast and then code 3 shows the
        // empty image if nothing was cached.
        if (AppUtils.isNetworkAvailable(activity)) {
        	progressBar.setVisibility(View.VISIBLE);
        	// 下拉刷新
        	refreshListView.doPullRefreshing(true, 500);
        }else{
        	// 网络连接失败
        	AppUtils.sendMessage(handler, 4);
        }
    }
	
	  /**
	   * Codes: 2 = network lost during a refresh, 3 = refresh finished or no data, 4 = no network
	   * at start, 5 = cached data ready, 11 = auto-refresh after a long pause.
	   */
	  private Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
					refreshListView.onPullDownRefreshComplete();
					refreshListView.onPullUpRefreshComplete();
					updateLastUpdatedLabel();
					break;
				
				// 没有获取到数据
				case 3:
					// The reload image appears only when nothing at all is listed, so a failed
					// refresh keeps showing cached items.
					if (newsList.size() > 0) {
						progressBar.setVisibility(View.GONE);
						emptyImage.setVisibility(View.GONE);
					} else {
						progressBar.setVisibility(View.GONE);
						emptyImage.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
					// 通知界面更新显示空消息
					AppUtils.sendMessage(handler, 3);
					break;
				case 5:
					progressBar.setVisibility(View.GONE);
					emptyImage.setVisibility(View.GONE);
					newsAdapter.notifyDataSetChanged();
					break;
				// Falls through into default, which only breaks, so this has no further effect.
				case 11:
					// 自动下拉刷新
					refreshListView.doPullRefreshing(true, 50);
				default:
					break;
				}
			}
		};
		
		
		/**
		 * Runs both refresh modes off the UI thread; newsList is only changed and the adapter
		 * notified later in onPostExecute on the UI thread.
		 */
		private class RefreshTask extends AsyncTask<Void, Void, String[]> {
			/**
			 * Items for finishRefresh to add; null means the list stays as it is.
			 */
			private List<NewsItem2> toAdd;
			/**
			 * When true finishRefresh clears newsList before adding, which only the refresh mode
			 * sets.
			 */
			private boolean replace;
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String[] doInBackground(Void... params) {
				// Append mode: an empty result sets hasMoreData to false and leaves toAdd null; a
				// DataException is only printed, and finishRefresh still stops the animations.
				if (!isRefreshing) { // 加载更多
					// 检查是否有更多数据

					// 加载更多数据
					try {				
					   List<NewsItem2> localData=newsAdapter.loadMoreData(null);
					   Log.e("", "localData======newsListRefreshFoot==11=="+localData);
						if (!AppUtils.isEmpty(localData) && localData.size() > 0) {								
							toAdd = localData;
							CommentPage commentPage = ColumnDao.getPageInfo(activity, -1);
							hasMoreData = commentPage.hasNextPage();								
						} else {
							hasMoreData = false;									
						}

					} catch (DataException e) {
						e.printStackTrace();
					}
				}
				// Refresh mode compares the first fresh item with the first cached one: cached id
				// 120 and fresh id 125 replace the list, while equal ids leave replace, toAdd and
				// hasMoreData untouched. An empty cache always replaces, and empty fresh data or a
				// DataException posts code 3.
				try {
					if (isRefreshing) {
						List<NewsItem2> localData=loadLocalNews();
						List<NewsItem2> newsListRefreshFoot= newsAdapter.refreshData(null);
						CommentPage commentPage = ColumnDao.getPageInfo(activity, -1);    
						if(!AppUtils.isEmpty(newsListRefreshFoot)&&newsListRefreshFoot.size()>0){
							Log.e("", "localData======newsListRefreshFoot==you数据==");
							if(localData.size()>0){
								NewsArticle zero=(NewsArticle)newsListRefreshFoot.get(0);
								NewsArticle one=(NewsArticle)localData.get(0);
								if (zero.getContentId() != one.getContentId()){
									replace = true;
									toAdd = newsListRefreshFoot;
									hasMoreData =commentPage.hasNextPage();
									newsAdapter.setRefreshType(2);								
								} 
							}else{
								replace = true;
								toAdd = newsListRefreshFoot;
								hasMoreData =commentPage.hasNextPage();
								newsAdapter.setRefreshType(2);
							}
						}else{
							Log.e("", "localData======newsListRefreshFoot==没数据==");
							AppUtils.sendMessage(handler, 3);
						}		
					}
				} catch (DataException e) {
					Log.e("", "localData======newsListRefreshFoot==没数据==");
					AppUtils.sendMessage(handler, 3);
				}
				
				// The result is not used; onPostExecute only passes it on.
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				finishRefresh(result);
			}

			/**
			 * Runs on the UI thread. The list is changed before notify, both animations are
			 * stopped because one task serves both directions, and code 3 then hides the progress
			 * bar and shows the empty image only if the list is empty.
			 */
			protected void finishRefresh(String[] result) {
				if (replace) newsList.clear();
				if (toAdd != null) newsList.addAll(toAdd);
				// 通知界面更新新闻列表
				newsAdapter.notifyDataSetChanged();
				// 停止动画
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();

				refreshListView.setHasMoreData(hasMoreData);
				// 设置下拉刷新时label的文字
				updateLastUpdatedLabel();
				AppUtils.sendMessage(handler, 3);
				super.onPostExecute(result);
			}
		}

private void updateLastUpdatedLabel() {
	// The refresh label shows when the list was last refreshed, formatted by DateFormatter.
	String label = DateFormatter.format(System.currentTimeMillis());
	refreshListView.setLastUpdatedLabel(label);
}

@Override
protected int getLayoutId() {
	return R.layout.activity_home_actions;
}

public void onClick(View v) {
	 switch (v.getId()) {
     case R.id.cancel_btn:
       if(isTab){
    	   DrabeTro.getSlidingMenu().showMenu();
       }else{
       activity.finish();
		ActivityTransition.applyTransition(activity, 1);
       }
		
     	 break;
     case R.id.reload_imageView:
			// Same path as the first load, with a shorter 50 ms delay; the empty image is hidden
			// while the refresh runs.
			if (AppUtils.isNetworkAvailable(activity)) {
				progressBar.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
				
					// 下拉刷新
					refreshListView.doPullRefreshing(true, 50);
				
			} else {
				// 网络连接失败
				AppUtils.sendMessage(handler, 4);
			}
            break;
       // Only reachable in tab mode, since the button is hidden otherwise.
       case R.id.send_btn:
    	   DrabeTro.getSlidingMenu().showSecondaryMenu();
    	   break;
     }
	
}

/**
 * Expects a cached JSON object with a "time" string and a "data" array, and turns each element
 * into a NewsArticle carrying that time. A missing cache returns an empty list; a parse error
 * posts code 3 and returns whatever items were added before the failure. It is called from both
 * onCreate and the background task.
 */
public List<NewsItem2> loadLocalNews() {
	List<NewsItem2> localData =new ArrayList<NewsItem2>();
	try{
		String str=AppUtils.readCache(activity, "first_page_action_info");
		Log.e("", "localData=========="+str);
		if(!AppUtils.isEmpty(str)){
			JSONObject json=null;
			JSONArray dataList=null;
			String time=null;
			json=new JSONObject(str);
			time = json.getString("time");
			dataList =json.getJSONArray("data");
			int length=dataList.length();
			for(int i=0;i<length;i++){
				localData.add(new NewsArticle(dataList.getJSONObject(i),time));
			}	
			return localData;
		}
		
	}catch (Exception e) {
		AppUtils.sendMessage(handler, 3);
	}
	return localData;
}


@Override  
public void onPause() {  
       super.onPause();  
     // Stored in seconds so onResume can measure how long the screen was away.
     lastPauseTime= System.currentTimeMillis()/1000;
}

/**
 * Zero means no pause has been recorded since the last resume.
 */
private long lastPauseTime = 0;
@Override
protected void onResume() {
	if(lastPauseTime!=0){
		long nowTime=System.currentTimeMillis()/1000;
		// Paused at 1000 s and resumed at 1301 s gives 301 > 300, so code 11 auto-refreshes;
		// resuming at 1300 s does not. The reset makes each pause count once.
		if(nowTime-lastPauseTime>5*60){
			AppUtils.sendMessage(handler, 11);
		}
		lastPauseTime=0;
	}
	super.onResume();
}

@Override
protected void onDestroy() {
	// Removes the entry added in onCreate.
	ActivityTracker.removeActivity(this);
	System.gc();
	super.onDestroy();
}
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Tab mode asks for a second press before closing; otherwise back closes at once with the
	// closing transition.
	if (keyCode == KeyEvent.KEYCODE_BACK){
		if(isTab){
			confirmExit();
		}else{
		activity.finish();
				ActivityTransition.applyTransition(activity, 1);		
		}
	}
	// Consumes back; other keys get default handling.
	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
}
private long lastBackPressTime = 0;
public void confirmExit() {
	// First press at any time shows the toast and stores the time; a second press 1500 ms later
	// finishes, but one 2500 ms later only shows the toast again.
	if (System.currentTimeMillis() - lastBackPressTime > 2000) {
		AppUtils.showToast(activity, activity.getString(R.string.AgainToExit));
		lastBackPressTime = System.currentTimeMillis();
	} else {
		finish();
	}
}
}
