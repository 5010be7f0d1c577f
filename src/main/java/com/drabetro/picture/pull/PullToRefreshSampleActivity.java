/*
 * Shows a pull-to-refresh list of picture news, filled first from a cached first page and then
 * from the API on a background task. Refresh (mode 1) always requests page 1 and replaces the list
 * when items arrive; load-more (mode 2) requests the page after the field page and appends.
 * LoadTask fetches off the UI thread, and its onPostExecute applies the result and moves the page
 * counter. Tapping a picture puts the adapter's list in the static sharedItems and opens the
 * detail screen with the tapped position. The fromTab flag, read from the starting intent,
 * switches the title buttons and back key between sliding-menu actions and simply closing.
 */
package com.drabetro.picture.pull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroGroupPicsNewsDetail;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem3;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.picture.view.XListView;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullToRefreshSampleActivity extends Activity
		implements View.OnClickListener, XListView.IXListViewListener {
	private Activity activity;
	private ProgressBar progressBar;
	private ImageView imageBg;
	private XListView listView = null;
	private ItemAdapter adapter = null;
	/**
	 * Number of the last page shown; refresh resets it to 1 and each successful load-more adds
	 * one.
	 */
	private int page = 1;
	/**
	 * Static, so it outlives this activity; it is set to the adapter's own list just before the
	 * detail screen starts.
	 */
	public static LinkedList<NewsItem3> sharedItems;

	public static LinkedList<NewsItem3> getSharedItems() {
		return sharedItems;
	}

	public static void setSharedItems(LinkedList<NewsItem3> sharedItems) {
		PullToRefreshSampleActivity.sharedItems = sharedItems;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	/**
	 * This task is never executed, so its status stays PENDING and the first loadPage call is free
	 * to start a real task.
	 */
	LoadTask loadTask = new LoadTask(this, 1);
	/**
	 * Held in seconds, not milliseconds; 0 means no pause has been recorded since the last resume
	 * check.
	 */
	private long lastPauseTime = 0;
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrabeTro.setContext(this);
		setContentView(R.layout.pull_act_pull_to_refresh_sample);

		// Empty URIs and failed loads show the same placeholder. resetViewBeforeLoading clears a
		// recycled row's old picture, and RGB_565 uses 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.weibo_default_pic)
				.showImageOnFail(R.drawable.weibo_default_pic)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		activity = this;
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(getString(R.string.newsPics));

		TextView send_btn = (TextView) findViewById(R.id.send_btn);
		TextView cancel_btn = (TextView) findViewById(R.id.cancel_btn);

		cancel_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		ActivityHelper.init(this.activity);
		fromTab = getIntent().getBooleanExtra("isTab", false);
		if (fromTab) {
			send_btn.setVisibility(View.VISIBLE);
			ActivityHelper.setIconText(activity, send_btn,
					R.string.txicon_rightmenu_btn);

		} else {
			((MyRelativeLayout) findViewById(R.id.all_layout))
					.setActivity(activity);
			send_btn.setVisibility(View.GONE);
		}
		progressBar = (ProgressBar) findViewById(R.id.addHeadProgress);
		imageBg = (ImageView) findViewById(R.id.image_bg);
		progressBar.setVisibility(View.GONE);
		imageBg.setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// Cached items go into the adapter before it is attached, so the list shows something
		// while the network load runs.
		adapter = new ItemAdapter(this, listView);
		List<NewsItem3> cachedItems = loadCachedItems();
		adapter.addItems(cachedItems);
		listView.setAdapter(adapter);

		// The field page is still 1 here, so this is a plain refresh of the first page.
		loadPage(page, 1);
	}

	private void loadPage(int page, int mode) {
		// The started task is stored in the field, so a second load is not started while one runs.
		if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new LoadTask(this, mode);
			loadTask.execute(String.valueOf(page));
		} else if (mode == 1) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		lastPauseTime = System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lastPauseTime != 0) {
			// refresh when the screen was left for more than five minutes
			if ((System.currentTimeMillis() / 1000) - lastPauseTime > 5 * 60) {
				AppUtils.log("测试服务器");
				this.onRefresh();
			}

			// Reset so a later resume without a pause does not compare against a stale time; the
			// first resume after onCreate skips the check because onCreate already loaded.
			lastPauseTime = 0;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		loadPage(1, 1);
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced only when the load returns items, so a failed load-more
		// requests the same page next time.
		loadPage(page + 1, 2);
	}

	private class LoadTask extends AsyncTask<String, Integer, List<NewsItem3>> {
		private Activity activity = null;
		// 1 = refresh, 2 = load more
		private int mode = 1;

		protected void onPreExecute() {
		}

		public LoadTask(Activity activity, int mode) {
			super();
			this.activity = activity;
			this.mode = mode;
		}

		/**
		 * Returns null when fetchPage throws IOException; showResult then leaves the list as it
		 * is.
		 */
		protected List<NewsItem3> loadItems(String... params) {
			try {
				return fetchPage(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * A DataException from the API is caught and printed, so the caller gets the items
		 * collected so far, which is an empty list because they are added only after the call
		 * returns.
		 */
		public List<NewsItem3> fetchPage(String page) throws IOException {
			List<NewsItem3> newItems = new ArrayList<NewsItem3>();
			try {
				// The cache is read again here, off the UI thread, and serves only to compare
				// first ids.
				List<NewsItem3> cachedItems = loadCachedItems();
				int np = Integer.valueOf(page);
				List<NewsItem3> items = DrabeTro.getApi().getGroupPictureList(
						activity,
						np, "");
				if (np == 1) {
					// with a cache present, only take the first page if its first item changed
					if (cachedItems.size() > 0) {
						NewsItem3 firstItem = null;
						if (!AppUtils.isEmpty(items) && items.size() > 0) {
							firstItem = items.get(0);
							NewsItem3 firstCachedItem = cachedItems.get(0);
							// Example: cached first id "a" and server first id "a" give an empty
							// list, so showResult keeps the rows and just stops the header; a
							// server first id "b" takes the whole page.
							if (!firstItem.getId().equals(firstCachedItem.getId())) {
								newItems.addAll(items);
							}
						}
					} else {
						newItems.addAll(items);
					}
				} else {
					newItems.addAll(items);
				}
			} catch (DataException e) {
				e.printStackTrace();
			}
			return newItems;
		}

		@Override
		protected List<NewsItem3> doInBackground(String... params) {
			return loadItems(params);
		}

		@Override
		protected void onPostExecute(List<NewsItem3> result) {
			showResult(result);

		}

		/**
		 * Mode 1 replaces the list and resets the page counter to 1, but only when items arrived;
		 * an empty or null result keeps the current items and page. Mode 2 appends and advances the
		 * page counter, but only when items arrived. Each mode must
		 * stop its own loading indicator even when nothing arrived, or the header or footer keeps
		 * spinning.
		 */
		protected void showResult(List<NewsItem3> items) {
			if (mode == 1) {
				listView.setRefreshTime(DateFormatter.format(System
						.currentTimeMillis()));
				if (!AppUtils.isEmpty(items) && items.size() > 0) {
					page = 1;
					adapter.clearItems();
					adapter.addItems(items);
					adapter.notifyDataSetChanged();
				}
				listView.stopRefresh();
			} else if (mode == 2) {
				if (!AppUtils.isEmpty(items) && items.size() > 0) {
					page++;
					adapter.addItems(items);
					adapter.notifyDataSetChanged();
				}
				listView.stopLoadMore();
			}
		}
	}

	/**
	 * Holds its own LinkedList of items; the constructor arguments are not stored.
	 */
	public class ItemAdapter extends BaseAdapter {
		class ViewHolder {
			ScaleImageView pic;
			TextView title;
		}

		private LinkedList<NewsItem3> items = new LinkedList<NewsItem3>();

		public ItemAdapter(Context context, XListView listView) {
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows cannot be told apart by id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NewsItem3 item = this.items.get(position);
			ViewHolder holder = null;
			// Rows are recycled: a new row is inflated only when none is passed in, and its
			// ViewHolder is kept in the view tag so later binds skip the findViewById lookups.
			if (convertView == null) {

				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.pull_new_infos_list, null);

				holder = new ViewHolder();
				holder.pic = (ScaleImageView) convertView
						.findViewById(R.id.news_pic);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Width and height are set on every bind because a recycled view still holds the
			// previous item's size.
			holder.pic.setImageWidth(item.getWidth());
			holder.pic.setImageHeight(item.getHeight());
			// A new listener replaces the old one on each bind, so a recycled view opens the item
			// now at this position.
			holder.pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppUtils.isNetworkAvailable(activity)) {
						Intent intent = new Intent();
						// The extra carries the list position, not an item id; it indexes the same
						// list placed in sharedItems on the next line.
						intent.putExtra("contentid", position);
						setSharedItems(items);
						intent.setClass(activity,
								DrabeTroGroupPicsNewsDetail.class);
						activity.startActivity(intent);
						ActivityTransition.applyTransition(activity, 0);
					} else {
						AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
					}
				}
			});
			holder.title.setText(item.getTitle());
			// The image loader fills the view asynchronously using the options built in onCreate.
			imageLoader.displayImage(item.getImageUrl(), holder.pic,
					displayOptions);

			return convertView;
		}

		/**
		 * Appends without checking for duplicates; a refresh calls clearItems first so the list is
		 * replaced.
		 */
		public void addItems(List<NewsItem3> items) {
			this.items.addAll(items);
		}

		public void clearItems() {
			this.items.clear();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromTab) {
				handleBackPress();
			} else {
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			return true;
		}
		// Only back is reported as handled; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A first press, or one more than 2000 ms after the last, only shows a toast and records the
	 * time; example: presses at 10,000 and 11,500 ms are 1500 ms apart, so the second one closes
	 * the activity.
	 */
	public void handleBackPress() {
		if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
			AppUtils.showToast(activity, activity.getString(R.string.AgainToExit));
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	/**
	 * Expects cached JSON of the form {"time": ..., "data": [...]}, and every item gets the same
	 * time value. Any exception is printed and the items parsed before it are returned, so the
	 * result is never null and is empty when nothing is cached.
	 */
	public List<NewsItem3> loadCachedItems() {
		List<NewsItem3> items = new ArrayList<NewsItem3>();
		try {
			String content = AppUtils.readCache(activity,
					"first_page_group_info");
			if (!AppUtils.isEmpty(content)) {
				JSONObject json = new JSONObject(content);
				String time = json.getString("time");
				JSONArray jsonArray = json.getJSONArray("data");
				for (int i = 0, sz = jsonArray.length(); i < sz; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					items.add(new NewsItem3(item, time));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Set once in onCreate from the "isTab" extra; it decides the send button's visibility, the
	 * cancel button's action and the back key's behavior.
	 */
	boolean fromTab = false;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel_btn:
			// Opened from a tab, cancel reveals the sliding menu instead of closing the screen.
			if (fromTab) {
				DrabeTro.getSlidingMenu().showMenu();
			} else {
				finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			break;
		case R.id.send_btn:
			DrabeTro.getSlidingMenu().showSecondaryMenu();
			break;
		}
	}
}
