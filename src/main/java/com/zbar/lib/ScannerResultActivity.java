/*
 * Shows the text found by a scan, passed in the "text" extra, and offers actions on it. The user
 * can dial it, search for it on the web, open it as a link, scan again or cancel. onClick acts on
 * the view id. The web action chooses by URL prefix between starting a specific app, a plain VIEW
 * intent, and the in-app link screen.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.android.DrabeTroLinkErWeiMa;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

public class ScannerResultActivity extends Activity implements View.OnClickListener {

	private TextView resultText;// 扫描出来的内容text

	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result_layout);
		activity = this;
		ActivityHelper.init(activity);
		TextView send_btn = (TextView) findViewById(R.id.send_btn);
		TextView cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		ActivityHelper.setIconText(activity, send_btn,R.string.txicon_erweima_app);
		send_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.ScanResult));

		resultText = (TextView) findViewById(R.id.scanner_result_text);

		// The start intent must carry an extras bundle, since getExtras() is used without a check.
		resultText.setText(getIntent().getExtras().getString("text"));

		findViewById(R.id.scanner_result_click_tel).setOnClickListener(this);
		findViewById(R.id.scanner_result_click_web).setOnClickListener(this);
		findViewById(R.id.scanner_result_click_search)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by the link and rescan branches; some web branches replace it with
		// a new one.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.scanner_result_click_search:
			try {
				Intent useGoogle = new Intent();
				useGoogle.setAction("android.intent.action.VIEW");
				// The text is percent-encoded into the query, so spaces and symbols survive: "a b"
				// becomes "a%20b".
				Uri search = Uri.parse("http://www.baidu.com/s?wd="
						+ Uri.encode(resultText.getText().toString()));
				useGoogle.setData(search);
				startActivity(useGoogle);
			} catch (Exception e) {
				// This also catches the case where no app can handle the VIEW intent.
				Toast.makeText(this, "无法打开", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.scanner_result_click_tel:
			try {
				// DIAL opens the dialer with the number filled in; it does not place the call.
				Intent webIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel://" + resultText.getText()));
				startActivity(webIntent);
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.cant_call),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.scanner_result_click_web:
			String backData = resultText.getText().toString();
			System.out.println("backData" + backData);
			try {
				// These are substring checks, so the prefix can appear anywhere in the text, and
				// the first match wins.
				if (backData.contains("http://weixin.qq.com/r/")) {
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.putExtra(Intent.EXTRA_SUBJECT, "Share");

					intent.setAction("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.LAUNCHER");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivityForResult(intent, 0);

				} else if (backData.contains("http://weibo.cn/qr/")) {
					Uri uri = Uri.parse(backData);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					// Text that matches neither prefix and is not a link by AppUtils.isLink does
					// nothing.
					if (AppUtils.isLink(backData)) {
						intent.putExtra("content", backData);
						intent.setClass(activity,
								DrabeTroLinkErWeiMa.class);
						activity.startActivity(intent);
						activity.finish();
						ActivityTransition.applyTransition(activity, 1);
					}
				}
			} catch (Exception e) {
				// On any failure in the branches above, falls back to a plain VIEW intent on the
				// raw text.
				Uri uri = Uri.parse(backData);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			break;
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.send_btn:
			// Goes back to the scanner for a new scan and closes this result screen.
			intent.setClass(activity, CaptureActivity.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 0);
			activity.finish();
			break;

		default:
			break;
		}
	}
}
