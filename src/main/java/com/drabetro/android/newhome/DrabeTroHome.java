/*
 * Home screen fragment that shows one pager page per "used" column from the local column store,
 * with a tab strip above and an editing panel of two drag grids that move columns between the used
 * and unused lists. onCreateView measures the screen and calls initViews, which loads both lists,
 * appends a live column with id -1 when the channel list has an "app:live" entry and no such
 * column exists, binds the grids, and builds the pager through initViewPager. Each page change
 * picks a sliding menu mode and touch mode and keeps them in menuMode and touchMode, so
 * restoreTouchMode can reapply them after the menu buttons turn sliding off. ColumnAdapter reads
 * usedColumns directly, so that list must match the pages whenever the pager is rebuilt.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.config.AppConfig;
import com.drabetro.db.ColumnDao;
import com.drabetro.model.ChannelInfo;
import com.drabetro.model.Column;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;
import com.drabetro.view.drag.ColumnFragment;
import com.drabetro.view.drag.DragAdapter;
import com.drabetro.view.drag.DragGridView;
import com.drabetro.view.drag.DragHelper;
import com.drabetro.view.drag.MyColumnFragment;
import com.himi.kmtv.activity.R;
import com.slidingmenu.lib.SlidingMenu;
import com.utils.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pager touch listener, grid item click listener and button click listener; each
 * handler switches on the view id.
 */
