/*
 * Shows a web page for a link passed in the intent, inside a WebView that keeps all navigation to
 * itself. onCreate reads the URL and a header title from the intent, then sets up the WebView and
 * its two clients. It then posts code 1 (load) or code 3 (no URL) to the handler. loadVideo checks
 * the network and either loads the page or posts code 4, which swaps the WebView for a placeholder
 * image whose tap retries the load. Lifecycle calls are passed on to the WebView by reflection,
 * and onDestroy stops and destroys it.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * DrabeTro 微博视频相关界面
 */
public class DrabeTroWeiboLinkDetail extends DrabeTroAbscractActivity implements View.OnClickListener{
	/**
	 * Same object as this, kept for helpers and toasts that take an Activity.
	 */
	private Activity activity;
	private ImageView imageView;
	private Button backButton;
	private ProgressBar loadingBar;

	/**
	 * Stays empty unless the intent has a non-empty "vedioUrl" extra; an empty value makes
	 * onCreate post code 3 instead of loading.
	 */
	private String videoUrl = "";
	private String title = "";
	private TextView titleView;
	private WebView webView;
	private WebSettings webSettings;

	@Override
	protected int getLayoutId() {
		return R.layout.app_weibo_vedio_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the tracker here and removed again in onDestroy.
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		MyRelativeLayout view = (MyRelativeLayout) findViewById(R.id.all_layout);
		view.setActivity(activity);
		if (!AppUtils.isEmpty(getIntent().getStringExtra("vedioUrl"))) {
			videoUrl = getIntent().getStringExtra("vedioUrl");
		}
		if (!AppUtils.isEmpty(getIntent().getStringExtra("title"))) {
			title = getIntent().getStringExtra("title");
			// Only the text after the last '#' is kept: "a#b#c" gives "c" and "#topic#" gives
			// "topic", while "##" splits to an empty array, so title becomes "" and the default
			// string is shown.
			String[] ls_sp = title.split("#");
			title = ls_sp.length > 0 ? ls_sp[ls_sp.length - 1] : "";
		}
		TextView sendButton = (TextView) findViewById(R.id.send_btn);
		TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
		sendButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_tv);
		if (!AppUtils.isEmpty(title)) {
			titleView.setText(String.valueOf(title));
		} else {
			titleView.setText(getString(R.string.officWeibo));
		}
		webView = (WebView) findViewById(R.id.news_content_webview);
		webView.setVisibility(View.VISIBLE);
		webView.setOnClickListener(this);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSavePassword(true);
		// 设置此属性，可任意比例缩放。大视图模式
		webSettings.setLoadWithOverviewMode(true);
		// 和setLoadWithOverviewMode配合使用，page适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The view client keeps each link in this WebView; the chrome client replaces the header
		// text with any non-empty page title.
		webView.setWebViewClient(new LinkWebViewClient());
		webView.setWebChromeClient(new TitleWebChromeClient());
		imageView = (ImageView) findViewById(R.id.news_content_BigImageView);
		imageView.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		loadingBar.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		Log.e("", "url==============vedioUrl======" + videoUrl);
		// Loading goes through the handler, so it runs on the main thread after onCreate returns;
		// handler is already set because field initializers run before onCreate.
		if (!AppUtils.isEmpty(videoUrl)) {
			AppUtils.sendMessage(handler, 1);
		} else {
			AppUtils.sendMessage(handler, 3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.news_content_BigImageView:
			// Tapping the placeholder image retries the load; with no network, code 4 shows the
			// image again.
			loadVideo(videoUrl);
			break;
		case R.id.backbtn:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The WebView replaces the placeholder only when AppUtils reports a network; otherwise code 4
	 * hides the WebView and shows a toast.
	 */
	public void loadVideo(String videoUrl) {
		if (AppUtils.isNetworkAvailable((Context) activity)) {
			webView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			Log.e("", "runQuest==========" + videoUrl);
			webView.loadUrl(videoUrl);
		} else {
			AppUtils.sendMessage(handler, 4);
		}
	}

	class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在本web view上打开url
			view.loadUrl(url);
			return true;// 只有这里返回true才不会打开联网的系统浏览器， 否则回跳你设备的系统浏览器
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	class TitleWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Empty titles are skipped so the intent title or the default stays in the header.
			if (!AppUtils.isEmpty(title)) {
				titleView.setText(title);
			}
			super.onReceivedTitle(view, title);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back pops WebView history while any remains, else closes with transition 1; other keys
		// return false without reaching the superclass.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
		} else {
			result = false;
		}
		return result;
	}

	// 通过反射调用WebView上同名的无参方法，失败时忽略
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod finds only public methods, inherited ones included, so the name must
				// be a public no-argument WebView method.
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		if (webView != null) {
			// Loading is stopped before destroy; webView must not be used after this point.
			webView.stopLoading();
			webView.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Message codes are 1 to load videoUrl, 3 for no URL and 4 for no network; 3 and 4 both fall
	 * back to the image and differ only in the toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadVideo(videoUrl);
				break;
			case 3:
				webView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				AppUtils.showToast(activity,getString(R.string.wrong_data_null));
				break;
			case 4:
				webView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				AppUtils.showToast(activity,getString(R.string.net_isnot_response));
				break;
			default:
				break;
			}
		}
	};
}
