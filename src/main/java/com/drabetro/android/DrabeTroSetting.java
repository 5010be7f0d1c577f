/*
 * Shows the settings screen. From it the user can toggle push and mobile-network offline download,
 * see and clear the cache, start or stop the offline download, check for updates, and open the
 * text, feedback and about pages. initViews sums the cache folder sizes on a worker thread and
 * posts message 3. Clearing the cache runs on another thread and posts message 5, and the handler
 * updates the size text and the shared toast for both. Download progress from DownloadService
 * arrives as broadcasts on ProgressReceiver, which is registered in initViews and unregistered in
 * onDestroy. onResume loads both toggles from stored settings, and clicks write them back.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.drabetro.model.VersionInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageUtils;
import com.drabetro.service.nstv.DownloadService;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;

public class DrabeTroSetting extends DrabeTroAbscractActivity implements
		View.OnClickListener {

	private Activity activity;


	private TextView titleView;

	public static int defaultColorRes = R.color.black;
	public static int defaultSize = 20;

	private ToggleButton pushToggle;
	private ToggleButton offlineToggle;
	private TextView cacheSizeText;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView offlineStatusText;
	private TextView progressText;
	private TextView columnNameText;
	private RelativeLayout offlineProgressLayout;
	private RelativeLayout offlineLayout;
	private ProgressBar progressBar;
	private ProgressReceiver progressReceiver;
	/**
	 * A single Toast is reused; setText on it replaces the message instead of queueing new toasts.
	 */
	Toast toast;
	/**
	 * Written by the size thread in initViews and read by handler case 3 on the main thread.
	 */
	float cacheSize = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3:
				cacheSizeText.setText(ImageUtils.formatSize(cacheSize) + "M");
				break;
			// Runs after the background clear. It deletes the cache path, whether it is a
			// directory or a plain file, and on success resets the text to "0.0M", which the
			// clear-cache click reads. If the path does not exist, no toast is shown.
			case 5:
				File dir = new File(ImageUtils.getCachePath());
				if (dir.exists()) {
					if (dir.isDirectory()) {
						if (AppUtils.deleteDirectory(dir)) {
							cacheSizeText.setText("0.0M");
							toast.setText(R.string.clearChacheSuccess);
						} else {
							toast.setText(R.string.clearChacheFail);
						}
						toast.show();

					} else {
						if (dir.delete()) {
							cacheSizeText.setText("0.0M");
							toast.setText(R.string.clearChacheSuccess);
						} else {
							toast.setText(R.string.clearChacheFail);
						}
						toast.show();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		ActivityTracker.addActivity(this);
		activity = DrabeTroSetting.this;
		Log.e("", "CmsTopSetting========");

		ActivityHelper.init(activity);
		MyRelativeLayout relativeLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		relativeLayout.setActivity(activity);
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		updateView();
		initViews();

	}

	public void updateView() {
	}

	public void initViews() {
		TextView tvSend = (TextView) findViewById(R.id.send_btn);
		TextView tvCancel = (TextView) findViewById(R.id.cancel_btn);

		

		tvCancel.setBackgroundResource(R.drawable.goback);

		tvSend.setVisibility(View.GONE);
		
		offlineStatusText = (TextView) findViewById(R.id.lixian_text);

		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.SettingPage));

		tvCancel.setOnClickListener(this);
		tvSend.setOnClickListener(this);

		cacheSizeText = (TextView) findViewById(R.id.qingchu_text);
		// Total of three folders: the image cache path, the app files directory and the app cache
		// directory.
		new Thread(new Runnable() {
			@Override
			public void run() {

				cacheSize = ImageUtils.getFolderSize(ImageUtils.getCachePath())
						+ ImageUtils
								.getFolderSize(activity.getFilesDir().getAbsolutePath())
						+ ImageUtils
								.getFolderSize(activity.getCacheDir().getAbsolutePath());
				AppUtils.sendMessage(handler, 3);
			}
		}).start();

		// This placeholder is set right away. The measured size replaces it afterwards, because
		// message 3 is handled on the main thread only after onCreate returns.
		cacheSizeText.setText("0.0M");

		RelativeLayout textSettingLayout = (RelativeLayout) findViewById(R.id.textsetting_layout);
		textSettingLayout.setOnClickListener(this);

		RelativeLayout pushLayout = (RelativeLayout) findViewById(R.id.tuisongsetting_layout);
		pushLayout.setOnClickListener(this);

		this.pushToggle = (ToggleButton) findViewById(R.id.setting_push_alert);
		pushToggle.setOnClickListener(this);



		this.offlineLayout = (RelativeLayout) findViewById(R.id.lixianSetting_layout);
		this.offlineProgressLayout = (RelativeLayout) findViewById(R.id.lixianSetting_layout_show);
		offlineLayout.setOnClickListener(this);

		offlineToggle = (ToggleButton) findViewById(R.id.setting_offline_alert);
		offlineToggle.setOnClickListener(this);

		RelativeLayout updateLayout = (RelativeLayout) findViewById(R.id.updateSetting_layout);
		updateLayout.setOnClickListener(this);

		RelativeLayout cacheLayout = (RelativeLayout) findViewById(R.id.qcSetting_layout);
		cacheLayout.setOnClickListener(this);

		RelativeLayout feedbacksettingLayout = (RelativeLayout) findViewById(R.id.backfeedSetting_layout);
		feedbacksettingLayout.setOnClickListener(this);

		RelativeLayout guanyuLayout = (RelativeLayout) findViewById(R.id.guanyuSetting_layout);
		guanyuLayout.setOnClickListener(this);

		RelativeLayout smLayout = (RelativeLayout) findViewById(R.id.smSetting_layout);
		smLayout.setOnClickListener(this);

		RelativeLayout tuijianLayout = (RelativeLayout) findViewById(R.id.tuijianSetting_layout);
		tuijianLayout.setOnClickListener(this);

		progressText = (TextView) findViewById(R.id.textShowProgress);
		columnNameText = (TextView) findViewById(R.id.column_name_show);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		Button mySmallCancelButton = (Button) findViewById(R.id.smallCancelBtn);
		mySmallCancelButton.setOnClickListener(this);

		// Of the three visibility checks below, the last one sets both layouts in every case, so
		// the DownloadService flags alone decide the final visibility. Only the progress value
		// from "completed" survives.
		if ("yes".equals(getIntent().getStringExtra("completed"))) {
			progressBar.setProgress(100);
			offlineProgressLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
		}
		if (getIntent().getBooleanExtra("isloading", false)) {

			offlineProgressLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.GONE);
		} else {
			offlineProgressLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
		}
		if (!DownloadService.isStopped && DownloadService.isRunning) {
			offlineProgressLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.GONE);
		} else {
			offlineProgressLayout.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);
		}

		// Listens for the custom progress action; onDestroy must unregister it.
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER");
		registerReceiver(progressReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(progressReceiver);
		ActivityTracker.removeActivity(this);
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Syncs both toggles with stored settings each time the screen is shown, so changes made
		// elsewhere appear here.
		if (AppUtils.isPushEnabled(activity)) {
			pushToggle.setChecked(true);
		} else {
			pushToggle.setChecked(false);
		}

		if (AppUtils.isOfflineOnMobileNetwork(activity)) {
			offlineToggle.setChecked(true);
		} else {
			offlineToggle.setChecked(false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cancel_btn:

			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.textsetting_layout:
			intent.setClass(activity, com.drabetro.android.DrabeTroSettingText.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);

			break;
		case R.id.tuijianSetting_layout:
			intent.putExtra("aboutType", 2);
			intent.setClass(activity, com.drabetro.android.DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.setting_push_alert:
			// A ToggleButton flips its checked state before onClick runs, so isChecked is already
			// the new state. That state is saved, and push is registered or unregistered to match.
			if (pushToggle.isChecked()) {
				pushToggle.setChecked(true);
				AppUtils.log("start push");
				AppUtils.setPushEnabled(activity, true);
				XGPushManager.registerPush(this);
			} else {
				pushToggle.setChecked(false);
				AppUtils.setPushEnabled(activity, false);
				AppUtils.log("stop push");
				XGPushManager.unregisterPush(this);
			}
			break;
		case R.id.lixianSetting_layout:

			// Needs an SD card and a network. A tap while the service runs stops it, and the break
			// exits the whole switch. Otherwise the tap shows the progress layout and starts the
			// service.
			if (ImageUtils.hasSdCard()) {

				if (AppUtils.isNetworkAvailable((Context) activity)) {
					// Asks the system for running services instead of reading DownloadService's
					// static flags.
					if (isDownloadServiceRunning()) {
						offlineProgressLayout.setVisibility(View.GONE);
						offlineLayout.setVisibility(View.VISIBLE);
						Intent stopIntent = new Intent(this,
								DownloadService.class);
						stopService(stopIntent);
						toast.setText(R.string.isstopping_serverce);
						toast.show();

						break;
					}
					offlineProgressLayout.setVisibility(View.VISIBLE);
					offlineLayout.setVisibility(View.GONE);

					Intent downIntent = new Intent(this, DownloadService.class);
					startService(downIntent);

				} else {
					toast.setText(R.string.net_isnot_response);
					toast.show();
				}
			} else {
				toast.setText(R.string.InsertSD);
				toast.show();
			}

			break;
		case R.id.smallCancelBtn:
			if (true) {
				offlineProgressLayout.setVisibility(View.GONE);
				offlineLayout.setVisibility(View.VISIBLE);
				Intent stopIntent = new Intent(this, DownloadService.class);
				// isStopped is set before stopping, so initViews shows the offline layout, not the
				// progress one, the next time this screen is built.
				DownloadService.isStopped = true;
				stopService(stopIntent);
				progressText.setText("0%");
				progressBar.setProgress(0);
			}
			break;

		case R.id.setting_offline_alert:
			// Stores whether offline download may use the mobile network.
			if (offlineToggle.isChecked()) {
				offlineToggle.setChecked(true);
				AppUtils.setOfflineOnMobileNetwork(activity, true);
				AppUtils.log("2g3g");
			} else {
				offlineToggle.setChecked(false);
				AppUtils.setOfflineOnMobileNetwork(activity, false);
				AppUtils.log("wifi");
			}
			break;
		case R.id.qcSetting_layout:
			toast.setText(R.string.InDealing);
			toast.show();
			// The image loader's memory and disk caches are cleared on every tap, before the size
			// check.
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
			String cacheSize = cacheSizeText.getText().toString();
			// Relies on the displayed text. While message 3 is still pending the text is the
			// "0.0M" placeholder, so this branch is taken.
			if ("0.0M".equals(cacheSize)) {
				toast.setText(R.string.NoChacheToClear);
				toast.show();
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							AppUtils.clearCache(activity);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent even if clearCache throws, so handler case 5 always deletes the
						// cache path and reports.
						AppUtils.sendMessage(handler, 5);
					}
				}).start();
			}
			break;
		case R.id.updateSetting_layout:
			Log.e("", "update 检查新版本");
			VersionInfo userInfo = AppUtils.getVersionInfo(activity);
			String version = AppUtils.getVersionName(activity);
			Log.e("", "getApp_version=======" + userInfo.getVersion()
					+ "==getAppVersionName==" + version);
			// Compares the installed version name with the version in AppUtils.getVersionInfo.
			// When hasNewVersion is true the update page opens; otherwise the had_new_version
			// toast is shown.
			boolean flag = AppUtils.hasNewVersion(version, userInfo.getVersion());
			if (flag) {
				openUpdatePage(userInfo.getAppVersionUrl());
			} else {
				AppUtils.showToast(activity, activity.getString(R.string.had_new_version));
			}

			break;
		case R.id.backfeedSetting_layout:
			intent.setClass(activity, com.drabetro.android.DrabeTroFeedBack.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.guanyuSetting_layout:
			// The three about entries differ only in the aboutType extra they pass: 2, 0 or 1.
			intent.putExtra("aboutType", 0);
			intent.setClass(activity, com.drabetro.android.DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.smSetting_layout:
			intent.putExtra("aboutType", 1);
			intent.setClass(activity, com.drabetro.android.DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 判断服务是否开启
	 */
	public boolean isDownloadServiceRunning() {
		// Looks at no more than 30 running services and matches a hard-coded class name. A service
		// beyond the first 30, or a renamed DownloadService, reads as not running.
		ActivityManager manager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningServicelist = (ArrayList<ActivityManager.RunningServiceInfo>) manager
				.getRunningServices(30);
		boolean isRunning = false;
		int size = runningServicelist.size();
		for (int i = 0; i < size; i++) {
			String serviceName = runningServicelist.get(i).service
					.getClassName().toString();
			if (serviceName.equals("com.drabetro.service.nstv.DownloadService")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	// 此处放置打开更新的代码
	private void openUpdatePage(String url) {
		// The url argument is not passed on; DrabeTroUpdate is started with no extras.
		Intent mIntent = new Intent(activity, DrabeTroUpdate.class);
		startActivity(mIntent);
	}
	/**
	 * Each broadcast updates the percent text, the column name and the bar. When both rate and
	 * progress reach 100 it shows success and swaps back to the offline layout; for example,
	 * progress 100 with rate 80 fills the bar but keeps the progress layout.
	 */
	private class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			int progress = bundle.getInt("progress");
			progressText.setText(progress + "%");
			String columnName = bundle.getString("columnName");
			columnNameText.setText(columnName);
			progressBar.setProgress(progress);
			int rate = bundle.getInt("rate");
			if (rate >= 100 && progress >= 100) {
				offlineStatusText.setText(activity
						.getString(R.string.offlineDataDownSuccess));
				offlineProgressLayout.setVisibility(View.GONE);
				offlineLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with the same exit transition as the cancel button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
