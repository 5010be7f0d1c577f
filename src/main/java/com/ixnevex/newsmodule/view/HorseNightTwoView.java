/*
 * Shows article titles two per page in a ViewFlipper that flips on its own. refreshData sets the
 * header title and the target of the more button, then picks new data or the cached hotDataItems.
 * addHorsenightItem inflates one page per pair of articles and starts flipping. Each title is
 * tagged with its ArticleItem and routed to this view's onClick, which opens the component with
 * that item's extendField. Flipping stops on detach and restarts on attach when pages exist.
 */
package com.ixnevex.newsmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint(value = "HandlerLeak")
public class HorseNightTwoView extends RelativeLayout implements View.OnClickListener{
	ViewFlipper viewFlipper; 
	protected int mContainerMesureWidh = 0;
	protected int mContainerMesurHeight = 0;
	protected int mContainerLookWidth = 0;
	private int moveSum = 0;
	protected int topMargin = 15;
	/**
	 * Written by HorseNightMoveSpeedListener and HorseNightMoveSpeedListener2 with a row's
	 * measured height.
	 */
	public int moveSpeed = 0;
	/**跑马效果条目的展现时间*/
	protected long uptimeMillis = 5000;
	protected String TAG = getClass().getName();
	protected List<ArticleItem> hotDataItems;
	int title_type;
	private ComponentItem componentItem;
	RelativeLayout mScrollerContainer;
	protected TextView ass_top_titel2;//标题
	protected ImageButtonX mTop_back;
	protected NetImageViewE ass_top_titel_image;//标题
	MoreListener moreListener;//更多
	//是数据已经被添加
	public boolean hadAdded = false;
	public HorseNightTwoView(Context context) {
		this(context, null);
	}


