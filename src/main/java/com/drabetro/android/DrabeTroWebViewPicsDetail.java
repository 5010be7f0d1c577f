/*
 * Shows a swipeable pager of images whose URLs arrive in the string list extra "image", with a
 * page indicator and a bottom bar for back and save. onCreate copies the URLs, then initViews
 * finds the views, initPager attaches a listener and bindPager hands the list to
 * PhotoPagerAdapter. bindPager needs viewPager and indicator from initViews, so that order
 * matters. Saving runs on a worker thread that stores the result text in saveMessage and posts
 * code 6, or 4 without a network, to handler, which shows it in one reused Toast.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.PhotoPagerAdapter;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ImageUtils;
import com.drabetro.util.AppUtils;
import com.drabetro.view.SlipViewPager;
import com.himi.kmtv.activity.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DrabeTroWebViewPicsDetail extends Activity implements View.OnClickListener {
	
	
	private SlipViewPager viewPager;
	private PhotoPagerAdapter adapter;
	PageIndicator indicator;
	private TextView backTv;
	
	LinearLayout bottomToolLayout;
	
	Activity activity;

	Toast toast;
	
	private String saveMessage;
	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_detail);
		
		activity = DrabeTroWebViewPicsDetail.this;
		// One Toast is reused for every message, so a new message replaces the text on screen
		// instead of queuing another toast.
		toast = Toast.makeText(activity,"",Toast.LENGTH_SHORT);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Intent intent = getIntent();
		if (intent!= null) {
			ArrayList<String> result = intent.getStringArrayListExtra("image");
			if (result!=null) {
				// imageUrls is initialised at its declaration, which runs before onCreate; a
				// missing extra leaves it empty.
				imageUrls.addAll(result);
				
			}
		}

		
		adapter = new PhotoPagerAdapter(this);
		initViews();
		initPager();
		bindPager();
		
		// Must come after initViews, which is where bottomToolLayout is found.
		adapter.setToolLayout(bottomToolLayout);
	}

	
	
	private void initViews() {
		viewPager = (SlipViewPager) findViewById(R.id.photos_viewpager);
		bottomToolLayout = (LinearLayout)findViewById(R.id.bottom_tool_layout);
		backTv = (TextView)findViewById(R.id.tool_comment_download_back);
		TextView shareTv = (TextView)findViewById(R.id.tool_comment_download);
		shareTv.setOnClickListener(this);
		ActivityHelper.setIconText(activity,backTv , R.string.txicon_goback_btn);
		ActivityHelper.setIconText(activity,shareTv , R.string.txicon_download_btn);
		backTv.setOnClickListener(this);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
	}
	
	
	private void initPager() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public
			void onPageScrollStateChanged(int value) {
				
			}

			@Override
			public
			void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}


			@Override
			public
			void onPageSelected(int value) {
			}
		});
		
	}
	
	/**
	 * Passed to the adapter in bindPager and indexed by the current page in onClick.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	boolean isLoaded = false;
	boolean isReady = false;
	private void bindPager() {
		adapter.setImageUrls(imageUrls);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		indicator.setViewPager(viewPager);
	}


	@Override
	public
	void onClick(View v) {
		if (v.getId() == R.id.tool_comment_download_back) {
			finish();
		}else if (v.getId() == R.id.tool_comment_download) {
			
			// Defaults to the failure text, so any path that posts 6 without a new result, such as
			// a FileNotFoundException, shows failure.
			saveMessage = getString(R.string.saveFaliure);
			try {
				// The current page picks the URL. An empty list throws here, and the catch
				// below then shows the failure message.
				final String imageUrl = imageUrls.get(viewPager.getCurrentItem());
				if(AppUtils.isNetworkAvailable((Context) activity)){
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// The file name is the hashed URL plus the extension of its last
								// path segment, if it has one.
								saveMessage = ImageUtils.saveImage(AppUtils.getFileName(imageUrl)
										+ DrabeTroSingleImageShow.getExtension(imageUrl),
										ImageUtils.loadImage(imageUrl));
								AppUtils.sendMessage(handler, 6);
							} catch (FileNotFoundException e) {
								AppUtils.sendMessage(handler, 6);
							}
						}
					}).start();
				}else{
					// Without a network nothing is downloaded, and code 4 shows the no-response
					// text.
					AppUtils.sendMessage(handler, 4);
				}
				
			} catch (Exception e) {
				AppUtils.sendMessage(handler, 6);
			}
		}
		
	}
	
	
	/**
	 * Bound to the main thread because it is created during field initialisation, so the worker's
	 * results are shown there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 4:
				// 跟网络连接相关的
				toast.setText(R.string.net_isnot_response);
				toast.show();
				break;
			case 6:
				// 保存图片的结果
				toast.setText(saveMessage);
				toast.show();
				
				break;

			}
		};
	};

}
