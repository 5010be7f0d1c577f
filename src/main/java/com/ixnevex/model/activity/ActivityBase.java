/*
 * Base activity that sets the content from getLayoutResID and slides activities in and out.
 * onCreate calls setActivityContentView, which removes the title bar and inflates the layout.
 * Every start, finish and back press applies slide animations whose direction depends on whether
 * the current language code matches the Arabic string resource. onResume turns the shared
 * WiFi-check flags back on after a long enough time away, and both onResume and onPause report to
 * MobclickAgent.
 */
package com.ixnevex.model.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.PlayerConfig;
import com.ixnevex.model.R;
import com.umeng.analytics.MobclickAgent;

public abstract class ActivityBase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityContentView();

	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	/**
	 * 继承者可在此方法内设置setContentView。
	 */
	protected void setActivityContentView() {
		// The title feature must be requested before any content is set, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResID());
	}

	// ================anim=================

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition must follow the start call so that it applies to the
		// transition just begun.
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	};

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	}

	@TargetApi(16)
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	}

	@Override
	public void finish() {
		super.finish();
		// An enter animation of 0 leaves the incoming activity unanimated, so only the closing one
		// slides out.
		overridePendingTransition(0, getActivityOutResId());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, getActivityOutResId());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	abstract public int getLayoutResID();

	/**
	 * Arabic gets the left-sliding exit animation and every other language gets the right-sliding
	 * one. getActivityInResId chooses its enter animation the same way.
	 */
	protected int getActivityOutResId() {
		String arrabic = getString(R.string.language_arabic);
		boolean isArrabic = Utility.checkLanguageCodeEquals(arrabic, this);

		return isArrabic ? R.anim.base_slide_left_out
				: R.anim.base_slide_right_out;
	}

	protected int getActivityInResId() {
		String arrabic = getString(R.string.language_arabic);
		boolean isArrabic = Utility.checkLanguageCodeEquals(arrabic, this);

		return isArrabic ? R.anim.base_slide_left_in
				: R.anim.base_slide_right_in;
	}

	// ========== homed
	@Override
	protected void onResume() {
		super.onResume();

		// 离开应用超过设定的分钟数后，重新开启 wifi 检查
		if (PlayerConfig.isHomed) {
			long current = System.currentTimeMillis();
			// The resource value is in minutes, so a value of 5 gives 5 * 60 * 1000 = 300000 ms.
			// If less time has passed, isHomed stays true and the check runs again on the next
			// resume.
			if (current - PlayerConfig.homeTimes > getResources().getInteger(
					R.integer.wifi_chick_blanking) * 60 * 1000) {
				PlayerConfig.CHECK_WIFI = true;
				PlayerConfig.isWIFI_CONNET=true;

				PlayerConfig.isHomed = false;
			}
		}
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
