/*
 * Fragment that shows a special-topic news list under a header image gallery, with one dot per
 * slide. On creation it fills the list from a cached JSON copy and then starts a pull-down refresh
 * if the network is available. Pulling down and scrolling to the end both run DataLoadTask, which
 * either reloads the slides and the newest page or fetches the next page, and hands the results to
 * updateUi on completion. UI changes are routed through numbered handler messages. galleryList and
 * newsList are shared by the task, the handler and the click listeners, and resuming after more
 * than five minutes away starts a new refresh.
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
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.adapter.GalleryAdapter;
import com.drabetro.adapter.NewsListAdapter4;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.CommentPage;
import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.view.TopicGallery;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrabeTroSpTopic extends Fragment implements View.OnClickListener{
	
	private Activity activity;
	private PullToRefreshListView refreshView;
	/**
	 * Created lazily by getInstance; onDestroy clears it only while it still points at this
	 * fragment.
	 */
	private static DrabeTroSpTopic instance = null;
	private ListView listView;
	private NewsListAdapter4 newsAdapter;
	private ProgressBar loadingBar;
	private ImageView reloadView;
	private View headerView;
	private RelativeLayout galleryDescLayout;
	private LinearLayout pointLayout;
	private TextView titleView ;
	/**
	 * 图集
	 */
	public TopicGallery galleryView;
	/**
	 * Read by the gallery adapter, the dot row and both gallery listeners; DataLoadTask replaces
	 * it with the slides fetched from the API.
	 */
	List<NewsItem2> galleryList = new ArrayList<NewsItem2>();
	/**
	 * 当前图片位置
	 */
	public int currentPosition = 0;
	View rootView;
	/**
	 * 加载最新
	 */
	private boolean loadNewest = true;
	/**
	 * 是否有更多数据
	 */
	private boolean hasMoreData = true;
	/**
	 * Backs NewsListAdapter4; the same list object is changed in place, so the adapter sees every
	 * change once notifyDataSetChanged is called.
	 */
	List<NewsItem2> newsList;
	/**
	 * While false, initViews hides the send button.
	 */
	boolean showSendButton = false;

	public DrabeTroSpTopic() {
		
	}
	
	/**
	 * 实例化
	 */
	public static DrabeTroSpTopic getInstance() {
		if (instance == null) {
			instance = new DrabeTroSpTopic();
		}
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home_videos, container, false);
		ActivityTracker.addActivity(getActivity());
		activity = getActivity();
		ActivityHelper.init(activity);
		initViews();
		return rootView;
	}

	private void initViews() {
		TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
		titleTv.setText(getString(R.string.newsSpTopic));
		TextView send = (TextView) rootView.findViewById(R.id.send_btn);
		TextView cancel = (TextView) rootView.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(this);
		cancel.setBackgroundResource(R.drawable.top_navi_btn);
		send.setOnClickListener(this);
		if(!showSendButton){
			send.setVisibility(View.GONE);
		}
		loadingBar = (ProgressBar)rootView.findViewById(R.id.loading_progressBar);
		loadingBar.setVisibility(View.GONE);
		reloadView = (ImageView)rootView.findViewById(R.id.reload_imageView);
		reloadView.setOnClickListener(this);
		refreshView = (PullToRefreshListView)rootView.findViewById(R.id.lv_item_news);
		// Pull-up is switched off and scroll loading is on, so more items are fetched when the
		// list reaches its end, through onPullUpToRefresh with loadNewest false.
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);
		listView = refreshView.getRefreshableView();
		listView.setDividerHeight(1);
		listView.setDivider(getResources().getDrawable(R.drawable.news_list_line));
		headerView = LayoutInflater.from(activity).inflate(R.layout.gallery_topic_image, null);
		listView.addHeaderView(headerView);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(AppUtils.isNetworkAvailable(activity)){
					// loadNewest picks the branch in DataLoadTask.loadData: true reloads the
					// slides and the first page, false appends the next page.
					loadNewest = true;
					new DataLoadTask().execute();
				}else {
					// Code 2 shows a no-network toast and ends both refresh animations so the
					// header does not stay stuck.
					AppUtils.sendMessage(handler, 2);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(AppUtils.isNetworkAvailable(activity)){
					loadNewest = false;
					new DataLoadTask().execute();
				}else {
					AppUtils.sendMessage(handler, 2);	
				}
			}
		});
		// -----------------------更新时间-----------------------------------
		updateRefreshTime();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is the gallery header added with addHeaderView, so data rows start at
				// 1 and map to newsList index position-1; for example, tapping position 3 opens
				// newsList.get(2).
				if (position < 1) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("contentid", ((NewsItem) newsList.get(position-1)).getContentId());
				intent.setClass(activity, DrabeTroSpTopicDetail.class);
				Resources resource = (Resources) activity.getBaseContext().getResources();
				// The tapped row's title is recoloured with this secondary colour before the
				// detail screen opens.
				ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.text_secondtext_color);
				((TextView)view.findViewById(R.id.news_list_item_title)).setTextColor(csl);
				activity.startActivity(intent);
				ActivityTransition.applyTransition(activity, 0);
			}
		});
		newsList = new ArrayList<NewsItem2>();
		newsAdapter = new NewsListAdapter4(activity, activity, newsList,"");
		listView.setAdapter(newsAdapter);
		try {
			// Cached items are shown before the network refresh; code 5 hides the loading and
			// reload views and redraws the list.
			List<NewsItem2> newsItem = loadCachedList();
			if(newsItem.size()>0){
				newsList.clear();
				newsList.addAll(newsItem);
				AppUtils.sendMessage(handler,5);
			}
		} catch (Exception e) {
		}
		if(AppUtils.isNetworkAvailable(activity)){
			loadingBar.setVisibility(View.GONE);
			// Starts a pull-down refresh through the list view, which calls onPullDownToRefresh
			// and so a DataLoadTask; offline, code 4 shows a toast and then passes to code 8.
			refreshView.doPullRefreshing(true,500);
		}else {
			AppUtils.sendMessage(handler,4);
		}
	}
	
	private void updateRefreshTime() {
		String lastUpdateText = DateFormatter.format(System.currentTimeMillis());
		refreshView.setLastUpdatedLabel(lastUpdateText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			DrabeTro.getSlidingMenu().showMenu();
			break;
		case R.id.reload_imageView:
			if(AppUtils.isNetworkAvailable(activity)){
				loadingBar.setVisibility(View.GONE);
				reloadView.setVisibility(View.GONE);
				// Same refresh path as on creation, started by tapping the reload icon.
				refreshView.doPullRefreshing(true, 50);	
			}else {
				AppUtils.sendMessage(handler,4);	
			}
			break;
		case R.id.send_btn:
			DrabeTro.getSlidingMenu().showSecondaryMenu();
			break;
		default:
			break;
		}
	}
	
