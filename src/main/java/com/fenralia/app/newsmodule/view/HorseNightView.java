/*
 * Shows a vertical ticker of article titles that moves up one row at a time. refreshData picks the
 * list to show (new data or the cached hotDataItems), removeAllData clears the rows and any
 * pending ticks, and addHorsenightItem builds one single-line row per article. Once the rows are
 * laid out, it starts ScrollHandle if there are at least two rows. ScrollHandle alternates two
 * messages: 0 smooth-scrolls up by one row height (moveSpeed), and -1 moves the top row to the
 * bottom and jumps the scroller back to 0. Attaching to the window restarts that cycle, detaching
 * cancels it, and clicks open the tapped article or the whole component.
 */
package com.fenralia.app.newsmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HorseNightView extends RelativeLayout {
	protected LinearLayout mHorseNightContainer;
	protected HorseNightScroller mHorseNightScroller;
	/**
	 * 跑馬标题
	 */
	protected TextView ass_top_titel;
	protected ImageButtonX mTop_back;
	protected NetImageViewE ass_top_titel_image;//标题
	protected int mContainerMesureWidh = 0;
	protected int mContainerMesurHeight = 0;
	protected int mContainerLookWidth = 0;
	protected ScrollHandle mHandler = new ScrollHandle();
	private int moveSum = 0;
	protected int topMargin = 15;
	/**
	 * Pixel distance of one tick, taken from a row's measured height in that row's first pre-draw,
	 * so it is 0 until the rows are laid out; every row writes this same field.
	 */
	public int moveSpeed = 0;
	/**跑马效果条目的展现时间*/
	protected long uptimeMillis = 5000;
	protected String TAG = getClass().getName();
	/**
	 * Last non-empty list given to refreshData; row tags are indexes into it, and a refresh with
	 * no data rebuilds from it.
	 */
	protected List<ArticleItem> hotDataItems;
	RelativeLayout mScrollerContainer;
	//是数据已经被添加
	public boolean hadAdded = false;
	@SuppressLint("ClickableViewAccessibility")
	public HorseNightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.home_horse_night_news, null);
		addView(view);
		mScrollerContainer =  (RelativeLayout) view.findViewById(R.id.mScrollerContainer);
		mHorseNightContainer = (LinearLayout) view.findViewById(R.id.mHorseNightContainer);
		mHorseNightScroller = (HorseNightScroller) view.findViewById(R.id.mHorseNightScroller);
		ass_top_titel =  (TextView) view.findViewById(R.id.ass_top_titel);
		mTop_back =  (ImageButtonX) view.findViewById(R.id.mTop_back);
		ass_top_titel_image =  (NetImageViewE) view.findViewById(R.id.ass_top_titel_image);
		int themeColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
		mTop_back.setTint(themeColor, themeColor);
		horsecListener = new HorsecListener();
		moreListener = new MoreListener();
		mTop_back.setOnClickListener(moreListener);
		// Only ScrollHandle moves the scroll offset, so the offset always matches the row order it
		// sets up.
		mHorseNightScroller.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 消费所有touch事件,不允许手动滚动
				return true;
			}
		});
	}
	public HorseNightView(Context context) {
		this(context, null);
	}

	/**
	 * Clears the reorder scratch list, all rows and both pending message types, so no scroll or
	 * reorder step runs against the old rows.
	 */
	public void removeAllData(){
		mHandler.views.clear();
		mHorseNightContainer.removeAllViews();
		mHandler.removeMessages(0);
		mHandler.removeMessages(-1);
	}
	/**
	 * componentItem.getTitle() is used as text for type 1 and as an image to load for type 2;
	 * other values change neither title view.
	 */
	public void addHorsenightItem(List<ArticleItem> data,ComponentItem componentItem,int title_type2) {//title_type 1文字 2图片,0没有
		moreListener.componentItem = componentItem;
		if(title_type2==1){
			ass_top_titel.setVisibility(View.VISIBLE);
			ass_top_titel.setText(componentItem.getTitle());
			ass_top_titel.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
		}else if(title_type2 == 2){
			ass_top_titel_image.setVisibility(View.VISIBLE);
			ass_top_titel_image.load(componentItem.getTitle());
		}
		// Stops any pending tick and scrolls back to the top, so the first new row starts out
		// visible.
		mHandler.removeMessages(0);
		moveSum = 0;
		mHorseNightScroller.smoothScrollTo(2, moveSum);
		for (int i = 0; i < data.size(); i++) {
			final LinearLayout itemHorseNightContainer = new LinearLayout(getContext());
			itemHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// Row height includes its padding of topMargin / 2 = 7 px above and
							// below, so one tick scrolls exactly one row.
							moveSpeed = itemHorseNightContainer.getMeasuredHeight();
							itemHorseNightContainer.getViewTreeObserver().removeOnPreDrawListener(this);
							return true;
						}
			});
			itemHorseNightContainer.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams itemContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemContainerLp.gravity = Gravity.CENTER;
			itemHorseNightContainer.setPadding(0, topMargin / 2, 0, topMargin / 2);
			itemHorseNightContainer.setLayoutParams(itemContainerLp);
			
			TextView tv = new TextView(getContext());
			tv.setMaxLines(1);
			tv.setEllipsize(TruncateAt.END);
			final ArticleItem item = data.get(i);
			// One shared listener serves every row; each pass stores the same componentItem, and
			// the clicked article is found through the row's index tag.
			horsecListener.componentItem = componentItem;
			LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvlp.gravity = Gravity.CENTER;
			tv.setLayoutParams(tvlp);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tvlp.leftMargin = 8;
			tv.setTextColor(getResources().getColor(android.R.color.black));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intime_report_size));
			String art_beforTitle = item.getTitle();
			String typeStartMark = getResources().getString(R.string.home_newstype_startmark);
			// If the title begins with the type start mark and contains the end mark, only the
			// text from one character past where the end mark begins is shown; otherwise the whole
			// title is shown.
			if (TextUtils.isEmpty(art_beforTitle) || !art_beforTitle.startsWith(typeStartMark)) {
				typeStartMark = getResources().getString(R.string.news_report);
			}else{
				String typeEndMark = getResources().getString(R.string.home_newstype_endmark);
				if (art_beforTitle.indexOf(typeEndMark) >= 0) {
					String art_fromTitle = art_beforTitle.substring(0,art_beforTitle.indexOf(typeEndMark)).replace(typeStartMark, ""
					).replace(typeEndMark, "");
					art_beforTitle = art_beforTitle.substring(art_beforTitle.indexOf(typeEndMark)+1);
				}
			}
			tv.setText(art_beforTitle);
			itemHorseNightContainer.addView(tv);
			mHorseNightContainer.addView(itemHorseNightContainer);
			itemHorseNightContainer.setOnClickListener(horsecListener);
			// The tag is the article's index in data; rows are later reordered but keep their
			// tags, so a click still finds its own article.
			itemHorseNightContainer.setTag(i);
		}
		mHorseNightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						getViewTreeObserver().removeOnPreDrawListener(this);
						mContainerMesureWidh = mHorseNightContainer.getMeasuredWidth();
						mContainerMesurHeight = mHorseNightContainer.getMeasuredHeight()*2;
						mContainerLookWidth = mHorseNightScroller.getMeasuredHeight();
						// A single row is never scrolled, since there is nothing to rotate to.
						if (data.size() > 1) {
							mHandler.removeMessages(0);
							mHandler.sendEmptyMessageDelayed(0,uptimeMillis);
						}
						return true;
					}
		});
	}
	/**
	 * 跑馬点击事件 
	 *
	 */
	class HorsecListener implements OnClickListener{
		ComponentItem componentItem;
		@Override
		public void onClick(View v) {
			// The tag is the row index set in addHorsenightItem, and hotDataItems is the list the
			// rows were built from, so both point at the same article.
			int index = (Integer) v.getTag();
			JSONObject data =hotDataItems.get(index).orginDataObject;
			ComponentClickUtils.OpenItemComponent(v.getContext(),componentItem,data);
				
		}
	}

	/**
	 * 跑馬更多
	 */
	class MoreListener implements OnClickListener{
		ComponentItem componentItem;
		@Override
		public void onClick(View v) {
			if(componentItem!=null){
				ComponentClickUtils.OpenItemComponent(getContext(),componentItem,null);	
			}
		}
	};
	
	HorsecListener horsecListener;
	MoreListener moreListener;
	
	public void refreshData(List<ArticleItem> data,ComponentItem componentItem,int title_type) {// title_type 1文字 2图片,0没有
		// Non-empty data replaces the cache; otherwise the cached list is rebuilt, and if there is
		// no cache the current rows stay as they are and hadAdded becomes false.
		if (null != data && data.size() > 0) {// 传递进来的数据数不为空
			hotDataItems = data;
			try {
				hadAdded =true;
			} catch (Exception e) {
			}
			removeAllData();
			addHorsenightItem(hotDataItems, componentItem,title_type);
		} else {
			//否则显示缓存过的数据
			if(hotDataItems!=null && hotDataItems.size()>0){
				try {
					hadAdded =true;
				} catch (Exception e) {}
				removeAllData();
				addHorsenightItem(hotDataItems, componentItem,title_type);
			}else{
				try {
					hadAdded =false;
				} catch(Exception e) {}
				}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes ticking after reattach, because detaching removed every pending message.
		if (mHorseNightContainer.getChildCount() > 1) {
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacksAndMessages(null);
	}
	
	
	protected class ScrollHandle extends Handler {
		protected boolean flag = false;
		List<View> views = new ArrayList<View>();//重新排序索引

		/**
		 * Rounds dp to pixels: at density 2.0, 10 dp gives 10 * 2.0 + 0.5 = 20.5, cast to 20.
		 */
		int dip2px(float dpValue) {
		      float scale = getResources().getDisplayMetrics().density;
		      return (int) (dpValue * scale + 0.5f);
	    }
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reorder step: after the smooth scroll the second row is on top, and moving the first
			// row to the end while jumping to 0 keeps that same row on top. For example, rows A,
			// B, C scrolled to B become B, C, A at offset 0.
			if(msg.what == -1){
				int childC = mHorseNightContainer.getChildCount();
				if(childC>1){
					View topItem = mHorseNightContainer.getChildAt(0);
					mHorseNightContainer.removeView(topItem);
					for(int i = 0; i < mHorseNightContainer.getChildCount(); i ++){
						views.add(mHorseNightContainer.getChildAt(i));
					}
					views.add(topItem);
					mHorseNightContainer.removeAllViews();
					mHorseNightScroller.computeScroll();
					mHorseNightScroller.scrollTo(2,0);
					for (View item : views) {
						mHorseNightContainer.addView(item);
					}
					views.clear();
				}
			}else{
				// Any other what value is treated as a tick: scroll one row, reorder 255 ms later,
				// and queue the next tick after uptimeMillis, so the cycle keeps itself going.
				mHorseNightScroller.smoothScrollTo(2, moveSpeed);
				sendEmptyMessageDelayed(-1,1*255);
				mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
			}
			
		}
	}
}
