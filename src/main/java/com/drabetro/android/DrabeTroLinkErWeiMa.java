/*
 * Displays the URL passed in the "content" intent extra inside a WebView, appending
 * AppConfig.URL_SUFFIX to it and to every link the page follows. onCreate wires the toolbar
 * buttons and configures the WebView, then posts one code to the handler: 1 starts loading, 3
 * reports a missing URL and 4 reports no network. The "isTab" extra switches between two modes. In
 * tab mode a right-menu button appears, and close or back open the sliding menu. In standalone
 * mode they finish the activity. A long, flat rightward swipe over the page also finishes it.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.config.AppConfig;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ViewHelper;
import com.himi.kmtv.activity.R;

/**
 * 二维码链接内容的网页显示界面
 */
public class DrabeTroLinkErWeiMa extends DrabeTroAbscractActivity implements
		View.OnClickListener, View.OnTouchListener {

	private TextView titleView;
	private WebView contentWebView;
	private WebSettings webSettings;// web设置
	private ProgressBar progressBar;// 顶部进度条
	private Activity activity;
	private Button backButton;
	float swipeStartX;

	String contentUrl = "";
	boolean fromTab = false;// 是否是从首页TAB进入

	/**
	 * Created on the activity's main thread, so the WebView and toast calls behind codes posted
	 * from onCreate run on the UI thread. Code 1 shows the progress bar, and onPageFinished hides
	 * it again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				contentWebView.loadUrl(contentUrl + AppConfig.URL_SUFFIX);

				break;
			case 3:
				AppUtils.showToast(activity, activity
						.getString(R.string.wrong_data_null));
				break;
			case 4:
				AppUtils.showToast(activity, activity
						.getString(R.string.net_isnot_response));
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_erweima_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		TextView sendview = (TextView) findViewById(R.id.send_btn);
		TextView cancelview = (TextView) findViewById(R.id.cancel_btn);
		sendview.setVisibility(View.GONE);
		cancelview.setOnClickListener(this);
		sendview.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.backbtn);
		backButton.setOnClickListener(this);
		// Defaults to false, so a launcher that omits the extra gets the standalone behaviour,
		// where closing finishes the activity.
		fromTab = getIntent().getBooleanExtra("isTab", false);
		if (fromTab) {
			sendview.setVisibility(View.VISIBLE);
			ActivityHelper.setIconText(activity, sendview, R.string.txicon_rightmenu_btn);
		} else {
			sendview.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar_up);

		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.detail));

		contentUrl = getIntent().getStringExtra("content");
		contentWebView = (WebView) findViewById(R.id.news_content_webview);
		contentWebView.setVisibility(View.VISIBLE);
		contentWebView.setOnClickListener(this);
		contentWebView.setOnTouchListener(this);
		contentWebView.clearCache(true);
		ViewHelper.init(activity);

		webSettings = contentWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// The cache is cleared on every open, and the cache mode depends on connectivity. Online,
		// pages always bypass the cache. Offline, they fall back to a cached copy if one exists.
		if (AppUtils.isNetworkAvailable(activity)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		contentWebView.setWebViewClient(new ErWeiMaWebViewClient());
		contentWebView.setWebChromeClient(new ErWeiMaChromeClient());
		// Only one message is posted. An empty or missing URL takes code 3 before connectivity is
		// even checked.
		if (!AppUtils.isEmpty(contentUrl)) {
			// 检测网络
			if (AppUtils.isNetworkAvailable(activity)) {
				AppUtils.sendMessage(handler, 1);

			} else {
				AppUtils.sendMessage(handler, 4);
			}
		} else {
			AppUtils.sendMessage(handler, 3);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (fromTab) {
				DrabeTro.getSlidingMenu().showMenu();
			} else {
				finish();
			}
			break;
		case R.id.backbtn:
			// Back first walks the WebView's own history, so after following two links it takes
			// three presses to leave the screen.
			if (contentWebView.canGoBack()) {
				contentWebView.goBack();
			} else {
				if (fromTab) {
					DrabeTro.getSlidingMenu().showMenu();
				} else {
					finish();
				}
			}
			break;
		case R.id.send_btn:
			DrabeTro.getSlidingMenu().showSecondaryMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		if (contentWebView != null) {
			contentWebView.stopLoading();
			contentWebView.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	private float touchDownX;
	private float touchDownY;

	private boolean moved = false;

	private boolean isMoved(MotionEvent event) {

		// True once the finger has drifted more than 10 px horizontally from the down point. For
		// example, a down at x=100 and a move to x=111 gives true, and moved keeps it true until
		// the next ACTION_DOWN resets it.
		return moved || Math.abs(event.getX() - touchDownX) > 10;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Starts from the activity's own touch result; returning false leaves the WebView to
		// scroll and handle the event itself.
		boolean result = super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			swipeStartX = event.getX();
			moved = false;
			break;
		case MotionEvent.ACTION_UP:
			float xX = event.getX();
			float distanceX = Math.abs(swipeStartX - xX);
			float distanceY = Math.abs(touchDownY - event.getY());
			// Closes only on a long, flat left-to-right swipe. From x=50 to x=300 with 40 px of
			// vertical drift passes (250 > 200 and 40 < 100); ending at x=200 fails.
			if (swipeStartX < xX && distanceX > 200 && distanceY < 100) {
				result = true;
				finish();
				overridePendingTransition(R.anim.base_slide_left_in,
						R.anim.base_slide_right_out);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Falls through into default, which only breaks.
			moved = isMoved(event);
		default:
			break;
		}
		return result;

	}

	class ErWeiMaWebViewClient extends WebViewClient {
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// Resubmits POST data without asking whenever the page reloads a form result.
			resend.sendToTarget();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link is reloaded in this WebView with the suffix appended. Returning
			// true stops the WebView from also loading the bare URL.
			view.loadUrl(url + AppConfig.URL_SUFFIX);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 4 is View.INVISIBLE, which hides the bar but keeps its layout space.
			progressBar.setVisibility(4);
			contentWebView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

	}

	class ErWeiMaChromeClient extends WebChromeClient {

		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Keeps the default "detail" title when the page reports an empty title.
			if (!AppUtils.isEmpty(title)) {
				titleView.setText(title);
			}
			super.onReceivedTitle(view, title);
		}

	 
	}


 
}