//-------------------------------头部图集-------------------------------
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the gallery listeners and the cached slides are applied again
		// each time the fragment starts.
		initGallery();
	}

	public void initGallery() {
		galleryView = (TopicGallery) headerView.findViewById(R.id.image_wall_gallery);
		// The gallery is a 16:9 strip of the screen width; for example, a width of 720 px gives
		// 720*9/16 = 405 px.
		int screenHeight = (DrabeTro.getScreenWidth()*9)/16;
		AppUtils.setViewHeight(galleryView,screenHeight);
		galleryDescLayout = (RelativeLayout)headerView.findViewById(R.id.iamge_dec_layout);
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 89.333336f,
				265.33334f, 0);

		MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300f,
				238.00003f, 0);

		// Builds a down/up event pair and passes it to onFling with a horizontal velocity of -800,
		// running the gallery's fling handling from code.
		galleryView.onFling(e, e1, -800, 0);

		pointLayout = (LinearLayout) headerView.findViewById(R.id.gallery_point_linear);
		titleView = (TextView)headerView.findViewById(R.id.txt_gallerytitle);
		galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Gallery positions index galleryList directly, because the gallery has no header
				// row.
				intent.putExtra("contentid",((NewsItem) galleryList.get(position)).getContentId());
				intent.setClass(activity, DrabeTroSpTopicDetail.class);
				activity.startActivity(intent);
				ActivityTransition.applyTransition(activity, 0);
			}
		});

		galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NewsItem itme = (NewsItem) galleryList.get(position);
				titleView.setText(itme.getTitle());
				// Keeps the title and the dot row in step with the slide the gallery settles on.
				updatePoint(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		galleryView.setVisibility(View.VISIBLE);
		galleryDescLayout.setVisibility(View.VISIBLE);
		// Cached slides are shown right away: code 1 rebuilds the adapter and the dots, and code 3
		// hides the gallery when the cache gave nothing.
		galleryList = loadCachedGallery();
		
		if(galleryList.size()>0){
			AppUtils.sendMessage(handler, 1);
		}else{
			AppUtils.sendMessage(handler, 3);
		}
	}

	public void updatePoint(int index) {
		View lastDot = (View) pointLayout.getChildAt(currentPosition);
		View currentDot = (View) pointLayout.getChildAt(index);
		// If either index has no dot, for example before code 1 has built the row, the method
		// returns and currentPosition stays unchanged.
		if (lastDot == null || currentDot == null) {
			return;
		}
		ImageView lastDotImg = (ImageView) lastDot;
		ImageView currentDotImg = (ImageView) currentDot;
		lastDotImg.setBackgroundResource(R.drawable.feature_point);
		currentDotImg.setBackgroundResource(R.drawable.feature_point_cur);
		currentPosition = index;
	}
	
	public List<NewsItem2> loadCachedGallery() {
		List<NewsItem2> homeGalleryList = new ArrayList<NewsItem2>();
	    try {
			// The cache holds a JSON object with a "time" string and a "data" array; each element
			// becomes a NewsItem stamped with that same time.
			String cachedGallery = AppUtils.readCache(activity, "first_page_special_info_slide");
			if (!AppUtils.isEmpty(cachedGallery)) {
				JSONObject obj = new JSONObject(cachedGallery);
				String time = obj.getString("time");
				JSONArray array = obj.getJSONArray("data");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					homeGalleryList.add(new NewsItem(array.getJSONObject(i), time));
				}
			}
		} catch (Exception e) {}
		// A read or parse failure is swallowed, so the result holds only the items parsed before
		// it, possibly none.
		return homeGalleryList;
	}
	
	public List<NewsItem2> loadCachedList() {
		   List<NewsItem2> cachedList = new ArrayList<NewsItem2>();
		    try {
				String cachedInfo = AppUtils.readCache(activity, "first_page_special_info");
				if (!AppUtils.isEmpty(cachedInfo)) {
					JSONObject obj = new JSONObject(cachedInfo);
					String time = obj.getString("time");
					JSONArray array = obj.getJSONArray("data");
					int length = array.length();
					for (int i = 0; i < length; i++) {
						cachedList.add(new NewsItem(array.getJSONObject(i), time));
					}
				}
			} catch (Exception e) {
				// On failure code 8 is posted, so the reload icon appears if nothing else is on
				// screen.
				AppUtils.sendMessage(handler, 8);
			}
			return cachedList;
	}
	
	
	/**
	 * Results are kept in latestItems or moreItems on the background thread and copied into
	 * newsList only in updateUi, which runs from onPostExecute; loadData returns null.
	 */
	private class DataLoadTask extends AsyncTask<Void, Void, String[]> {
		private List<NewsItem2> latestItems = null;
		private List<NewsItem2> moreItems = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String[] result) {
			updateUi(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return loadData(params);
		}

		protected String[] loadData(Void... params) {
			// Paging branch: a non-empty page is kept in moreItems and hasMoreData comes from the
			// stored page info; an empty page ends paging by setting hasMoreData to false.
			if (!loadNewest) {
				try {
					List<NewsItem2> items = newsAdapter.loadMore(null);
					if (!AppUtils.isEmpty(items) && items.size() > 0) {
						moreItems = items;
						CommentPage newNewPage = ColumnDao.getPageInfo(activity, -5);
						hasMoreData = newNewPage.hasNextPage();
					} else {
						hasMoreData = false;
					}
				} catch (DataException e) {
		            e.printStackTrace();
		        }
			} else {
				try {
					// galleryList is replaced on the background thread, and code 1 or 3 is posted
					// for the handler to apply; if the call throws, the finally block still loads
					// the news list.
					galleryList = DrabeTro.getApi().getTopicSlides(activity,"");
					if(galleryList.size()>0){
						AppUtils.sendMessage(handler, 1);
					}else{
						AppUtils.sendMessage(handler, 3);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally{
					try {
						// The cached list read here is compared with the fresh one by the first
						// item's content id.
						List<NewsItem2> newItem = loadCachedList();
						List<NewsItem2> items = newsAdapter.loadLatest(null);
						CommentPage newNewPage = ColumnDao.getPageInfo(activity, -5);
						if (!AppUtils.isEmpty(items) && items.size() > 0) {
							if(newItem.size()>0){
								NewsItem item1 = (NewsItem)items.get(0);
								NewsItem item2 = (NewsItem)newItem.get(0);
								int id1 = item1.getContentId();
								int id2 = item2.getContentId();
								// Equal first ids mean nothing new, so latestItems stays null and
								// updateUi keeps the current rows; for example, a cached first id
								// of 120 and a fresh one of 120 leave the list as it is, while 121
								// replaces it.
								if(id1 != id2){
									latestItems = items;
									hasMoreData = newNewPage.hasNextPage();
									newsAdapter.setLoadState(2);
								}
							}else{
								latestItems = items;
								hasMoreData = newNewPage.hasNextPage();
								newsAdapter.setLoadState(2);
							}
						} else {
							// Code 8 lets the handler show the reload icon when both lists are
							// empty.
							AppUtils.sendMessage(handler, 8);
						}
					} catch (DataException e) {
						AppUtils.sendMessage(handler, 8);
					}
				}
			}
			return null;
		}

		protected void updateUi(String[] result) {
			if (latestItems != null) {
				newsList.clear();
				newsList.addAll(latestItems);
			}
			if (moreItems != null) {
				newsList.addAll(moreItems);
			}
			// Both refresh animations are ended whichever direction started the task, and the
			// hasMoreData value set in loadData decides whether scroll loading stays on.
			newsAdapter.notifyDataSetChanged();
			AppUtils.sendMessage(handler, 8);
			refreshView.onPullDownRefreshComplete();
			refreshView.onPullUpRefreshComplete();
			refreshView.setHasMoreData(hasMoreData);
			updateRefreshTime();
			galleryView.setVisibility(View.VISIBLE);
			galleryDescLayout.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * Message codes come from the task, the refresh listeners, initViews, initGallery and
	 * onResume; each case below only updates views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				newsAdapter.notifyDataSetChanged();
				break;
			case 1:
				// Code 1 builds a new adapter over the current galleryList, then adds one dot per
				// slide with the first highlighted; a single slide hides the dot row.
				GalleryAdapter galleryViewAdapter = new GalleryAdapter(activity,activity, galleryList);
				galleryView.setAdapter(galleryViewAdapter);
				if(galleryList.size()>0){
					galleryView.setVisibility(View.VISIBLE);
					galleryDescLayout.setVisibility(View.VISIBLE);
				}else{
					galleryView.setVisibility(View.GONE);
					galleryDescLayout.setVisibility(View.GONE);
				}
				galleryViewAdapter.notifyDataSetChanged();
				pointLayout.removeAllViews();
				int count = galleryList.size();
				for (int i = 0; i < count; ++i) {
					ImageView point = new ImageView(activity);
					if (i == 0) {
						point.setBackgroundResource(R.drawable.feature_point_cur);
					} else {
						point.setBackgroundResource(R.drawable.feature_point);
					}
					pointLayout.addView(point);
				}
				if(galleryList.size()>0 && galleryList.size()==1){
					pointLayout.setVisibility(View.GONE);
				}else{
					pointLayout.setVisibility(View.VISIBLE);
				}
				// currentPosition starts again at the first slide, whose dot is highlighted above.
				currentPosition = 0;
				NewsItem item = (NewsItem)galleryList.get(currentPosition);
				titleView.setText(item.getTitle());
				break;
			case 2:
				AppUtils.showToast(activity,activity.getString(R.string.net_isnot_response));
				refreshView.onPullDownRefreshComplete();
				refreshView.onPullUpRefreshComplete();
				updateRefreshTime();
				break;
			case 3:
				if(galleryList.size()>0){
					galleryView.setVisibility(View.VISIBLE);
					galleryDescLayout.setVisibility(View.VISIBLE);
				}else{
					galleryView.setVisibility(View.GONE);
					galleryDescLayout.setVisibility(View.GONE);
				}
				break;
			case 4:
				AppUtils.showToast(activity,activity.getString(R.string.net_isnot_response));
				// Code 4 passes to code 8, so the reload icon appears when nothing was cached.
				AppUtils.sendMessage(handler,8);
				break;
			case 5:
				loadingBar.setVisibility(View.GONE);
				reloadView.setVisibility(View.GONE);
				newsAdapter.notifyDataSetChanged();
				break;
			case 6:
				loadingBar.setVisibility(View.GONE);
				reloadView.setVisibility(View.VISIBLE);
				break;
			case 8:
				// The reload icon appears only when both the news list and the gallery are empty;
				// otherwise both indicators are hidden.
				if(newsList.size()<=0&&galleryList.size()<=0){
					loadingBar.setVisibility(View.GONE);
					reloadView.setVisibility(View.VISIBLE);
				}else {
					loadingBar.setVisibility(View.GONE);
					reloadView.setVisibility(View.GONE);
				}
				break;
			case 11:
		    	refreshView.doPullRefreshing(true,50L);
				break;
			default:
				break;
			}
		};
	};
	private long pauseTime = 0;
	private long lastLoadTime = 0;
	
	@Override
	public void onPause() {
		super.onPause();
		AppUtils.log("保存");
		// Pause time is stored in whole seconds for the check in onResume.
		pauseTime = System.currentTimeMillis()/1000;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(galleryList.size()>0){
			galleryView.setVisibility(View.VISIBLE);
			galleryDescLayout.setVisibility(View.VISIBLE);
		}else{
			galleryView.setVisibility(View.GONE);
			galleryDescLayout.setVisibility(View.GONE);
		}
		if(pauseTime!=0){
	        long onResumeTime = System.currentTimeMillis()/1000;
	        long internalTime = onResumeTime-pauseTime;
	        // More than 300 seconds away posts code 11, which starts a pull refresh; for example,
	        // pausing at 1000 s and resuming at 1400 s gives 400 and refreshes, while resuming at
	        // 1200 s gives 200 and does not.
	        if(internalTime>5*60){
	        	AppUtils.sendMessage(handler,11);
	        }
			// Reset so that elapsed time is measured only from the most recent pause.
			pauseTime = 0;
		}
	}

	@Override
	public void onDestroy() {
		ActivityTracker.removeActivity(activity);
		// The shared instance is cleared only when it is this fragment, so a newer instance is
		// kept.
		if (instance == this) {
			instance = null;
		}
		System.gc();
		super.onDestroy();
	}

}
