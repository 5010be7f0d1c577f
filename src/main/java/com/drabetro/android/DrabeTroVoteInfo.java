/*
 * Shows the title, description and picture of one vote item passed in the intent extra "info" as a
 * Serializable VoteItem. onCreate fills the views once. The back image and the Back key both
 * finish the screen with transition 1. The activity adds itself to ActivityTracker in onCreate and
 * removes itself in onDestroy.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.drabetro.model.VoteItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ActivityTracker;
import com.himi.kmtv.activity.R;

/**
 * 类/接口描述:显示投票的栏目信息
 */
public class DrabeTroVoteInfo extends DrabeTroAbscractActivity implements View.OnClickListener {
	
	Activity activity;
	
	TextView titleTv,descTv;
	 
	ImageView picView,backBtn;
	
	@Override
	protected int getLayoutId() {
		return R.layout.vote_info;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(DrabeTroVoteInfo.this);
		activity = DrabeTroVoteInfo.this;
		titleTv = (TextView) findViewById(R.id.vote_info_title);
		picView = (ImageView) findViewById(R.id.vote_info_pic);
		descTv = (TextView) findViewById(R.id.vote_info_desc);
		backBtn = (ImageView) findViewById(R.id.tool_back_imgBtn);
		backBtn.setOnClickListener(this);
		// A missing extra leaves the views as the layout defines them; the description is inserted
		// into the vote_info format string as its argument.
		VoteItem info = (VoteItem) getIntent().getSerializableExtra("info");
		Log.e("", "info====="+info);
		if(info!=null){
			titleTv.setText(info.getTitle());
			descTv.setText(getString(R.string.vote_info, info.getDescription()));
			
			// A new ImageLoader is created for this screen and loads the item's image URL into
			// picView.
			ImageLoader loader = new ImageLoader(this);
			loader.displayImage(picView, info.getImageUrl());
			Log.e("", "info====="+info.getTitle());
			Log.e("", "info====="+info.getImageUrl());
			Log.e("", "info====="+info.getDescription());
		}
		
	}
	
	private android.os.Handler handler = new android.os.Handler() {

		@Override
		public
		void handleMessage(Message msg) {

			switch (msg.what) {

				default:
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tool_back_imgBtn:
			this.finish();
    		ActivityTransition.applyTransition(activity,1);
			break;

		default:
			break;
		}
	}

	@Override
	public
	void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Matches the addActivity call in onCreate.
		ActivityTracker.removeActivity(DrabeTroVoteInfo.this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
    		ActivityTransition.applyTransition(activity,1);
			return true;
		}
		// Back closes with the same transition as the back button; other keys get the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

}