public class DrabeTroHome extends Fragment implements View.OnTouchListener,
		AdapterView.OnItemClickListener ,View.OnClickListener{

	View rootView;
	private TextView titleView;
	// viewpager
	private ColumnAdapter pagerAdapter;
	// tag pager
	private TabPageIndicator indicator;

	private ViewPager viewPager;

	Activity activity;

	SlidingMenu slidingMenu;
	
	private RelativeLayout columnListLayout;
	
	private RelativeLayout columnChangeLayout;

	/**
	 * Column class passed to the store: initialFlag (0) loads the unused columns and initialFlag +
	 * 1 (1) loads the used ones.
	 */
	private final int initialFlag = 0;

	/**
	 * Columns shown as pager pages, in page order; replaced with the store's list in initViews and
	 * change_column_down, and edited in place by onItemClick.
	 */
	List<Column> usedColumns = new ArrayList<Column>();

	List<Column> unusedColumns = new ArrayList<Column>();

	private UserInfo userAccount;

	/**
	 * Position of the page last marked visible; onPageSelected hides this page before moving to
	 * the new one.
	 */
	private int currentIndex = 0;

	private int currentColumnId = 0;

	private String firstPageName;

	ArrayList<ChannelInfo> channels;

	private long lastUpdateTime = 0;

	private String extraParam = "";

	private DisplayMetrics metrics;

	private RelativeLayout headLayout;

	/**
	 * Mode and touch mode chosen for the current page; restoreTouchMode reapplies them after
	 * disableSlidingMenu.
	 */
	private int menuMode = SlidingMenu.LEFT_RIGHT;

	private int touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;

	/**
	 * Read when the fragment is constructed, which is before onCreateView stores the measured
	 * width.
	 */
	private int screenWidth = DrabeTro.getScreenWidth();

	/**
	 * Same list object as usedColumns, not a copy, so in-place edits show through it.
	 */
	public static List<Column> sharedColumns;

	public static ViewPager sharedViewPager;
	
    private DragGridView useGrid;
    private DragGridView unuseGrid;
    
    private DragAdapter useAdapter;
    private DragAdapter unuseAdapter;

	public DrabeTroHome() {

	}

	private static DrabeTroHome instance;

	/**
	 * Lazily creates one shared fragment; onDestroy clears the field only when the destroyed
	 * fragment is this instance.
	 */
	public static DrabeTroHome getInstance() {
		if (instance == null) {
			instance = new DrabeTroHome();
		}
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.centerview_layout_new_tabindicator,
				container, false);

		// Filled by getMetrics below and then published as the app-wide screen size, which
		// initViewPager reads for the tab width.
		metrics = new DisplayMetrics();

		ActivityTracker.addActivity(getActivity());

		activity = getActivity();

		DrabeTro.setHomeFragment(this);
		//初始化
		DragHelper.init(activity);

		slidingMenu = DrabeTro.getSlidingMenu();

		userAccount = AppUtils.getUserInfo(activity);

		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		DrabeTro.setScreenHeight(metrics.heightPixels);

		DrabeTro.setScreenWidth(metrics.widthPixels);

		initViews();

		return rootView;
	}

	private void initViews() {

		View titleBarView = rootView.findViewById(R.id.titleBar);

		// Ignored views keep drags on the title bar and head layout from opening the sliding menu.
		slidingMenu.addIgnoredView(titleBarView);

		titleView = (TextView) rootView.findViewById(R.id.title_tv);

		TextView leftButton = (TextView) rootView.findViewById(R.id.cancel_btn);

		leftButton.setBackgroundResource(R.drawable.top_navi_btn);

		ActivityHelper.init(activity);

		TextView rightButton = (TextView) rootView.findViewById(R.id.send_btn);

		leftButton.setOnClickListener(this);

		rightButton.setOnClickListener(this);

		rightButton.setBackgroundResource(R.drawable.top_right_home);

		// Falls back to the string resource when the home page name is empty; loadFirstPageName
		// repeats this by reading the user info again.
		String firstPageNameTemp = userAccount.getHomePage().getName();

		if (!AppUtils.isEmpty(firstPageNameTemp)) {

			firstPageName = String.valueOf(firstPageNameTemp);

		} else {

			firstPageName = getString(R.string.myFirstPage);
		}
		titleView.setText(getString(com.valvolia.lib.R.string.app_name));

		headLayout = (RelativeLayout) rootView.findViewById(R.id.head_layout);

		slidingMenu.addIgnoredView(headLayout);
		
		//layout 的初始化
		columnListLayout = (RelativeLayout) rootView.findViewById(R.id.column_listview_layout);
		columnChangeLayout = (RelativeLayout) rootView.findViewById(R.id.column_change_layout);
		rootView.findViewById(R.id.change_column_down).setOnClickListener(this);
		rootView.findViewById(R.id.change_column_up).setOnClickListener(this);

		//初始化 拖拽 布局,及俩表
        useGrid = (DragGridView) rootView.findViewById(R.id.gridview_use);
		// Both grids lay out five columns per row.
		useGrid.setNumColumns(5);
		unuseGrid = (DragGridView) rootView.findViewById(R.id.gridview_unuse);
		unuseGrid.setNumColumns(5);
		useGrid.setItemClickListener(this);
		unuseGrid.setItemClickListener(this);

		loadFirstPageName();

		usedColumns = getColumns(initialFlag + 1); // 本地获取数据

		unusedColumns = getColumns(initialFlag);
		
		channels = DrabeTro.getChannelList();
		// 添加直播的栏目
		boolean liveExist = false;
		// The live column is recognised only by id -1, the id given to it below.
		for(int i=0; i < usedColumns.size(); i++){
			
			if(usedColumns.get(i).getId() == -1){
				
				liveExist = true;
				
				break;
			}
		}
		// 是否添加直播栏目
		if( !liveExist) {
			
			// Takes the first channel whose url is "app:live", ignoring case; sort and order put
			// it last, e.g. with 4 used columns both become 5. Storing it means the next load
			// already has it, so it is not added twice.
			for(int j = 0; j < channels.size() ; j++ ){
				
				if(channels.get(j).getUrl().equalsIgnoreCase("app:live")){

					Column col = new Column();
					
					col.setId(-1);
					col.setName(channels.get(j).getName());
					col.setType(1);
					col.setStatus(1);
					col.setDescription("");
					col.setUrl("");
					col.setSort(usedColumns.size() + 1 );
					col.setOrder(usedColumns.size() + 1 );
					usedColumns.add(col);
					// 添加后 本地进行操作数据
		    		ColumnDao.addColumn(activity, col);
					break;
				}
			}
			
		}
		
		useAdapter = new DragAdapter(activity, usedColumns, initialFlag + 1);
		
        useGrid.setAdapter(useAdapter);

		unuseAdapter = new DragAdapter(activity, unusedColumns, initialFlag);
		
		unuseGrid.setAdapter(unuseAdapter);

		setSharedColumns(usedColumns);
		// 获取viewpagers
		viewPager = (ViewPager) rootView.findViewById(R.id.newViewPager);
		setSharedViewPager(viewPager);
		// ViewPager raises limits below 1 to 1, so one page on each side stays alive.
		viewPager.setOffscreenPageLimit(0);
		// Any touch on the pager reapplies the saved mode; onTouch returns false so the pager
		// still scrolls.
		viewPager.setOnTouchListener(this);
		// 初始化
		initViewPager();

		// 回复滑屏
		slidingMenu.setTouchModeAbove(touchMode);

		slidingMenu.setMode(menuMode);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {

				// Any failure while switching pages falls back to the first page.
				try {

					if (currentIndex != position) {

						// getItem builds a fragment when fragmentCache has no live entry for the
						// position.
						pagerAdapter.getItem(currentIndex)
								.setUserVisibleHint(false);
					}

					currentIndex = position;

					pagerAdapter.getItem(currentIndex).setUserVisibleHint(true);

					indicator.setCurrentItem(currentIndex);
					
					firstPageName = usedColumns.get(position).getName();
					
					// Message 0 makes the handler reapply the name and the current item on the
					// main thread.
					AppUtils.sendMessage(handler, 0);
					
					int max_position = usedColumns.size();
					
					// With 5 columns: position 0 gives LEFT with full-screen touch, position 4
					// gives RIGHT with full-screen touch, position 2 gives LEFT_RIGHT with touch
					// off. With one column, position 0 takes the first branch.
					if(position == 0){//第一个页面
						
						menuMode = SlidingMenu.LEFT;
						
						touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
						
					}else if( position == max_position -1 ){
						
						menuMode = SlidingMenu.RIGHT;
						
						touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
						
					}else{
						
						menuMode = SlidingMenu.LEFT_RIGHT;
						
						touchMode = SlidingMenu.TOUCHMODE_NONE;
					}
					AppUtils.log("defaultTouchMode"+touchMode);
					
					slidingMenu.setTouchModeAbove(touchMode);
					
					slidingMenu.setMode(menuMode);
					
				} catch (Exception e) {
					
					currentIndex = 0;

					indicator.setCurrentItem(currentIndex);

					indicator.refresh();

					viewPager.setCurrentItem(currentIndex);

				}

				pagerAdapter.notifyDataSetChanged();

				usedColumns.get(position).getId();

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				AppUtils.log("arg0+arg0" + arg0);
			}
		});
		
		// Checks the network off the main thread and posts 5 or 4; the handler's switch handles
		// only 0, so both reach its default branch.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				if (AppUtils.isNetworkAvailable((Context) activity)) {
					
					AppUtils.sendMessage(handler, 5);
					
				}else {
					
					AppUtils.sendMessage(handler, 4);
				}
			}
		}).start();
		
		
	}

	private void initViewPager() {

		// Tab width is a quarter of the screen less 32 dp, e.g. 1080 px wide with dip2px giving 96
		// px yields (1080 - 96) / 4 = 246.
		int vpwith = (DrabeTro.getScreenWidth() - DisplayUtil.dip2px(getActivity(), 32.0F)) / 4;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				usedColumns.size() * vpwith, LinearLayout.LayoutParams.MATCH_PARENT);
		currentIndex = 0;
		if (viewPager.getAdapter() != null) {
			// The old columns' pages sit in the child manager under the same position tags; they
			// go, so that the new adapter makes pages for the new columns.
			viewPager.setAdapter(null);
			FragmentManager childManager = getChildFragmentManager();
			FragmentTransaction removal = childManager.beginTransaction();
			for (Fragment page : childManager.getFragments()) {
				if (page != null) {
					removal.remove(page);
				}
			}
			// Runs at once, so the old pages are gone before the new adapter looks up fragments by
			// tag.
			removal.commitNowAllowingStateLoss();
		}
		// The constructor builds one page entry per current used column.
		pagerAdapter = new ColumnAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		
		// With more than one page the first page allows only the left menu, matching
		// onPageSelected's position 0 case; with one page both sides are allowed.
		if( usedColumns.size() <= 1 ){
			
			menuMode = SlidingMenu.LEFT_RIGHT;

			touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
			
		}else{
			
			menuMode = SlidingMenu.LEFT;

			touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
			
		}
		slidingMenu.setMode(menuMode);

		slidingMenu.setTouchModeAbove(touchMode);
		
		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		// The strip is one tab width per column, e.g. 6 columns at 246 px give 1476 px, so it can
		// be wider than the screen.
		params.width = usedColumns.size() * vpwith;
		indicator.setLayoutParams(params);

		// The indicator is bound to the pager before initTabs lays out the tabs.
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(currentIndex);
		indicator.refresh();
		indicator.initTabs(activity, currentIndex, vpwith);
		viewPager.setCurrentItem(currentIndex);
	}

	private void loadFirstPageName() {

		String firstPageNameTemp = AppUtils.getUserInfo(
				activity).getHomePage().getName();
		if (!AppUtils.isEmpty(firstPageNameTemp)) {

			firstPageName = firstPageNameTemp;

		} else {

			firstPageName = getString(R.string.myFirstPage);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		ActivityTracker.removeActivity(getActivity());
		if (instance == this) {
			instance = null;
		}
		System.gc();
		super.onDestroy();
	}

	public void setFirstPageName(String name) {
		firstPageName = name;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// When the menu is already shown the saved mode is restored, otherwise touch is turned
		// off; showMenu runs in both cases.
		case R.id.cancel_btn://左侧菜单
			
			if( slidingMenu.getMenu().isShown() ){
				restoreTouchMode();//已经显示了。这个时候表示关闭了
			}else{
				disableSlidingMenu();//关闭
			}
			slidingMenu.showMenu();
			break;
		case R.id.send_btn://右侧菜单
			if( slidingMenu.getSecondaryMenu().isShown() ){
				restoreTouchMode();//已经显示了。这个时候表示关闭了
			}else{
				disableSlidingMenu();//关闭
			}
			slidingMenu.showSecondaryMenu();
			break;
		case R.id.change_column_down:
			
			// Reloads both lists from the store, so edits made since the last save are dropped;
			// new adapters start with changed false.
			usedColumns = getColumns(initialFlag + 1); // 本地获取数据
			unusedColumns = getColumns(initialFlag);
			// 加载使用过得栏目
			useAdapter = new DragAdapter(activity, usedColumns, initialFlag + 1);
            useGrid.setAdapter(useAdapter);
            unuseAdapter = new DragAdapter(activity, unusedColumns, initialFlag);
            unuseGrid.setAdapter(unuseAdapter);
            useAdapter.changed = false;
            unuseAdapter.changed = false;
            columnListLayout.setVisibility(View.GONE);
            columnChangeLayout.setVisibility(View.VISIBLE);
            Log.e("", "change_column   change_column_down==End=");
            
			break;
		case R.id.change_column_up://数据发生变化
			
			Log.e("", "change_column   change_column_up==End="+ (useAdapter.changed || unuseAdapter.changed));
			// Only saves and rebuilds when a grid reported a change; onItemClick edits usedColumns
			// in place, so the rebuilt pager sees those moves.
			if( useAdapter.changed|| unuseAdapter.changed){
				currentIndex = 0;
				if(useAdapter.changed){
					useAdapter.save();
				}
				if(unuseAdapter.changed){
					unuseAdapter.save();
				}
				// Republishes the list and rebuilds the pager, which restarts at page 0.
				setSharedColumns(usedColumns);

				initViewPager();

				firstPageName = usedColumns.get(currentIndex).getName();
				currentColumnId = usedColumns.get(
						currentIndex).getId();

				setFirstPageName(firstPageName);
			}else{
				AppUtils.log("没有变化的王小明还是那样帅");
			}
			columnListLayout.setVisibility(View.VISIBLE);
			columnChangeLayout.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the store's list for the given column class without copying it.
	 */
	public List<Column> getColumns(int columnClazz) {

		List<Column> columns = ColumnDao.getColumns(activity, columnClazz);

		return columns;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	public static List<Column> getSharedColumns() {
		return sharedColumns;
	}

	public static void setSharedColumns(List<Column> sharedColumns) {
		DrabeTroHome.sharedColumns = sharedColumns;
	}

	public static ViewPager getSharedViewPager() {
		return sharedViewPager;
	}

	/**
	 * Instance method that writes the static field, so the last fragment to call it wins.
	 */
	public void setSharedViewPager(ViewPager sharedViewPager) {
		DrabeTroHome.sharedViewPager = sharedViewPager;
	}

	public class ColumnAdapter extends FragmentPagerAdapter {

		/**
		 * One page's description: fragment class, arguments and the column id as a string tag.
		 */
		final class PageEntry {
			private String fragmentTag;
			private final Class<?> fragmentClass;
			private final Bundle fragmentArgs;

			PageEntry(String tag, Class<?> klass, Bundle args) {
				fragmentTag = tag;
				fragmentClass = klass;
				fragmentArgs = args;
			}
		}

		/**
		 * Weak references keyed by position; cleared together with the entries whenever buildPages
		 * runs.
		 */
		private final SparseArray<WeakReference<Fragment>> fragmentCache = new SparseArray<WeakReference<Fragment>>();

		private ArrayList<PageEntry> pageEntries = new ArrayList<PageEntry>();

		private FragmentManager fragmentManager;

		public ColumnAdapter(FragmentManager fm) {
			super(fm);

			buildPages();

			this.fragmentManager = fm;
		}

		/**
		 * E.g. used ids [3, -1, 7] give tags "3", "-1", "7" with classes ColumnFragment,
		 * MyColumnFragment, ColumnFragment and resId 0, 1, 2.
		 */
		public void buildPages() {

			pageEntries.clear();
			fragmentCache.clear();
			int columnSize = usedColumns.size();

			for (int i = 0; i < columnSize; i++) {
				Bundle articleBundle = new Bundle();
				articleBundle.putInt("resId", i);
				// 直播栏目的 id 为 -1
				if(usedColumns.get(i).getId() == -1){

					PageEntry entry = new PageEntry(String.valueOf(usedColumns.get(i).getId()),
							MyColumnFragment.class, articleBundle);
					
					pageEntries.add(entry);
					continue;
				}
				PageEntry entry = new PageEntry(String.valueOf(usedColumns.get(i).getId()),
						ColumnFragment.class, articleBundle);
				
				pageEntries.add(entry);
			}
		}

		@Override
		public int getCount() {
			return pageEntries.size();
		}

		/**
		 * FragmentPagerAdapter calls this only when its manager has no fragment for the position;
		 * onPageSelected also calls it directly.
		 */
		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;

			final WeakReference<Fragment> cached = fragmentCache.get(position);

			if (cached != null && cached.get() != null) {
				fragment = cached.get();
			} else {

				final PageEntry entry = pageEntries.get(position);

				// Both branches create the entry's own class from its name and set its arguments;
				// the tag only chooses which static call is made.
				if(entry.fragmentTag.equalsIgnoreCase("-1")){
					return MyColumnFragment.instantiate(
							activity, entry.fragmentClass.getName(),
							entry.fragmentArgs);
				}else{
					return ColumnFragment.instantiate(
							activity, entry.fragmentClass.getName(),
							entry.fragmentArgs);
				}
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// An out-of-range position falls back to the first column's name.
			CharSequence title = "";

			try {
				title = usedColumns.get(position).getName();
			} catch (Exception e) {
				title = usedColumns.get(0).getName();
			}

			return title;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across saves.
			return null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		restoreTouchMode();
		return false;
	}

	/**
	 * 恢复滑屏。
	 */
	public void restoreTouchMode() {

		// Mode and touch mode are the ones last set by initViewPager or onPageSelected.
		slidingMenu.setTouchModeAbove(touchMode);

		slidingMenu.setMode(menuMode);

	}
	/**
	 * 关闭滑屏。
	 */
	public void disableSlidingMenu() {

		// Touch is off, but LEFT_RIGHT keeps both menus reachable from the title bar buttons.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gridview_use: {// use
			// 前面的固定栏目不能移除
			if (position >= AppConfig.fixedColumnCount) {
				Column channel = usedColumns.remove(position);
				// Status is set to 1 when a column leaves the used list and 0 when it joins it;
				// both adapters are flagged so change_column_up saves both.
				channel.setStatus(1);
                useAdapter.notifyDataSetChanged();
                unusedColumns.add(channel);
                unuseAdapter.notifyDataSetChanged();
                useAdapter.changed = true;
                unuseAdapter.changed = true;
                useAdapter.onItemMoved(channel);
			}
			break;
		}
		case R.id.gridview_unuse: {// unuse
			Column channel = unusedColumns.remove(position);
			channel.setStatus(0);
            unuseAdapter.notifyDataSetChanged();
            usedColumns.add(channel);
            useAdapter.notifyDataSetChanged();
            useAdapter.changed = true;
            unuseAdapter.changed = true;
            unuseAdapter.onItemMoved(channel);
			break;
		}
		default:
			break;
		}

	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 does work; it reapplies the page name and moves the pager to
			// currentIndex.
			switch (msg.what) {
			case 0:
				setFirstPageName(firstPageName);
				viewPager.setCurrentItem(currentIndex);
				break;
			default:
				break;
			}
		}
	};

}
