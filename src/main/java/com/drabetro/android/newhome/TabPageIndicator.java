/*
 * Shows one tab per ViewPager page in a horizontally scrolling strip and keeps the selected tab
 * and the pager's current page in step. setViewPager must be called first: it registers this view
 * as the pager's page change listener and calls refresh, which rebuilds the tabs from the
 * adapter's titles and optional icons. setCurrentItem throws until a pager is bound. Page events
 * update the selection and are forwarded to an optional outside listener, and each selection posts
 * a scroll that centers the chosen tab. onMeasure sets maxTabWidth from the available width and
 * tab count, and every TabItemView reads it when it measures itself.
 */
package com.drabetro.android.newhome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;
import com.utils.DisplayUtil;
import com.viewpagerindicator.PageIndicator;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	/** Title text used when no title is provided by the adapter. */
	private static final CharSequence EMPTY_TITLE = "";

	/**
	 * -1 means no cap, since TabItemView re-measures only when this is positive.
	 */
	private int maxTabWidth;
	/**
	 * Kept across refresh so the selection survives a rebuild; it is clamped to the last tab when
	 * fewer tabs remain.
	 */
	private int selectedIndex;

	private final TabStrip tabStrip;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * The pending centering scroll. It is cleared once it runs, so a non-null value means a scroll
	 * is still owed.
	 */
	private Runnable scrollRunnable;

	private OnTabReselectedListener reselectedListener;
	private UserInfo styleConfig;
	LinearLayout.LayoutParams tabLayoutParams;
	int defaultTabWidth = 120;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);
		styleConfig = AppUtils.getUserInfo(context);
		// Every tab view lives in tabStrip, which fills this scroll view so the tabs can stretch
		// when the viewport is filled.
		tabStrip = new TabStrip(context, R.attr.vpiTabPageIndicatorStyle);
		addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		reselectedListener = listener;
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		int mode = MeasureSpec.getMode(paramInt1);
		// 宽度模式为 EXACTLY 时填满视口
		boolean paramBoolean = mode == MeasureSpec.EXACTLY;
		// 使容器自适应屏幕的大小
		setFillViewport(paramBoolean);

		// The cap depends on the tab count. With width 1080 in EXACTLY or AT_MOST mode, three or
		// more tabs may each reach 1080 and two tabs are capped at 540. One tab, or an UNSPECIFIED
		// width, sets -1, which means no cap.
		int childCount = tabStrip.getChildCount();

		// 设置最大的宽
		if (childCount > 1 && (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				// 大于两个的赋值
				maxTabWidth = MeasureSpec.getSize(paramInt1);
			} else {
				maxTabWidth = MeasureSpec.getSize(paramInt1) / 2;
				// 等于两个的赋值
			}
		} else {
			// 不知道的赋予默认值
			maxTabWidth = -1;
		}

		// Widths are compared across super.onMeasure so that recentering happens only when a
		// filled viewport actually changes size.
		final int oldWidth = getMeasuredWidth();
		super.onMeasure(paramInt1, paramInt2);
		final int newWidth = getMeasuredWidth();

		if (paramBoolean && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrollable) size.
			// 如果我们是父容器内的话，而且容器是可以滑动的话，设置正中间
			setCurrentItem(selectedIndex);

		}
	}

	/**
	 * Any earlier pending scroll is cancelled, so only the latest target is scrolled to. Posting
	 * delays the math until after layout, when the tab's left edge and width are known.
	 */
	private void scrollToTab(int index) {
		final View tabView = tabStrip.getChildAt(index);
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				// Puts the tab's center at the view's center. With left 600, tab width 200 and
				// view width 1000, scrollPos is 600 - 400 = 200.
				int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				scrollRunnable = null;
			}
		};
		post(scrollRunnable);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollRunnable != null) {
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// The runnable is taken off the queue but kept in the field, so onAttachedToWindow can
		// post it again.
		super.onDetachedFromWindow();
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}

	/**
	 * Each tab gets width 0 and weight 1, so the tabs share the strip's width equally unless
	 * setTabWidth later sets a fixed width. An icon id of 0 means no icon.
	 */
	private void addTab(int paramInt1, CharSequence paramCharSequence, int paramInt2) {
		TabPageIndicator.TabItemView view = new TabPageIndicator.TabItemView(getContext());
		view.tabIndex = paramInt1;
		view.setFocusable(true);
		view.setOnClickListener(tabClickListener);
		view.setTitle(paramCharSequence);
		if (paramInt2 != 0) {
			view.setIcon(paramInt2, 0, 0, 0);
		}
		// 第一个参数是宽度，第二个是高，第三个是剩余占的的比
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
		layoutParam.gravity = 19;
		tabStrip.addView(view, layoutParam);
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(paramInt);
		}
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(paramInt1, paramFloat, paramInt2);
		}
	}

	@Override
	public void onPageSelected(int paramInt) {
		setCurrentItem(paramInt);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(paramInt);
		}

	}

	/**
	 * Binding the same pager again does nothing. The old pager's listener is cleared before the
	 * new adapter is checked, and a pager with no adapter throws and is not bound.
	 */
	public void setViewPager(ViewPager paramViewPager) {
		if (viewPager != paramViewPager) {
			if (viewPager != null) {
				viewPager.setOnPageChangeListener(null);
			}
			PagerAdapter localViewPagerAdapter = paramViewPager.getAdapter();
			if (localViewPagerAdapter == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			} else {
				viewPager = paramViewPager;
				paramViewPager.setOnPageChangeListener(this);
			}
			refresh();
		}
	}

	/**
	 * Rebuilds every tab from the adapter, so call it after the page count or titles change. A
	 * null title becomes empty text. Pages get icon id 0 unless the adapter is an
	 * IconPagerAdapter.
	 */
	public void refresh() {
		// 移除
		tabStrip.removeAllViews();
		// 充viewPager里面获取适配器
		PagerAdapter localViewPagerAdapter = viewPager.getAdapter();
		IconPagerAdapter localIconPagerAdapter = null;
		if ((localViewPagerAdapter instanceof IconPagerAdapter)) {
			localIconPagerAdapter = (IconPagerAdapter) localViewPagerAdapter;
		}
		int count = localViewPagerAdapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence localCharSequence1 = localViewPagerAdapter.getPageTitle(i);
			if (localCharSequence1 == null) {
				localCharSequence1 = EMPTY_TITLE;
			}
			int j = 0;
			// 如果iPagerAdapter
			// 不空，就调用IconPagerAdapter接口中的方法，返回对应的图片资源id
			if (localIconPagerAdapter != null) {
				j = localIconPagerAdapter.getIconResId(i);
			}
			addTab(i, localCharSequence1, j);
		}
		// If tabs were removed, the selection moves to the last tab: index 4 with 3 pages becomes
		// 2. With 0 pages it becomes -1, and no tab is marked selected.
		if (selectedIndex >= count) {
			selectedIndex = (count - 1);
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	/**
	 * Also moves the pager, so a call from onPageSelected sets the pager to the page it already
	 * shows. When the index is in range, exactly one tab is marked selected and scrolled to the
	 * center.
	 */
	public void setCurrentItem(int paramInt) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = paramInt;
		viewPager.setCurrentItem(paramInt);
		int childCount = tabStrip.getChildCount();
		Log.e("", "tabCount=======" + childCount + "====mViewPager==" + viewPager.getChildCount());
		for (int i = 0; i < childCount; i++) {
			View localView = tabStrip.getChildAt(i);
			boolean isSelected = (i == paramInt);
			localView.setSelected(isSelected);
			if (isSelected) {
				scrollToTab(paramInt);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener) {
		pageChangeListener = paramOnPageChangeListener;
	}

	/**
	 * Clicking a tab only moves the pager, and the pager's onPageSelected callback then updates
	 * the selection here. The reselect callback fires only when the clicked tab was already the
	 * current page and a listener is set.
	 */
	private final OnClickListener tabClickListener = new OnClickListener() {
		public void onClick(View paramView) {
			TabPageIndicator.TabItemView localTabItemView = (TabPageIndicator.TabItemView) paramView;
			int i = viewPager.getCurrentItem();
			int j = localTabItemView.getTabIndex();
			viewPager.setCurrentItem(j);
			if ((i == j) && (reselectedListener != null)) {
				reselectedListener.onTabReselected(j);
			}
		}
	};

	public static abstract interface OnTabReselectedListener {
		public abstract void onTabReselected(int paramInt);
	}

	/**
	 * One tab: a vertical layout inflated from indicator_textview_layout with a title and an
	 * image, padded on each side by DisplayUtil.dip2px(context, 2).
	 */
	private class TabItemView extends LinearLayout {
		Context context;
		ImageView iconView;
		TextView titleView;
		/**
		 * Set by addTab to the page position and read when the tab is clicked.
		 */
		private int tabIndex;

		public TabItemView(Context paramContext) {
			super(paramContext);
			this.context = paramContext;
			this.setOrientation(LinearLayout.VERTICAL);

			LayoutInflater.from(paramContext).inflate(R.layout.indicator_textview_layout, this, true);
			// 参数分别代表宽和高
			// 和widht和height是对应的
			LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParam.gravity = 17;
			int i = DisplayUtil.dip2px(context, 2.0F);
			this.setPadding(i, 0, i, 0);
			this.setLayoutParams(layoutParam);
			titleView = ((TextView) findViewById(R.id.indicator_title));
			iconView = ((ImageView) findViewById(R.id.indicator_image));
			iconView.setBackgroundDrawable(ActivityHelper.createStateDrawable(paramContext, 0xff54a5fe, R.color.white, false));
		}

		public int getTabIndex() {
			return tabIndex;
		}

		/**
		 * The title and the icon each get a quarter of the screen width after
		 * DisplayUtil.dip2px(context, 32) is subtracted. If that call gives 96 on a 1080-wide
		 * screen, each gets (1080 - 96) / 4 = 246.
		 */
		public void setTitle(CharSequence paramCharSequence) {
			titleView.setText(paramCharSequence);
			titleView.getPaint().measureText(paramCharSequence.toString());
			LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
			LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) iconView.getLayoutParams();
			titleLayoutParams.width = (DrabeTro.getScreenWidth() - DisplayUtil.dip2px(context, 32.0F)) / 4;
			imageLayout.width = (DrabeTro.getScreenWidth() - DisplayUtil.dip2px(context, 32.0F)) / 4;
			titleView.setLayoutParams(titleLayoutParams);
			iconView.setLayoutParams(imageLayout);
		}

		/**
		 * Shows paramInt1 as the title's left drawable, with nothing on the other sides.
		 */
		public void setIcon(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(paramInt1, 0, 0, 0);
		}

		public void onMeasure(int widthMeasureSpec, int paramInt2) {
			super.onMeasure(widthMeasureSpec, paramInt2);
			int measuredWidth = getMeasuredWidth();

			// A tab wider than the cap set by the indicator's onMeasure is measured again with
			// AT_MOST maxTabWidth, so two tabs in 1080 never exceed 540 each.
			if (maxTabWidth > 0 && measuredWidth > maxTabWidth) {
				// Re-measure if we went beyond our maximum size.
				super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.AT_MOST), paramInt2);
			}
		}
	}

	/**
	 * Positions past the last tab are ignored. The width comes from the screen, as in
	 * TabItemView.setTitle, so every tab gets the same fixed width, and the weight set by addTab
	 * is kept.
	 */
	public void setTabWidth(Context context, int position, int newWidth) {
		if (tabStrip != null) {
			if (position < tabStrip.getChildCount()) {
				tabLayoutParams = (LinearLayout.LayoutParams) tabStrip.getChildAt(position).getLayoutParams();
				int params = (DrabeTro.getScreenWidth() - DisplayUtil.dip2px(context, 32.0F)) / 4;
				tabLayoutParams.width = params;
				tabStrip.getChildAt(position).setLayoutParams(tabLayoutParams);
			}
		}
	}

	// Gives every tab the width and selects the current one.
	public void initTabs(Context context, int current, int width) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			setTabWidth(context, i, width);
		}
		setCurrentItem(current);
	}
}
