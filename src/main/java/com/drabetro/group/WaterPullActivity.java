/*
 * Shows news pictures as a two-column waterfall that grows as the user scrolls. loadData fills
 * groupItems either from a PicFetchThread, whose result arrives on the handler as message 1, or
 * from the cached first page, which posts message 2 on success or 3 when nothing can be shown. The
 * first batch builds the columns through initLayout and initColumns, after which loadPage places
 * items ten at a time with addItem, each into the currently shortest column.
 * WaterfallScrollListener pages through local items until endReached, then fetches the next
 * network page, and on each scroll loads or recycles pictures so that only rows near the viewport
 * hold images.
 */
package com.drabetro.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.android.DrabeTro;
import com.drabetro.db.ColumnDao;
import com.drabetro.model.CommentPage;
import com.drabetro.model.NewsItem3;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterPullActivity extends BtBaseActivity implements
		View.OnClickListener {
	private LazyScrollView scrollView;
	private LinearLayout container;
	private ArrayList<LinearLayout> columns;
	private Display display;
	private int columnWidth;
	/**
	 * Per column, the row window from firstVisible to lastVisible whose pictures are loaded;
	 * initLayout starts it at 0 and -1, and addItem moves lastVisible to each new row.
	 */
	private int[] lastVisible;
	private int[] firstVisible;
	/**
	 * Index of each column's last row, -1 while the column is empty, so the first item placed in a
	 * column becomes row 0.
	 */
	private int[] columnRowCount;
	int scrollHeight;
	private WaterfallScrollListener scrollListener;

	private final int columnCount = 2;
	/**
	 * Running pixel height of each column; findShortestColumn reads it to choose where the next
	 * item goes.
	 */
	private int[] columnHeights;
	private HashMap<Integer, String> flowUrls;

	private int pageSize = 10;
	/**
	 * False until a page has been placed; while false, a message 1 builds the layout, and
	 * afterwards a message 1 only places the next page.
	 */
	private boolean isLoading = false;
	private boolean refreshing = false;
	private int pageIndex = 0;
	/**
	 * Count of items placed so far; addItem uses it as the view id, and ceil(itemCount / 2.0) as
	 * the row index, so items 3 and 4 share row 2.
	 */
	private int itemCount = 0;
	private HashMap<Integer, FlowView> flowViews;
	private HashMap<String, GroupItemView> itemViews;
	private Context context;
	private ProgressBar progressBar;
	private ImageView bgImageView;
	/**
	 * Per column, maps a row index to the column's cumulative height at that row's bottom, which
	 * the scroll listener compares with the scroll position.
	 */
	private HashMap<Integer, Integer>[] columnRowHeights = null;

	private List<NewsItem3> groupItems = new ArrayList<NewsItem3>();
	public static boolean sReloadFlag = false;

	/**
	 * Runs on the main thread for messages from loadData and the fetch thread; every message first
	 * hides the dialog and the progress bar, so an empty result still clears them.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			progressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				List<NewsItem3> list = (List<NewsItem3>) msg.obj;
				// An empty or missing list adds nothing and leaves the current views as they are.
				if (!AppUtils.isEmpty(list) && list.size() > 0) {
					int size = list.size();
					for (int x = 0; x < size; x++) {
						groupItems.add(list.get(x));
					}
					progressBar.setVisibility(View.GONE);
					bgImageView.setVisibility(View.GONE);
					if (!isLoading) {
						initLayout();
						scrollView.setVisibility(View.VISIBLE);
						scrollView.setOnScrollListener(scrollListener);
					} else {
						// A refresh restarts placement at page 0; otherwise the new data is placed
						// as the page after the one last shown.
						if (refreshing) {
							pageIndex = 0;
							loadPage(pageIndex, pageSize);
						} else {
							loadPage(++pageIndex, pageSize);
						}
					}
				}

				break;
			// Message 2 comes from the cache path, where groupItems already holds the parsed data.
			case 2:
				initLayout();
				progressBar.setVisibility(View.GONE);
				bgImageView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				scrollView.setOnScrollListener(scrollListener);
				break;
			// Message 3 means no data could be shown; the background image stays visible as a tap
			// target that retries loadData.
			case 3: {
				bgImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				AppUtils.showToast(WaterPullActivity.this,
						getString(R.string.wrong_data_null));
				break;
			}
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		DrabeTro.setContext(this);
		setContentView(R.layout.water_fall_activity_index);
		showProgressDialog("正在加载...", true, null);
		TextView title = ((TextView) findViewById(R.id.title_tv));
		title.setText(getString(R.string.newsPics));
		TextView rightBtn = (TextView) findViewById(R.id.send_btn);
		TextView leftBtn = (TextView) findViewById(R.id.cancel_btn);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		ActivityHelper.init(this);
		// isTab decides the chrome: in tab mode the right button shows the menu icon and back
		// needs two presses; otherwise the root layout is given this activity and the right button
		// is hidden.
		isTab = getIntent().getBooleanExtra("isTab", false);
		if (isTab) {
			rightBtn.setVisibility(View.VISIBLE);
			ActivityHelper.setIconText(WaterPullActivity.this, rightBtn,
					R.string.txicon_rightmenu_btn);
		} else {
			((MyRelativeLayout) findViewById(R.id.all_layout))
					.setActivity(WaterPullActivity.this);
			rightBtn.setVisibility(View.GONE);
		}
		// The listener must exist before loadData runs, because the handler attaches it to the
		// scroll view once data arrives.
		scrollListener = new WaterfallScrollListener();
		scrollView = ((LazyScrollView) findViewById(R.id.waterfall_scroll));

		progressBar = (ProgressBar) findViewById(R.id.addHeadProgress);
		bgImageView = (ImageView) findViewById(R.id.image_bg);
		progressBar.setVisibility(View.VISIBLE);
		bgImageView.setVisibility(View.VISIBLE);

		bgImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog("正在加载...", true, null);
				loadData();

			}

		});
		loadData();

	}

	/**
	 * Resets isLoading so the next message 1 rebuilds the layout, then fetches page 1 from the
	 * network, or without a network parses the cached first page, whose JSON holds a time and a
	 * data array with one NewsItem3 per element.
	 */
	private void loadData() {
		isLoading = false;
		scrollView.getView();
		itemViews = new HashMap<String, GroupItemView>();
		if (AppUtils.isNetworkAvailable(this)) {
			new PicFetchThread(this, handler, 1).start();
		} else {
			try {
				String cacheGroupData = AppUtils.readCache(this,
						"first_page_group_info");
				if (!AppUtils.isEmpty(cacheGroupData)) {
					JSONObject jsonObject = new JSONObject(cacheGroupData);
					String time = jsonObject.getString("time");
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// Cached data replaces the items already held rather than appending to them.
					groupItems.clear();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						groupItems.add(new NewsItem3(jsonArray.getJSONObject(i),
								time));
					}
					if (groupItems.size() > 0) {
						bgImageView.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						AppUtils.sendMessage(handler, 2);
					} else {
						dismissProgressDialog();
						bgImageView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						AppUtils.sendMessage(handler, 3);
					}
				} else {
					dismissProgressDialog();
					bgImageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					AppUtils.sendMessage(handler, 3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each column gets half the display width. This must run before loadPage, since addItem writes
	 * into all the arrays reset here.
	 */
	private void initLayout() {
		display = getWindowManager().getDefaultDisplay();
		columnWidth = display.getWidth() / 2;
		columnHeights = new int[columnCount];
		context = this;
		flowViews = new HashMap<Integer, FlowView>();
		flowUrls = new HashMap<Integer, String>();
		columnRowHeights = new HashMap[columnCount];
		columnRowCount = new int[columnCount];
		lastVisible = new int[columnCount];
		firstVisible = new int[columnCount];
		for (int x = 0; x < columnCount; x++) {
			columnRowCount[x] = -1;
			lastVisible[x] = -1;
			columnRowHeights[x] = new HashMap<Integer, Integer>();
		}
		initColumns();
	}

	private void initColumns() {
		container = (LinearLayout) findViewById(R.id.waterfall_container);
		columns = new ArrayList<LinearLayout>();
		for (int i = 0; i < columnCount; i++) {
			LinearLayout column = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			column.setPadding(2, 2, 2, 2);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setLayoutParams(params);
			columns.add(column);
			container.addView(column);
		}

		// Places the current page into the new columns right away.
		loadPage(pageIndex, pageSize);
	}

	// The picture of a column's row: each row is one item view, its picture first.
	private static View rowPicture(LinearLayout column, int row) {
		// getChildAt gives null for a row the column does not have, and a child that is not an
		// item view also gives null, so the callers' instanceof checks skip both.
		View item = column.getChildAt(row);
		return item instanceof GroupItemView ? ((GroupItemView) item).getChildAt(0) : null;
	}

	private class WaterfallScrollListener implements LazyScrollView.OnScrollListener {

		/**
		 * Does nothing offline. Once endReached is set, it reads the stored page info from
		 * ColumnDao and fetches the page after its current one, which the handler then places as
		 * the next local page; before that, it places the next local page from groupItems.
		 */
		@Override
		public void onScrollToBottom() {
			if (AppUtils.isNetworkAvailable(WaterPullActivity.this)) {
				if (endReached) {
					isLoading = true;
					showProgressDialog(getString(R.string.loading), true, null);
					CommentPage page = ColumnDao.getPageInfo(WaterPullActivity.this, -2);
					new PicFetchThread(WaterPullActivity.this, handler,
							page.getCurrentPage() + 1).start();
				} else {
					loadPage(++pageIndex, pageSize);
				}
			}
		}

		@Override
		public void onScrollChanged2(int x, int y, int oldx, int oldy) {

			// scrollHeight is one screen; pictures are kept for rows within two screens above and
			// below y, so with 800 px screens at y = 2000 the kept band runs from 400 to 3600.
			scrollHeight = scrollView.getMeasuredHeight();

			// 只保留当前位置上下两屏内的图片，其余回收
			if (y > oldy) {
				// The window shifts only once the view is more than two screens down, and each
				// boundary moves by at most one row per scroll event in each column.
				if (y > (scrollHeight * 2)) {
					for (int i = 0; i < columnCount; i++) {
						LinearLayout column = columns.get(i);
						int offset = y + 2 * scrollHeight;
						int chidrenId = lastVisible[i];
						// Scrolling down: when the bottom of the last loaded row falls inside the
						// band, its picture loads and the window grows by one row, capped at the
						// column's last row.
						if (columnRowHeights[i].get(chidrenId) <= offset) {
							View child = rowPicture(columns.get(i), lastVisible[i]);
							if (child instanceof FlowView) {

								((FlowView) child).showImageAsync();
								lastVisible[i] = Math.min(chidrenId + 1,
										columnRowCount[i]);
							}
						}
						chidrenId = firstVisible[i];
						offset = y - 2 * scrollHeight;
						// A first row whose bottom has passed above the band is recycled and
						// dropped from the window.
						if (columnRowHeights[i].get(chidrenId) < offset) {
							View child = rowPicture(column, firstVisible[i]);
							if (child instanceof FlowView) {
								FlowView firstChild = (FlowView) child;

								firstChild.recycle();
								firstVisible[i] += 1;

							}
						}
					}
				}
			} else {
				if (y > (scrollHeight * 2)) {
					for (int i = 0; i < columnCount; i++) {
						LinearLayout column = columns.get(i);
						int offset = y + 2 * scrollHeight;
						int chidrenId = lastVisible[i];
						// Scrolling up mirrors this: the last row now below the band is recycled,
						// and the first row back inside the band is loaded, with firstVisible kept
						// at 0 or above.
						if (columnRowHeights[i].get(chidrenId) > offset) {
							View child = rowPicture(column, lastVisible[i]);
							if (child instanceof FlowView) {
								FlowView lastChild = (FlowView) child;

								lastChild.recycle();
								lastVisible[i] -= 1;

							}
						}

						chidrenId = firstVisible[i];
						offset = y - 2 * scrollHeight;
						if (columnRowHeights[i].get(chidrenId) >= offset) {
							View child = rowPicture(column, firstVisible[i]);
							if (child instanceof FlowView) {

								((FlowView) child).showImageAsync();
								firstVisible[i] = Math.max(chidrenId - 1, 0);
							}
						}
					}
				}
			}

			// Within the first screen, the pictures of the top three rows of each column are
			// reloaded, since the window logic above never runs there.
			if (y < scrollHeight) {
				for (int i = 0; i < columnCount; i++) {
					LinearLayout column = columns.get(i);
					for (int z = 0; z < 3; z++) {
						View child = rowPicture(column, z);
						if (child instanceof FlowView) {
							FlowView firstChild = (FlowView) child;
							firstChild.showImageAsync();
						}
					}
				}
			}

		}

		@Override
		public void onScrollMiddle() {

		}

		@Override
		public void onScrollToTop() {

		}

	}

	boolean endReached = false;

	/**
	 * Places items from pageIndex * pageSize up to just before (pageIndex + 1) * pageSize,
	 * stopping at the end of groupItems; page 1 with 25 items places indices 10 to 19. A page that
	 * starts past the end places nothing and leaves endReached as it was.
	 */
	private void loadPage(int pageIndex, int pageSize) {
		int start = pageIndex * pageSize;
		int size = groupItems.size();
		for (int i = start; i < (pageIndex + 1) * pageSize && i < size; i++) {
			itemCount++;
			addItem(groupItems.get(i), (int) Math.ceil(itemCount / 2.0),
					itemCount);
			// endReached is set when the page's last slot is filled, or when the final item is
			// placed. The next bottom scroll then fetches from the network instead of
			// paging locally.
			if (i == (pageIndex + 1) * pageSize - 1 || i == size - 1) {
				// isLoading is set as well, so the next message 1 is treated as more data rather
				// than as a first load.
				endReached = true;
				isLoading = true;
			} else {
				endReached = false;
			}
		}

	}

	/**
	 * coordinateY is the row index given to the picture, and idIndex is its view id and its key in
	 * flowUrls and flowViews.
	 */
	private void addItem(NewsItem3 newsItem, int coordinateY, int idIndex) {
		FlowView child = new FlowView(context);
		child.setRowIndex(coordinateY);
		child.setId(idIndex);
		FlowTag flowTag = new FlowTag();
		flowTag.setFlowId(idIndex);
		flowTag.setImageUrl(newsItem.getImageUrl());
		flowTag.setNewsItem(newsItem);
		flowTag.setItemWidth(columnWidth);
		child.setFlowTag(flowTag);
		int srcHeight = newsItem.getHeight();
		int srcWidth = newsItem.getWidth();
		// A missing width or height falls back to a 140 by 105 shape, which also keeps the
		// division below from dividing by zero.
		if (srcWidth == 0 || srcHeight == 0) {
			srcHeight = 105;
			srcWidth = 140;
		}
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		// Scales the source to the column width while keeping its aspect ratio, in integer pixels:
		// a width of 360 with an 800 by 600 source gives 360 * 600 / 800 = 270.
		int realHeight = child.getFlowTag().getItemWidth() * srcHeight / srcWidth;
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(child.getFlowTag().getItemWidth(),
					realHeight);
		} else {
			layoutParams.height = realHeight;
			layoutParams.width = child.getFlowTag().getItemWidth();
		}
		child.setAdjustViewBounds(true);
		child.setLayoutParams(layoutParams);

		String url = child.getFlowTag().getImageUrl();
		int minColumnIndex = findShortestColumn(columnHeights);
		child.setColumnIndex(minColumnIndex);
		GroupItemView groupItemView = new GroupItemView(WaterPullActivity.this);
		FlowTag groupTag = new FlowTag();
		groupTag.setFlowId(idIndex);
		groupTag.setImageUrl(newsItem.getImageUrl());
		groupTag.setNewsItem(newsItem);
		groupTag.setItemWidth(columnWidth);
		groupItemView.setFlowTag(groupTag);
		groupItemView.setText_company(newsItem.getTitle());
		groupItemView.setLogo(child);
		// Keyed by the news id, so a repeated id replaces the earlier entry.
		itemViews.put(String.valueOf(newsItem.getId()), groupItemView);
		// The column's running height adds the item view's measured height: its picture at
		// realHeight plus the title.
		groupItemView.measure(
				View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		columnHeights[minColumnIndex] += groupItemView.getMeasuredHeight();
		columns.get(minColumnIndex).addView(groupItemView);
		flowUrls.put(child.getId(), url);
		flowViews.put(child.getId(), child);
		// The new item becomes the column's last row; its cumulative bottom is recorded for the
		// scroll listener, and lastVisible moves to it because its picture starts loading at once.
		columnRowCount[minColumnIndex] += 1;
		columnRowHeights[minColumnIndex].put(columnRowCount[minColumnIndex],
				columnHeights[minColumnIndex]);
		lastVisible[minColumnIndex] = columnRowCount[minColumnIndex];
		child.loadImageAsync();
	}

	/**
	 * The strict comparison keeps the lowest index on ties: heights of 300 and 300 give 0, while
	 * 400 and 250 give 1.
	 */
	private int findShortestColumn(int[] columnHeights) {
		int length = columnHeights.length;
		int minIndex = 0;
		for (int i = 0; i < length; i++) {
			if (columnHeights[i] < columnHeights[minIndex]) {
				minIndex = i;
			}
		}
		return minIndex;
	}

	boolean isTab = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In tab mode, back needs a second press to exit; otherwise one press finishes the
		// activity.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isTab)
				exitOnBackPress();
			else
				finish();
			return true;
		}
		// Only the back key is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private long lastBackPressTime = 0;

	public void exitOnBackPress() {

		// lastBackPressTime starts at 0, so the first press always shows the toast, and a second
		// press within 2000 ms of it finishes.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			// 两秒内未再次按下，提示再按一次退出
			Toast.makeText(WaterPullActivity.this,
					getString(R.string.AgainToExit), Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// 点击了第二次，结束程序
			finish();

		}

	}

	@Override
	public void onClick(View v) {
		// Only cancel_btn is handled: in tab mode it opens the sliding menu, otherwise it closes
		// the screen; send_btn is registered too but has no case here.
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (isTab)
				DrabeTro.getSlidingMenu().showMenu();
			else
				finish();
			break;
		}
	}
}
