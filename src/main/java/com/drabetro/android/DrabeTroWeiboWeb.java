/*
 * Opens the address from the intent's "site" extra in a WebView that keeps every navigation inside
 * itself. onCreate configures the WebView settings and then installs the clients through
 * initWebViews. A progress bar is visible from the start and again on each followed link.
 * Finishing a page, a load error or a window close hides it. Back walks the WebView history before
 * it closes the activity.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

public class DrabeTroWeiboWeb extends DrabeTroAbscractActivity implements
		View.OnClickListener {

	private Activity activity;
	private Button sendButton;
	private WebView webView;
	private ProgressBar progressBar;
	boolean loadingVisible = true;
	boolean finishedLoading = false;
	/**
	 * Set from the "site" extra; when it is empty or missing nothing is loaded.
	 */
	private String site = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, and super.onCreate installs
		// the layout, as the findViewById calls after it rely on.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		Log.e("", "CmsTopWeibo===onCreate==");
		Intent intent = getIntent();
		if (null != intent) {
			site = intent.getStringExtra("site");
		}
		Log.e("", "========mSite===" + site);
		ActivityHelper.init(activity);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setBackgroundResource(R.drawable.btn_blue_status);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_up);
		// Visible from the start and hidden once the first page finishes or fails.
		progressBar.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.weibo_webview);
		TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.weibo);
		cancelButton.setOnClickListener(this);
		cancelButton.setBackgroundResource(R.drawable.goback);
		// 设置可用JS脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// 设置允许访问文件数据
		webSettings.setSavePassword(true);
		// 设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true);
		// 和setLoadWithOverviewMode配合使用，page适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Focus lets the page take key input, such as typing into its fields.
		webView.requestFocus();
		initWebViews();
		Log.e("",
				"=======mSite====isObjectDataNull===="
						+ AppUtils.isEmpty(site));
		if (!AppUtils.isEmpty(site)) {
			webView.loadUrl(site);
		}
	}

	// 初始处理项
	private void initWebViews() {
		// Every followed link loads in this view and returns true so no outside browser opens; the
		// spinner shows again until onPageFinished or onReceivedError hides it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				Log.e("", "shouldOverrideUrlLoading=======");
				progressBar.setVisibility(View.VISIBLE);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("", "onPageFinished=======");
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.e("", "onReceivedError=======");
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				Log.e("", "doUpdateVisitedHistory=======");
			}
		});
		// Only window close affects the spinner here; progress changes are just logged.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("", "onProgressChanged=======" + newProgress);
			}

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				Log.e("", "onCloseWindow=======");
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_weibo_site;
	}

	// 监听操作
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes with transition 1, the same as Back when there is no history left.
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity when there is none; other
		// keys go to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stopped and destroyed before super.onDestroy so no load continues after the activity
		// ends; webView must not be used afterward.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

}
