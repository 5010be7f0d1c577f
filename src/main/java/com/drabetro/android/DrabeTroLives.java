/*
 * Shows a pull-to-refresh list of live news items. onCreate first fills the shared lives list from
 * a JSON cache, then starts a pull-down refresh that runs LoadTask. LoadTask fetches a page
 * through the adapter in the background and keeps the result until onPostExecute, where it changes
 * lives on the UI thread and settles the list's refresh state. The Handler turns numbered messages
 * into progress and reload-image visibility, toasts and refresh completion. Tapping an item opens
 * a detail screen, and resuming after more than 300 seconds paused refreshes again.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.LivesAdapter;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.LiveNews;
import com.drabetro.model.CommentPage;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ActivityTransition;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrabeTroLives extends DrabeTroAbscractActivity implements View.OnClickListener {
    private Activity activity;
    
    private ListView listView;
    LivesAdapter adapter;
    List<NewsItem2> lives;
    private PullToRefreshListView refreshListView;
    private ProgressBar loadingProgress;
    private ImageView reloadImage;
    /**
     * Set by the refresh listener just before each LoadTask is executed; loadLives reads it on the
     * background thread to choose between refresh and load-more.
     */
    private boolean refreshDown = true;
    /**
     * Written by loadLives and handed to setHasMoreData in refreshViews; an empty load-more page
     * sets it false, and a pull-down sets it again only when it replaces the list.
     */
    private boolean hasMoreData = true;
    boolean isTab = false;
    /**
     * Message codes: 3 shows the reload image only when lives is empty, 4 toasts and chains to 3,
     * 6 shows reload, 0 toasts, 2 toasts and ends both refresh states, 5 shows cached data, and 11
     * starts a pull-down refresh. Background code in loadLives posts here, so every view change
     * happens on the thread that created the Handler.
     */
    private Handler handler = new Handler ()
    {
        public void handleMessage(Message msg) 
        {
            // Every message hides the progress bar first, so each case only decides the reload
            // image and the list.
            loadingProgress.setVisibility(View.GONE);
            switch (msg.what)
            {
	            case 3:{
					if(lives.size()>0){
						loadingProgress.setVisibility(View.GONE);
						reloadImage.setVisibility(View.GONE);
					}else {
						loadingProgress.setVisibility(View.GONE);
						reloadImage.setVisibility(View.VISIBLE);
					}
					break;
				}
	            case 4:{
					AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
					// After the no-network toast, message 3 leaves a tappable reload image if
					// nothing was loaded from the cache.
					AppUtils.sendMessage(handler, 3);
					break;
				}
				case 6:{
					loadingProgress.setVisibility(View.GONE);
					reloadImage.setVisibility(View.VISIBLE);
					break;
				}
				case 0 :{
					AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
					break;
				}
				case 2:{
					AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
					// Both completions are called because the failed request may have come from
					// either direction.
					refreshListView.onPullDownRefreshComplete();
					refreshListView.onPullUpRefreshComplete();
	                updateLastUpdated();
					break;
				}
				case 5:{
					loadingProgress.setVisibility(View.GONE);
					reloadImage.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					break;
				} case 11:{
					refreshListView.doPullRefreshing(true, 50);
					break;
				}
            }
        }
    };
    
    /**
     * Runs one page load off the UI thread; refreshDown, set before execute(), picks pull-down
     * refresh or pull-up load-more. The result is always null, so the list change is held by the
     * task and applied to the shared lives list in onPostExecute.
     */
    private class LoadTask extends AsyncTask<Void, Void,String[]> {
    	/**
    	 * Stays null when nothing changed, and then onPostExecute leaves lives as it is.
    	 */
    	private List<NewsItem2> pendingLives;
    	/**
    	 * Set true only by the pull-down branch, so lives is cleared before the fresh page is
    	 * added; load-more only appends.
    	 */
    	private boolean replaceLives = false;
    	protected void onPreExecute(){
    		super.onPreExecute();
    	};
		@Override
		protected String[] doInBackground(Void... params) {
			return loadLives(params);
		}
		protected void onPostExecute(String[] result){
			if (pendingLives != null) {
				if (replaceLives) {
					lives.clear();
				}
				lives.addAll(pendingLives);
			}
			refreshViews(result);
		}
		//刷新数据
		protected void refreshViews(String[] result){
			adapter.notifyDataSetChanged();
			// Sent after notifyDataSetChanged so message 3 sees the updated size of lives.
			AppUtils.sendMessage(handler, 3);
			refreshListView.onPullDownRefreshComplete();
	        refreshListView.onPullUpRefreshComplete();
	        refreshListView.setHasMoreData(hasMoreData);
	        updateLastUpdated();
	        super.onPostExecute(result);
		}
		
		//加载数据
		protected String[] loadLives(Void ...params){
			if(!refreshDown){//上拉
				try {
					// Load-more keeps the new page here; it is appended to lives and the adapter
					// notified afterwards, in onPostExecute.
					List<NewsItem2> newLives = adapter.loadMore(null);
					if (!AppUtils.isEmpty(newLives) && newLives.size() > 0) {
						pendingLives = newLives;
						// Paging is read from the page info of -7, as for the pull-down refresh.
						CommentPage page = ColumnDao.getPageInfo(activity, -7);
		                hasMoreData = page.hasNextPage();
					}else{
						// An empty page leaves pendingLives null, so the list stays unchanged and
						// the footer reports no more data.
						hasMoreData = false;
					}
				} catch (DataException e) {
					// On failure only the trace is printed, so the list and hasMoreData keep their
					// previous state.
					e.printStackTrace();
				}
			}else{
				try {
					// The cache is read again only to compare its newest item with the newest
					// fetched item.
					List<NewsItem2> cachedLives =loadCachedLives();
					List<NewsItem2> freshLives = adapter.refresh(null);
					CommentPage page = ColumnDao.getPageInfo(activity, -7);
					int t = freshLives.size();
					if (!AppUtils.isEmpty(freshLives) && t > 0) {
						// Fetched items replace the list only when the first fetched key differs
						// from the first cached key; for example, if both first items have key
						// "a", lives and hasMoreData are left unchanged. Both casts need LiveNews
						// elements.
						if (cachedLives.size() > 0) {
							LiveNews newestFreshNews = (LiveNews) freshLives
									.get(0);
							LiveNews newestCachedNews = (LiveNews) cachedLives
									.get(0);

							if (!newestFreshNews.getKey().equals(
									newestCachedNews.getKey())) {
								pendingLives = freshLives;
								replaceLives = true;
				                hasMoreData = page.hasNextPage();
								adapter.setRefreshType(2);
							}
						} else {
							pendingLives = freshLives;
							replaceLives = true;
			                hasMoreData = page.hasNextPage();
							adapter.setRefreshType(2);
						}
					} else {
						// Nothing was fetched, so message 3 shows the reload image if the list is
						// still empty.
						AppUtils.sendMessage(handler, 3);
					}
				} catch (DataException e) {
					AppUtils.sendMessage(handler, 3);
				}
			}
			// The result is always null; refreshViews only passes it on.
			return null;
		}
	}
    private void updateLastUpdated() {
        String label = DateFormatter.format(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(label);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_videos;
    }
    /**
     * Pause time in seconds; 0 means no pause is pending for onResume.
     */
    private long pauseTime = 0L;
    
    @Override
	public void onClick(View v) {
		switch (v.getId()){
	    	case R.id.cancel_btn:{
	    		// As a tab, cancel opens the sliding menu instead of closing the screen.
	    		if(isTab){
	    			DrabeTro.getSlidingMenu().showMenu();
	    		}else{
	    			finish();
	    			ActivityTransition.applyTransition(activity, 1);
	    		}
				break;
			}
	    	case R.id.reload_imageView:{
	    		// Reload shows progress and starts the same pull-down refresh that onCreate uses;
	    		// without a network, message 4 toasts and brings back the reload image.
	    		if(AppUtils.isNetworkAvailable(activity)){
	    			loadingProgress.setVisibility(View.VISIBLE);
	    			reloadImage.setVisibility(View.GONE);
	    			refreshListView.doPullRefreshing(true, 50);
	    		}else {
	    			AppUtils.sendMessage(handler, 4);
	    		}
				break;
			}
	    	case R.id.send_btn:
				DrabeTro.getSlidingMenu().showSecondaryMenu();
	    		break;
		}
	}
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The window feature has to be requested before content is added, so this runs before
    	// super.onCreate, after which the views can be found.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        
        ActivityHelper.init(activity);
        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText(getString(R.string.newsLives));
        TextView send = (TextView) findViewById(R.id.send_btn);
        TextView cancel = (TextView) findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(this);
        send.setOnClickListener(this);
        isTab = getIntent().getBooleanExtra("isTab", false);
        if(isTab){
        	send.setVisibility(View.VISIBLE);
	        ActivityHelper.setIconText(activity,
	            send, R.string.txicon_rightmenu_btn);
        }else{
        	((MyRelativeLayout)findViewById(R.id.all_layout)).setActivity(activity);
        	send.setVisibility(View.GONE);
        }

        loadingProgress = (ProgressBar) findViewById(R.id.loading_progressBar);
        loadingProgress.setVisibility(View.VISIBLE);
        reloadImage = (ImageView) findViewById(R.id.reload_imageView);
        reloadImage.setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);

        // Load-more is started by scrolling to the end of the list instead of by a pull gesture.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);

        listView = refreshListView.getRefreshableView();
        listView.setDivider(this.getResources().getDrawable(R.drawable.news_list_line));

        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            // A new LoadTask is made for each refresh because an AsyncTask
                            // instance can be executed only once.
                            refreshDown = true;
                            new LoadTask().execute();
                        } else {
                            // Message 2 ends the pull state so the list does not stay stuck
                            // refreshing.
                            AppUtils.sendMessage(handler, 2);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    	if (AppUtils.isNetworkAvailable(activity)) {
                            refreshDown = false;
                            new LoadTask().execute();
                        } else {
                            AppUtils.sendMessage(handler, 2);
                        }
                    }
                });

        updateLastUpdated();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View view, int index,
			long id) {
		            if(AppUtils.isNetworkAvailable(activity)){
		                Intent intent = activity
		                        .getIntent();
		            	LiveNews news = (LiveNews) lives.get(index);
		                intent.putExtra("contentid", news.getContentId());
		                intent.setClass(activity, DrabeTroLivesDetail.class);
		
		                // Recolors the tapped title right away to mark the item as opened.
		                ColorStateList color = activity.getBaseContext().getResources().getColorStateList(R.color.text_secondtext_color);
		                TextView titleTextView = (TextView) view.findViewById(R.id.news_list_item_title);
		                titleTextView.setTextColor(color);
		                activity.startActivity(intent);
		                ActivityTransition.applyTransition(activity, 0);
		            }else {
						AppUtils.sendMessage(handler, 0);
					}
		        }
        });
        // The list and adapter exist before the first refresh, which onCreate starts only at its
        // end.
        lives= new ArrayList<NewsItem2>();
        adapter = new LivesAdapter(activity,
                lives);
        listView.setAdapter(adapter);
        try {
			// Cached items are shown first; message 5 hides the indicators and redraws the list.
			List<NewsItem2> liveList = loadCachedLives();
			if(liveList.size()>0){
				lives.clear();
				lives.addAll(liveList);
				AppUtils.sendMessage(handler, 5);
			}
		} catch (Exception e) {
		}
        if(AppUtils.isNetworkAvailable(activity)){
            loadingProgress.setVisibility(View.VISIBLE);
        	refreshListView.doPullRefreshing(true, 500);
        }else {
			AppUtils.sendMessage(handler, 4);
		}
    }
    /**
     * 首页直播数据缓存列表
     */
    public List<NewsItem2> loadCachedLives() {
    	// Returns an empty list when there is no cache or when it cannot be parsed.
    	List<NewsItem2> liveList = new ArrayList<NewsItem2>();
    	try {
			String cachedLives = AppUtils.readCache(activity, "first_page_live_info");
			if(!AppUtils.isEmpty(cachedLives)){
				JSONObject cachedLivesObj = new JSONObject(cachedLives);
				// The cache's single time value is given to every item built from its data array.
				String time = cachedLivesObj.getString("time");
				JSONArray dataArray = cachedLivesObj.getJSONArray("data");
				for (int i = 0, len = dataArray.length(); i < len; i++) {
					JSONObject newsObj = dataArray.getJSONObject(i);
					LiveNews banner = new LiveNews(newsObj, time);
					liveList.add(banner);
				}
			}
		} catch (Exception e) {
			// On a parse error, message 3 shows the reload image if the list is still empty.
			AppUtils.sendMessage(handler, 3);
		}
    	  return liveList;
	}
    
    @Override
    protected void onResume() {
        // Example: paused at 1000 s and resumed at 1400 s gives 400 > 300, so message 11
        // refreshes; resuming at 1200 s does not. The value is reset either way.
        if (pauseTime != 0L) {
            if (System.currentTimeMillis() / 1000 - pauseTime > 300L) {
                AppUtils.sendMessage(handler, 11);
            }
            pauseTime = 0L;
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();
    }
    
    private long lastBackTime = 0;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isTab){
				// As a tab, back goes through the double-press exit instead of closing the screen
				// at once.
				handleExit();
			}else{
		        activity.finish();
		        ActivityTransition.applyTransition(activity, 1);
			}
			return true;
		}
		// Only back is marked handled here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	public void handleExit(){
		// A first press, or one more than 2000 ms after the last, only toasts and records the
		// time; a second press inside that window finishes the activity.
		if ((System.currentTimeMillis() - lastBackTime) > 2000) {
			Toast.makeText(activity, activity.getString(R.string.AgainToExit),
					Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
