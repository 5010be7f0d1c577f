/*
 * Shows a web page inside the app: the URL arrives as the "site" extra of the launching intent,
 * the WebView is configured, and the page loads once the layout is in place. A WebViewClient keeps
 * followed links inside the same view and drives the progress bar, which is shown when a load
 * starts and hidden when a page finishes or fails. Back steps through the WebView history before
 * closing the screen, and onDestroy stops and releases the WebView.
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

import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

public class DrabeTroSiteWeb extends DrabeTroAbscractActivity implements View.OnClickListener{
	private Button sendBtn ;
	private WebView webView;
	private ProgressBar progressBar;
	private Activity activity;
	boolean loadingEnabled = true;
	boolean loadFailed = false;
	private String siteUrl = "";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// A window feature has to be requested before content is attached, so this call precedes
    	// super.onCreate; the views from getLayoutId are looked up only after it.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		Log.e("", "CmsTopWeibo===onCreate==");
		Intent intent = getIntent();
		if(intent!=null){
			// The extra may be absent; the load at the end of onCreate is skipped when
			// AppUtils.isEmpty reports the URL empty, which leaves a blank page.
			siteUrl = intent.getStringExtra("site");
		}
		Log.e("", "========mSite==="+siteUrl);
		ActivityHelper.init(activity);
		sendBtn = (Button)findViewById(R.id.send_btn);
		sendBtn.setBackgroundResource(R.drawable.btn_blue_status);
		progressBar = (ProgressBar)findViewById(R.id.progressBar_up);
		// Visible from the start so the first load shows progress; the client callbacks set up in
		// initWebView hide it again.
		progressBar.setVisibility(View.VISIBLE);
		sendBtn.setVisibility(View.GONE);
		webView = (WebView)findViewById(R.id.weibo_webview);
        TextView cancel = (TextView) findViewById(R.id.cancel_btn);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.kunming_site);
        cancel.setOnClickListener(this);
        cancel.setBackgroundResource(R.drawable.goback);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        // The clients are attached before loadUrl so the first page already goes through their
        // callbacks.
        initWebView();
        Log.e("", "=======mSite====isObjectDataNull===="+AppUtils.isEmpty((Object) siteUrl));
        if(!AppUtils.isEmpty((Object) siteUrl)){
        	webView.loadUrl(siteUrl);
        }
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView(){
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the app instead of handing it to another app, and the progress bar is shown
				// again for the new page.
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
				// The bar is hidden on failure as well as on finish, so it does not keep spinning
				// when a page cannot load.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				Log.e("", "doUpdateVisitedHistory=======");
			}
			
		});
		
		
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Log.e("", "onProgressChanged======="+newProgress);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_btn:
				activity.finish();
				// Finishing and then applying transition 1 is the same pair of calls the back key
				// uses when there is no history, so both ways out behave alike.
				ActivityTransition.applyTransition(activity, 1);
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}
			this.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Back walks WebView history first and closes the screen when there is none; other keys
		// get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Any load in progress is stopped before destroy releases the WebView, and both run
			// before super.onDestroy.
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
