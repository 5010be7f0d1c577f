/*
 * Shows a full-screen WebView for the page given in the "wv" extra and turns the page's OAuth
 * callback into stored credentials. A spinner dialog covers loading until progress reaches 100,
 * and script alert and confirm calls become native dialogs. Every navigation is intercepted. A URL
 * carrying an oauth_verifier is exchanged for an access token on a background thread, using the
 * OAuth object and client shared through OAuthConfig. Any other URL is loaded back on the UI
 * thread. The outcome reaches messageHandler as code 0, 1 or 2, which picks the toast and whether
 * the activity closes.
 */
package com.drabetro.share.qq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

/**
 * Oauth authentication webview
 */
public class WebviewActivity extends Activity {

	private WebView webView;
	private boolean progressEnabled = true;
	private ProgressDialog progressDialog;
	private OAuth oauth;

	private OAuthClient oauthClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LinearLayout linearLayout = new LinearLayout(this);
		webView = new WebView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.addView(webView, layoutParams); 
		setContentView(linearLayout);
		
		// instantiate progress bar
		progressDialog = new ProgressDialog(this);
		progressEnabled = true;
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress
																		// dialog
																		// layout
																		// style
		progressDialog.setMessage(getString(R.string.isLoading));
		// The spinner stays up until the page reports 100 percent progress.
		progressDialog.show();
		// Add JavaScript method support
		webView.addJavascriptInterface(new JsMethods(), "Methods");
		webView.setWebViewClient(new OAuthWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient() {
			// Display the progress the toolbar
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressEnabled) {
					// Window progress runs from 0 to 10000 while WebView reports 0 to 100, so 50
					// percent becomes 5000.
					getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
							newProgress * 100);
					if (newProgress == 100) {
						progressDialog.dismiss();
					}
					progressDialog.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WebviewActivity.this);
				builder.setTitle(getString(R.string.WenXinTip));
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				// Not cancelable, so the dialog closes only through its button and the JsResult is
				// always answered; returning true tells the WebView the app shows the dialog
				// itself.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message,
					final android.webkit.JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WebviewActivity.this);
				builder.setTitle(getString(R.string.WenXinTip));
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				// Either button answers the script's confirm call, with true for OK and false for
				// Cancel.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});

		// Form data and passwords are not stored; JavaScript is enabled, which the alert and
		// confirm hooks and the Methods interface rely on.
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLightTouchEnabled(true);

		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			// Without extras nothing is loaded, and the spinner is never dismissed.
			String url = bundle.getString("wv");
			webView.loadUrl(url);
		}
	}

	private class OAuthWebViewClient extends WebViewClient {

		public OAuthWebViewClient(Context context) 
		{			
		}

		/**
		 * Returning true stops the WebView from loading any URL itself. The check runs on a new
		 * thread because the token exchange goes over the network, while plain URLs are posted
		 * back to the view, since WebView calls must run on the UI thread.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (url.indexOf("&oauth_verifier=") > -1) {
						Uri uri = Uri.parse(url);
						// The verifier and request token from the callback's query string are set
						// on the shared OAuth object before the exchange.
						oauth = OAuthConfig.oauth;
						oauthClient = OAuthConfig.oauthClient;
						oauth.setOauth_verifier(uri.getQueryParameter("oauth_verifier"));
						oauth.setOauth_token(uri.getQueryParameter("oauth_token"));
						try {
							oauth = oauthClient.accessToken(oauth);
						} catch (Exception e) {
							// A failed exchange reports code 0 and stops the thread without saving
							// anything.
							AppUtils.sendMessage(messageHandler, 0);
							return;
						}
						// A status of 2 on the returned object is reported the same way as a
						// thrown exception.
						if (oauth.getStatus() == 2)
							AppUtils.sendMessage(messageHandler, 0);
						else
						{
							// Credentials are saved only when both the token and the secret are
							// non-empty; this sends code 2, and otherwise code 1 is sent.
							if (oauth.getOauth_token() != null
									&& !"".equals(oauth.getOauth_token())
									&& oauth.getOauth_token_secret() != null
									&& !"".equals(oauth.getOauth_token_secret()))
							{
								AppUtils.saveOAuth(WebviewActivity.this, oauth);
								AppUtils.sendMessage(messageHandler, 2);
							}
							else 
							{
								AppUtils.sendMessage(messageHandler, 1);
							}
						}
					} 
					else 
					{
						webView.post(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl(url);
							}
						});
					}
				}
			}).start();
			return true;
		}
	}

	/**
	 * Object exposed to page scripts as "Methods".
	 */
	class JsMethods {
	}

	/**
	 * Message handler
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes come from the OAuth thread through the main-thread handler: 0 shows the error
			// and keeps the activity, 1 shows the error and closes, 2 shows success and closes.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(),
						getString(R.string.OAUTH_RequestToken_ERROR),
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						getString(R.string.OAUTH_RequestToken_ERROR),
						Toast.LENGTH_LONG).show();
				WebviewActivity.this.finish();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						getString(R.string.OAUTH_RequestToken_ACCESS),
						Toast.LENGTH_LONG).show();
				WebviewActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
