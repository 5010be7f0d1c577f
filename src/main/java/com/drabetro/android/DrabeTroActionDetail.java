/*
 * Shows the details of one event, chosen by the "contentid" extra, and lets the user open its
 * sign-up screen or its location on a map. onCreate records the id as read in the local database,
 * then starts ActionLoadThread if the network is available. The thread replaces the shared
 * actionContent field and posts a numeric code to the handler, which fills the views on the main
 * thread. onClick reads the same field to build the extras for the next screen. The
 * skipFirstResume flag keeps onCreate and the first onResume from both starting a load.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.db.ArticleDao2;
import com.drabetro.model.ActionContent;
import com.drabetro.model.ReadRecord;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.io.File;

public class DrabeTroActionDetail extends DrabeTroAbscractActivity implements View.OnClickListener {

	/**
	 * Set to an empty instance in onCreate and later replaced by the loader thread; the handler
	 * and onClick read whichever instance is current.
	 */
	ActionContent actionContent;
	/**
	 * Stays 0 when no id was passed; then nothing is loaded and code 2 shows the missing-data
	 * toast.
	 */
	private int contentId = 0;
	private Activity activity;
	private ImageView actionImage;
	private TextView titleText, titleEndText, totalText, descriptionText, addressText, mapButton;
	private RelativeLayout signUpButton;
	/**
	 * Set by the handler once the sign-up deadline has passed; onClick then shows a dialog instead
	 * of opening the sign-up screen.
	 */
	private boolean signUpStopped = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_action_detail;
	}

	/**
	 * onCreate has already started a load, so the onResume that follows it skips loading. Later
	 * resumes, such as returning from the sign-up screen, fetch the data again.
	 */
	boolean skipFirstResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		skipFirstResume = true;
		ActivityHelper.init(activity);
		Log.e("", "url=====DrabeTroActionDetail");
		ActivityHelper.applyButtonStyle(activity, R.id.action_sign_up_btn);
		MyRelativeLayout rl = (MyRelativeLayout)this.findViewById(R.id.all_layout);
		rl.setActivity(activity);
		actionContent = new ActionContent();
		TextView sendBtn = (TextView) findViewById(R.id.send_btn);
		TextView backBtn = (TextView) findViewById(R.id.cancel_btn);
		ActivityHelper.setIconText(activity, sendBtn, R.string.txicon_rightmenu_btn);
		sendBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		sendBtn.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.ActionSignUpDec));

		actionImage = (ImageView) findViewById(R.id.action_image);
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) actionImage
				.getLayoutParams();
		layoutParams.width = DrabeTro.screenWidth;
		// Keeps a 4:3 image: a 720 px screen width gives a height of 540 px.
		layoutParams.height = layoutParams.width * 3 / 4;
		actionImage.setLayoutParams(layoutParams);
		titleText = (TextView) findViewById(R.id.action_title);
		titleEndText = (TextView) findViewById(R.id.action_title_end);
		signUpButton = (RelativeLayout) findViewById(R.id.action_sign_up_btn);
		titleEndText.setVisibility(View.GONE);
		signUpButton.setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.jion_total);
		descriptionText = (TextView) findViewById(R.id.action_description_detail);
		addressText = (TextView) findViewById(R.id.action_adress_detail);
		mapButton = (TextView) findViewById(R.id.action_map_btn);
		mapButton.setOnClickListener(this);

		// getIntExtra returns the default 0 when the extra is missing, which leaves contentId at
		// 0.
		if (this.getIntent().getIntExtra("contentid", 0) != 0) {
			contentId = this.getIntent().getIntExtra("contentid", 0);
		}

		if (contentId != 0) {
			ReadRecord readRecord = new ReadRecord();
			readRecord.setContentId(contentId);
			readRecord.setStatus(0);
			readRecord.setRead(1);
			ArticleDao2 articleDao = new ArticleDao2(activity);
			// A record with status 0 and read 1 is inserted only if none exists for this id, so
			// opening the same event again adds no duplicate.
			if (!articleDao.exists(contentId)) {
				articleDao.insert(readRecord);
			}
			articleDao.close();
			// When offline, code 4 shows the no-response toast and no thread is started.
			if (AppUtils.isNetworkAvailable(activity)) {
				new ActionLoadThread().start();
			} else {
				AppUtils.sendMessage(handler, 4);
			}
		} else {
			AppUtils.sendMessage(handler, 2);
		}
	}

	/**
	 * Runs on the main thread and maps codes to actions: 1 fills the views from actionContent, 2
	 * and 4 show toasts. Codes without a case, such as 0 sent for empty content, do nothing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// A thumb containing "http" goes to the image loader; anything else is treated
					// as a local path and decoded only if that file exists. Any exception, for
					// example from a null thumb, falls back to the loader with the default
					// picture.
					if (actionContent.getThumb().contains("http")) {
						AppUtils.displayImage(AppUtils.getImageLoader(), actionContent.getThumb(), actionImage, AppUtils.getImageOptions(R.drawable.weibo_default_pic));
					} else {
						File imgFile = new File(actionContent.getThumb());

						if (imgFile.exists()) {
							Bitmap myBitmap = ImageUtils.decodeFile(imgFile);
							actionImage.setImageBitmap(myBitmap);
						}
					}
				} catch (Exception e) {
					AppUtils.displayImage(AppUtils.getImageLoader(), actionContent.getThumb(), actionImage, AppUtils.getImageOptions(R.drawable.weibo_default_pic));
				}
				long signEnd = actionContent.getSignEnd();
				// Both sides are in seconds, and a signEnd of 0 means no deadline. With signEnd
				// 1000 and a current time of 1001 s, the end notice shows and the sign-up button
				// hides.
				if (System.currentTimeMillis() / 1000 > signEnd && signEnd != 0) {
					titleEndText.setVisibility(View.VISIBLE);
					signUpButton.setVisibility(View.GONE);
					signUpStopped = true;
				} else {
					titleEndText.setVisibility(View.GONE);
					signUpButton.setVisibility(View.VISIBLE);
				}
				titleText.setText(actionContent.getTitle());
				totalText.setText("已 " + String.valueOf(actionContent.getTotal()) + "人报名");
				descriptionText.setText(actionContent.getDescription());
				addressText.setText(actionContent.getAddress());
				// The map button appears only when coordinates exist; onClick checks this again
				// before opening the map.
				if (actionContent.hasLatLng()) {
					mapButton.setVisibility(View.VISIBLE);
				} else {
					mapButton.setVisibility(View.GONE);
				}
				break;
			case 2:
				AppUtils.showToast(activity, getString(R.string.wrong_data_null));
				break;
			case 4:

				AppUtils.showToast(activity, getString(R.string.net_isnot_response));
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.cancel_btn:
			// Transition 1 is used for leaving, the same as the back key; opening screens uses 0.
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.action_sign_up_btn:
			if (signUpStopped) {
				AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.ActionHadStop));
			} else {
				intent = new Intent(activity, DrabeTroActionSignUpDetail.class);
				// Passes the loaded fields; before the first load finishes, these come from the
				// empty instance.
				intent.putExtra("contentid", actionContent.getContentId());
				intent.putExtra("Title", actionContent.getTitle());
				intent.putExtra("Total", actionContent.getTotal());
				intent.putExtra("Topicid", actionContent.getTopicId());
				intent.putExtra("Signstart", actionContent.getSignStart());
				intent.putExtra("Signend", actionContent.getSignEnd());
				activity.startActivity(intent);
				ActivityTransition.applyTransition(activity, 0);
			}
			break;
		case R.id.action_map_btn:
			if (actionContent.hasLatLng()) {
				intent = new Intent(activity, DrabeTroActionMapShow.class);
				intent.putExtra("lat", actionContent.getLat());
				intent.putExtra("lng", actionContent.getLng());
				intent.putExtra("address", actionContent.getAddress());
				activity.startActivity(intent);
				ActivityTransition.applyTransition(activity, 0);
			} else {
				AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.HasLatOrLngWrong));
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (skipFirstResume) {
			skipFirstResume = false;
		} else if (AppUtils.isNetworkAvailable(activity)) {
			new ActionLoadThread().start();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the cancel button, finishing with transition 1, and the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)// 监听物理键
		{
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Only back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the content off the main thread and writes the shared field before posting a code,
	 * so the handler reads the new value. Empty content posts 0, and any exception posts 4, the
	 * same code as being offline.
	 */
	public class ActionLoadThread extends Thread {

		@Override
		public void run() {

			try {
				actionContent = DrabeTro.getApi().getActionContent(contentId);
				Log.e("", "url=====CmsTopActionDetail===actionContent==" + actionContent);
				if (AppUtils.isEmpty(actionContent)) {
					AppUtils.sendMessage(handler, 0);
				} else {
					AppUtils.sendMessage(handler, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}
		}

	}

}