	public HorseNightTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.home_horse_night_two_news, null);
		addView(view);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		mScrollerContainer =  (RelativeLayout) view.findViewById(R.id.mScrollerContainer);
		ass_top_titel2 =  (TextView) view.findViewById(R.id.ass_top_titel2);
		mTop_back =  (ImageButtonX) view.findViewById(R.id.mTop_back);
		ass_top_titel_image =  (NetImageViewE) view.findViewById(R.id.ass_top_titel_image);
		//根据APP主题顏色设置更多的图标
		int themeColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
		mTop_back.setTint(themeColor, themeColor);
		moreListener = new MoreListener();
		mTop_back.setOnClickListener(moreListener);
	}
	/**
	 * 跑马更多
	 */
	public class MoreListener implements OnClickListener{
		ComponentItem componentItem;
		@Override
		public void onClick(View v) {
			if(componentItem!=null){
				ComponentClickUtils.OpenItemComponent(getContext(),componentItem,null);	
			}
		}
	};
	/**
	 * Has no body, so each refresh adds its pages after any pages already in the flipper.
	 */
	public void removeAllData(){
	}
	public void addHorsenightItem(final List<ArticleItem> data,ComponentItem componentItem,int title_type) {//title_type 1文字 2图片,0没有
		moveSum = 0;
		this.componentItem = componentItem;
		// Steps by two, one page per pair: 5 articles give pages (0,1), (2,3) and (4, none), and
		// the missing second article leaves an empty title and a null tag.
		for (int i = 0; i < data.size(); i+=2) {
			final ArticleItem item = data.get(i);
			ArticleItem item2 = (i+1)>=data.size() ? null:data.get(i+1);
			String news1Title = item!=null? item.getTitle():"";
			String news2Title = item2!=null? item2.getTitle():"";
			String typeStartMark = getResources().getString(R.string.home_newstype_startmark);
			// Both titles are trimmed the same way: if a title begins with the start mark and
			// contains the end mark, the text from one character past where the end mark begins is
			// kept.
			if (TextUtils.isEmpty(news1Title) || !news1Title.startsWith(typeStartMark)) {
				getResources().getString(R.string.news_report);
			}else{
				String typeEndMark = getResources().getString(R.string.home_newstype_endmark);
				if (news1Title.indexOf(typeEndMark) >= 0) {
					String art_fromTitle = news1Title.substring(0,news1Title.indexOf(typeEndMark)).replace(typeStartMark, ""
					).replace(typeEndMark, "");
					news1Title = news1Title.substring(news1Title.indexOf(typeEndMark)+1);
				}
			}
			if (TextUtils.isEmpty(news2Title) || !news2Title.startsWith(typeStartMark)) {
				getResources().getString(R.string.news_report);
			}else{
				String typeEndMark = getResources().getString(R.string.home_newstype_endmark);
				if (news2Title.indexOf(typeEndMark) >= 0) {
					String art_fromTitle = news2Title.substring(0,news2Title.indexOf(typeEndMark)).replace(typeStartMark, ""
					).replace(typeEndMark, "");
					news2Title = news2Title.substring(news2Title.indexOf(typeEndMark)+1);
				}
			}
			View timeNewsView = LayoutInflater.from(getContext()).inflate(R.layout.gundongbobao2, null,true);
			TextView gundong1 = (TextView) timeNewsView.findViewById(R.id.gundong1);
			gundong1.setText(news1Title);
			TextView gundong2 = (TextView) timeNewsView.findViewById(R.id.gundong2);
			
			viewFlipper.addView(timeNewsView);
			
			gundong2.setText(news2Title);
			// Tags carry the ArticleItem itself, not an index, so onClick does not need
			// hotDataItems.
			gundong2.setTag(item2);
			gundong2.setOnClickListener(this);
			gundong1.setOnClickListener(this);
			gundong1.setTag(item);
		}
		viewFlipper.startFlipping();
	}
	
	public void refreshData(final List<ArticleItem> data,ComponentItem componentItem,int title_type) {
		// componentItem must be non-null for title types 1 and 2, because its title is read before
		// the data is checked.
		moreListener.componentItem = componentItem;
			if(title_type==1){
				ass_top_titel2.setVisibility(View.VISIBLE);
				ass_top_titel2.setText(componentItem.getTitle());
				ass_top_titel2.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
			}else if(title_type == 2){
				ass_top_titel_image.setVisibility(View.VISIBLE);
				ass_top_titel_image.load(componentItem.getTitle());
			}
			// With no new data the cached list is shown again; with no cache, nothing is added and
			// hadAdded becomes false.
			if (null != data && data.size() > 0) {// 传递进来的数据数不为空
				hotDataItems = data;
				try {
					hadAdded =true;
				} catch (Exception e) {
				}
				removeAllData();
				addHorsenightItem(hotDataItems, componentItem,title_type);
			} else if(hotDataItems!=null && hotDataItems.size()>0){
				try {
					hadAdded =true;
				} catch (Exception e) {
				}
				removeAllData();
				addHorsenightItem(hotDataItems, componentItem,title_type);
			} else {
				try {
					hadAdded =false;
				} catch (Exception e) {
				}
			}
	
	}
	/**
	 * 跑马点击事件 
	 *
	 */
	class HorsecListener implements OnClickListener{
		ComponentItem componentItem;
		@Override
		public void onClick(View v) {
			// Expects an Integer index tag into hotDataItems, unlike the ArticleItem tags set on
			// the pages.
			int index = (Integer) v.getTag();
			JSONObject data =hotDataItems.get(index).orginDataObject;
			ComponentClickUtils.OpenItemComponent(getContext(),componentItem,data);	
		}
	}
	class HorsecListener1 implements OnClickListener{
		ComponentItem componentItem;
		JSONObject data;
		@Override
		public void onClick(View v) {
			// Ignores the click while no component is set; the looked-up payload stays in data
			// after the call.
			if(componentItem!=null){
				int index = (Integer) v.getTag();
				data =hotDataItems.get(index).orginDataObject;
				ComponentClickUtils.OpenItemComponent(getContext(),componentItem,data);	
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The null check covers the empty second slot of an odd last page; a non-null tag must be
		// an ArticleItem whose extendField is a JSONObject.
		if(v.getTag()!=null){
			JSONObject data = (JSONObject) ((ArticleItem)v.getTag()).extendField;
			ComponentClickUtils.OpenItemComponent(v.getContext(),componentItem,data);
		}
		
	}
	protected class ScrollHandle extends Handler {
		protected boolean flag = false;
		List<View> views = new ArrayList<View>();//重新排序索引

		/**
		 * Rounds dp to pixels: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		 */
		int dip2px(float dpValue) {
		      float scale = getResources().getDisplayMetrics().density;
		      return (int) (dpValue * scale + 0.5f);
	    }
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts flipping after reattach only when pages exist.
		if(viewFlipper!=null && viewFlipper.getChildCount()>0){
			viewFlipper.startFlipping();
		};
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(viewFlipper!=null){
			viewFlipper.stopFlipping();
		};
	}
}
