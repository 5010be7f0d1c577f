/*
 * Runs the app-update screen: on confirm it swaps the choice panel for a progress panel and
 * downloads the new APK with xUtils HttpUtils to external storage. Download progress is shown as a
 * percentage. A finished file is handed to the system installer only if it has this app's package
 * name and the same signing certificates as the installed app; otherwise a failure text is shown.
 * The first cancel button just closes the screen, while the cancel button on the progress panel
 * opens the main activity instead.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.model.VersionInfo;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新的类和界面
 * 
 * 
 */
public class DrabeTroUpdate extends Activity implements View.OnClickListener {

	TextView titleView;
	LinearLayout controlLayout;
	TextView cancelButton;
	TextView okButton;

	LinearLayout updatingLayout;
	ProgressBar updatingProgressBar;
	TextView updatingCancelButton;
	TextView tipsView;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version_update_choose);
		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.update_dialog_title);
		controlLayout = (LinearLayout) findViewById(R.id.update_dialog_controll_linear);
		cancelButton = (TextView) findViewById(R.id.update_dialog_cancel);
		okButton = (TextView) findViewById(R.id.update_dialog_ok);

		updatingLayout = (LinearLayout) findViewById(R.id.updating_dialog_linear);
		updatingProgressBar = (ProgressBar) findViewById(R.id.updating_dialog_progress);
		updatingCancelButton = (TextView) findViewById(R.id.updating_dialog_cancel);
		tipsView = (TextView) findViewById(R.id.updating_dialog_tips);
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		updatingCancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_dialog_cancel:
			finish();
			break;

		case R.id.update_dialog_ok:

			// Panels are swapped before the download starts, so the progress views are visible
			// when the callbacks fire.
			titleView.setText("版本更新中");
			controlLayout.setVisibility(View.GONE);
			updatingLayout.setVisibility(View.VISIBLE);

			Log.e("", "values=====" + "正在下载apk=");

			VersionInfo values = AppUtils.getVersionInfo(this);

			// For a version of "2.1" the file is <external storage>/nstv/2.1.apk.
			String pathString = Environment.getExternalStorageDirectory().getPath() + "/nstv/" + values.getVersion() + ".apk";

			Log.e("", "values====" + "getApp_version_url==" + values.getAppVersionUrl());
			Log.e("", "values====" + "filePath==" + pathString);
			downloadApk(values.getAppVersionUrl(), pathString);
			break;
		case R.id.updating_dialog_cancel:
			startMainActivity();
			break;
		default:
			break;
		}
	}

	private void downloadApk(String url, String path) {
		HttpUtils httpUtils = new HttpUtils();
		// In xUtils the two flags are autoResume (true: continue a partial file at this path) and
		// autoRename (false: keep the given file name).
		httpUtils.download(url, path, true, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				Log.e("", "downloadApk====" + "onStart==");
				updatingProgressBar.setProgress(0);
				tipsView.setText(getString(R.string.version_update_progress, 0));
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("", "downloadApk====" + "onLoading==" + (int) (current * 100.0 / total));
				// Percentage of bytes received: 512 of 2048 bytes gives (int) 25.0 = 25.
				updatingProgressBar.setProgress((int) (current * 100.0 / total));
				tipsView.setText(getString(R.string.version_update_progress, (int) (current * 100.0 / total)));
			}

			@Override
			public void onSuccess(ResponseInfo<File> result) {
				Log.e("", "downloadApk====" + "onSuccess==" + result.result.getAbsolutePath());
				// A file that fails the package and signer check is not installed, and the screen
				// stays open showing the failure text.
				if (!isSignedLikeInstalledApp(result.result)) {
					tipsView.setText(R.string.version_update_failed);
					return;
				}
				tipsView.setText(R.string.version_update_success);

				// Any exception from launching the installer is swallowed; the screen finishes
				// either way.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(result.result), "application/vnd.android.package-archive");
					startActivity(intent);
				} catch (Exception e) {

				}

				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("", "downloadApk====" + "onFailure==");
				// The progress panel stays visible, so the user leaves through its cancel button.
				tipsView.setText(R.string.version_update_failed);
			}
		});
	}

	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an unreadable archive, one without signatures, or one built for another
			// package.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Compares the installed and downloaded signer sets regardless of order: installed {A}
			// against archive {A, B} gives false.
			return new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			// Any lookup failure counts as a mismatch.
			return false;
		}
	}

	public void startMainActivity() {
		// Opens the main activity and closes this one; the download itself is not cancelled here.
		Intent intent = new Intent();
		intent.setClass(this, DrabeTroActivity.class);
		startActivity(intent);
		finish();
	}

}
