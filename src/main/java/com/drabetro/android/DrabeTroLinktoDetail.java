/*
 * Shows one article, picked by the "contentid" intent extra, in a WebView with toolbar actions for
 * favourite, comment and share. onCreate records a read entry if none exists, sets the favourite
 * icon from FavoriteDao and calls loadArticle. LoadArticleThread then fetches an ArticleDetail
 * through DrabeTro.getApi() and posts handler codes back to the UI thread. Code 1 fills in the
 * comment count and loads the article URL plus AppConfig.URL_SUFFIX; DetailChromeClient reveals
 * the WebView when progress reaches 100%. The article field is written by the worker thread and
 * read by the click, swipe and handler code. Horizontal swipes close the screen or open comments.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.db.ArticleDao2;
import com.drabetro.db.FavoriteDao;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.FavoriteItem;
import com.drabetro.model.ReadRecord;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.config.AppConfig;
import com.himi.kmtv.activity.R;

/**
 * 文章详情界面
 */
public class DrabeTroLinktoDetail extends DrabeTroAbscractActivity implements View.OnClickListener, View.OnTouchListener {

	private TextView commentCountView;// 评论数量
	private TextView favoriteView;// 收藏按钮
	private LayoutInflater inflater;
	private PopupWindow sharePopup;// 分享弹出窗口
	private View shareView;// 弹出窗口中的分享布局
	private Activity activity;
	/**
	 * Stays 0 when the extra is absent or 0. Zero means there is no article, so onCreate posts
	 * code 2 and skips both the read record and the fetch.
	 */
	private int contentId;// 内容id，加载文章使用
	private WebView webView;// 内容显示
	private WebSettings webSettings;// web设置
	private ProgressBar progressBar;// 加载进度条
	/**
	 * Null until LoadArticleThread returns. It is assigned on a background thread and read on the
	 * UI thread after the handler message that the thread posts.
	 */
	ArticleDetail article;// 文章实体
	/**
	 * One Toast is reused with only its text changed, so quick successive messages replace each
	 * other instead of queuing.
	 */
	Toast toast;// 吐丝

	@Override
	protected int getLayoutId() {
		return R.layout.activity_article_detail;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ShareSDK.initSDK(this);// 初始化分享
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);

		// 获得分辨率信息
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width read here sizes the share popup to span the display.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 获取传入的内容id
		if (getIntent().getIntExtra("contentid", 0) != 0) {
			contentId = getIntent().getIntExtra("contentid", 0);
		}

		// 初始化WEBVIEW，并绑定webviewclient和chromeclient
		webView = (WebView) findViewById(R.id.news_content_webview);
		webView.setVisibility(View.VISIBLE);
		webView.setOnClickListener(this);
		webView.setOnTouchListener(this);
		progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		progressBar.setVisibility(View.GONE);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webView.setWebViewClient(new DetailWebViewClient());
		webView.setWebChromeClient(new DetailChromeClient());

		// 评论按钮
		TextView commentBtn = (TextView) findViewById(R.id.tool_comment_imgBtn);
		commentBtn.setOnClickListener(this);
		// 返回按钮
		ImageView backBtn = (ImageView) findViewById(R.id.tool_back_imgBtn);
		backBtn.setOnClickListener(this);
		// 收藏按钮
		favoriteView = (TextView) findViewById(R.id.tool_favorite_imgBtn);
		favoriteView.setOnClickListener(this);
		// 分享按钮
		TextView freeBtn = (TextView) findViewById(R.id.tool_free_imgBtn);
		freeBtn.setOnClickListener(this);
		// 加载字体效果
		ActivityHelper.setIconText(activity, commentBtn, R.string.txicon_comment_btn);
		ActivityHelper.setIconText(activity, favoriteView, R.string.txicon_favorited);
		ActivityHelper.setIconText(activity, freeBtn, R.string.txicon_share_btn);
		// 评论数量显示
		commentCountView = (TextView) findViewById(R.id.tool_comment_number);

		// 创建一个分享的弹出窗体
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareView = inflater.inflate(R.layout.share_pop_layout, null);
		// Spans the full screen width at a fixed 350 px height. Most click handlers dismiss it
		// before acting.
		sharePopup = new PopupWindow(shareView, dm.widthPixels, 350);
		shareView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
		shareView.findViewById(R.id.share_sms_btn).setOnClickListener(this);
		shareView.findViewById(R.id.share_email_btn).setOnClickListener(this);
		shareView.findViewById(R.id.share_sina_btn).setOnClickListener(this);

		// 初始化是否收藏图标
		FavoriteDao favoriteDao = new FavoriteDao(activity);
		// The DAO is opened only for this check and closed right after, so the icon shows the
		// stored state before the article has loaded.
		if (favoriteDao.contains(contentId)) {
			ActivityHelper.setIconText(activity, favoriteView, R.string.txicon_favorited);
		} else {
			ActivityHelper.setIconText(activity, favoriteView, R.string.txicon_to_favorite);
		}
		favoriteDao.close();

		// 添加文章阅读条目
		if (contentId != 0) {
			ReadRecord readRecord = new ReadRecord();
			readRecord.setContentId(contentId);
			readRecord.setStatus(0);
			readRecord.setType(1);
			ArticleDao2 articleDao = new ArticleDao2(this);
			// At most one read record exists per content id. Reopening an article leaves the
			// existing row untouched instead of adding another.
			if (!articleDao.exists(contentId)) {
				articleDao.insert(readRecord);
			}
			articleDao.close();
			// The WebView stays hidden behind the progress bar until the chrome client reports
			// 100%, or handler code 2 or 4 reveals it.
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			// 加载文章内容
			loadArticle(contentId);
		} else {
			AppUtils.sendMessage(handler, 2);
		}

	}// onCreate

	/**
	 * 界面按钮监听处理
	 * @param v点击控件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = getIntent();
		String content;
		try {
			// The share text joins title, share URL and description with "###". While article is
			// still null this line throws and the catch block takes over.
			content = article.getTitle() + "###" + article.getShareUrl() + "###" + article.getDescription();
		} catch (Exception e) {
			// Before the article loads, every button except back returns here without acting; back
			// closes the popup and the activity.
			content = " ";
			// 文章未加载时只处理返回按钮
			if (v.getId() != R.id.tool_back_imgBtn) {
				return;
			}
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		switch (v.getId()) {
			// 点击webview控件，关闭share弹出栏
			case R.id.news_content_webview: {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				}
				break;
			}
			// 返回上一个页面
			case R.id.tool_back_imgBtn: {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				}
				finish();
				ActivityTransition.applyTransition(activity, 1);
				break;
			}
			// 收藏按钮
			case R.id.tool_favorite_imgBtn: {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				}
				// Needs both a non-zero id and a loaded article; otherwise a "function can't be
				// used" toast is shown.
				if (contentId != 0 && !AppUtils.isEmpty(article)) {
					FavoriteItem favoriteItem = new FavoriteItem();
					favoriteItem.setModelId(article.getModelId());
					favoriteItem.setContentId(contentId);
					favoriteItem.setCommentCount(article.getCommentCount());
					favoriteItem.setDescription(article.getDescription());
					favoriteItem.setThumb(article.getThumb());
					favoriteItem.setPublished(article.getPublished());
					favoriteItem.setTitle(article.getTitle());
					try {
						// Passes the current time in seconds since the epoch. If DateFormatter
						// throws, the item is saved without a time.
						favoriteItem.setTime(DateFormatter.format(String.valueOf(System.currentTimeMillis() / 1000)));
					} catch (Exception e) {

					}
					FavoriteDao favoriteDao = new FavoriteDao(activity);
					// Toggles the favourite: an existing entry is deleted, otherwise the built
					// item is inserted. The icon changes only when the DAO call reports success.
					if (favoriteDao.contains(contentId)) {
						// 取消收藏
						if (favoriteDao.delete(contentId)) {// 取消收藏成功
							// 吐丝
							toast.setText(R.string.UnFav);
							ActivityHelper.setIconText(activity, favoriteView, R.string.txicon_to_favorite);
						}
					} else {
						// 收藏
						if (favoriteDao.insert(favoriteItem)) {// 收藏成功
							// 吐丝
							toast.setText(R.string.ToFav);
							ActivityHelper.setIconText(activity, favoriteView, R.string.txicon_favorited);
						}
					}
					favoriteDao.close();
					toast.show();

				} else {
					// 吐丝
					toast.setText(R.string.FuntionCantBeUsed);
					toast.show();
				}
				break;
			}
			// 分享按钮
			case R.id.tool_free_imgBtn: {
				// Reached only with a loaded article, because the catch above returns early for
				// every non-back button while article is null.
				AppUtils.showShare(activity, false, null, content, article.getShareUrl(), article.getThumb(), article.getTitle());
				break;
			}
			// 评论按钮
			case R.id.tool_comment_imgBtn: {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				}
				if (contentId != 0 && !AppUtils.isEmpty(article)) {
					UserInfo userInfo = AppUtils.getUserInfo(activity);
					// Commenting needs a non-zero article id, logged-in user id and topic id. Any
					// zero shows the "can't comment" dialog instead.
					if (article.getContentId() == 0 || userInfo.getUserId() == 0 || article.getTopicId() == 0) {
						AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.CantComment));
						break;
					}
					// Reuses this activity's launching intent, so its existing extras such as
					// contentid travel to the comment screen along with topicid.
					intent.setClass(activity, DrabeTroComment.class);
					intent.putExtra("topicid", article.getTopicId());
					activity.startActivity(intent);
					ActivityTransition.applyTransition(activity, 0);
				} else {
					// 吐丝
					toast.setText(R.string.FuntionCantBeUsed);
					toast.show();
				}
				break;
			}
			case R.id.share_sina_btn: {
				intent.setClass(activity, DrabeTroShare.class);
				// DrabeTroShare receives the target platform in shareType and the "###"-joined
				// text as defaultContent.
				intent.putExtra("transmitOrComent", 0);
				intent.putExtra("shareType", "sina");
				intent.putExtra("defaultContent", content);
				activity.startActivity(intent);
				sharePopup.dismiss();
				break;
			}
			case R.id.share_qq_btn: {
				intent.setClass(activity, DrabeTroShare.class);
				intent.putExtra("transmitOrComent", 0);
				intent.putExtra("shareType", "qq");
				intent.putExtra("defaultContent", content);
				activity.startActivity(intent);
				sharePopup.dismiss();
				break;
			}
			case R.id.share_sms_btn: {
				sharePopup.dismiss();
				try {
					// "smsto:" with no number opens a messaging app with only the body filled in.
					// If starting it throws, the toast is shown instead.
					Uri uri = Uri.parse("smsto:");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", content);
					activity.startActivity(it);
				} catch (Exception e) {
					// 吐丝
					toast.setText(R.string.FuntionCantBeUsed);
					toast.show();
				}
				break;
			}
			case R.id.share_email_btn: {
				Intent data = new Intent(Intent.ACTION_SEND);
				String[] tos = { "editor@mail.example" };
				String[] ccs = { "editor@mail.example" };
				data.putExtra(Intent.EXTRA_EMAIL, tos);
				data.putExtra(Intent.EXTRA_CC, ccs);
				data.putExtra(Intent.EXTRA_TEXT, content);
				data.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.ShareArticalLink));
				// The message/rfc822 type narrows the chooser to email-capable apps.
				data.setType("message/rfc822");
				startActivity(Intent.createChooser(data, activity.getString(R.string.Send)));
				sharePopup.dismiss();
				break;
			}
		}
	}

	class DetailWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every clicked link is reloaded in place with the suffix appended. Returning true
			// stops the WebView from also loading the bare URL.
			view.loadUrl(url + AppConfig.URL_SUFFIX);

			return true;
		}
	}

	class DetailChromeClient extends WebChromeClient {

		public void onProgressChanged(WebView view, int progress) {

			// Activity的进度
			DrabeTroLinktoDetail.this.setTitle("页面加载中，请稍候..." + progress + "%");
			AppUtils.log("进度" + progress + "%");

			// Activity.setProgress takes 0 to 10000, so page progress is scaled by 100; for
			// example, 57% becomes 5700.
			DrabeTroLinktoDetail.this.setProgress(progress * 100);

			// Only a value of exactly 100 reveals the page, and the window title then reverts to
			// the app name.
			if (progress == 100) {
				webView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				DrabeTroLinktoDetail.this.setTitle(com.valvolia.lib.R.string.app_name);

			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					AppUtils.log("test");
				}

			}).create().show();

			// Confirms at once, so the page script continues without waiting for the dialog to
			// close.
			result.confirm();
			return true;

		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			// The dialog cannot be cancelled, so the script's confirm() stays pending until one of
			// the two buttons resolves the result.
			new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					AppUtils.log("test");
					result.confirm();
				}

			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}

			}).setCancelable(false).create().show();

			return true;

		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

			// The input box is prefilled with the page's default value, and OK returns whatever
			// the user typed.
			final EditText input = new EditText(activity);
			input.setText(defaultValue);
			new AlertDialog.Builder(activity).setTitle("提示" + defaultValue).setMessage(message).setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					AppUtils.log("test");
					result.confirm(input.getText().toString());
				}

			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}

			}).setCancelable(false).create().show();

			return true;
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		// Stops ShareSDK, pairing with the initSDK call in onCreate.
		ShareSDK.stopSDK(activity);
		super.onDestroy();
	}

	/**
	 * 加载文章
	 * @param id 文章id
	 */
	public void loadArticle(int id) {

		// Fetches only with a non-zero id and an available network. Otherwise code 4 shows the
		// network toast and reveals the view.
		if (id != 0 && AppUtils.isNetworkAvailable(activity)) {
			// 子线程获得文章信息
			new LoadArticleThread(id).start();
		} else {
			AppUtils.sendMessage(handler, 4);
		}

	}

	/**
	 * Handler处理类<br>
	 * 1.文章初始化<br>
	 * 2.吐丝数据没有<br>
	 * 4.吐丝网络没开<br>
	 */
	private Handler handler = new Handler() {
		// Codes are 1 for a loaded article, 2 for no data and 4 for a network failure. Codes 2 and
		// 4 reveal the WebView themselves, since no page load will do it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// 初始化评论数量
					int count = article.getCommentCount();
					// The count is shown only when positive and is capped: 42 shows "42", 150
					// shows "99+", and 0 leaves the view as laid out.
					if (count > 0) {
						if (count > 99) {
							commentCountView.setText("99+");

						} else {
							commentCountView.setText(String.valueOf(count));
						}

					}
					webView.loadUrl(article.getUrl() + AppConfig.URL_SUFFIX);
					break;
				case 2:
					// 展示界面
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					toast.setText(R.string.wrong_data_null);
					toast.show();
					break;
				case 4:
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					toast.setText(R.string.net_isnot_response);
					toast.show();
					break;
				default:
					break;
			}
		};
	};

	/**
	 * 加载文章。
	 */
	public class LoadArticleThread extends Thread {
		int articleId;

		public LoadArticleThread(int id) {
			articleId = id;
		}

		@Override
		public void run() {
			// An empty result posts code 2, and any exception during the fetch posts code 4, the
			// same as having no network.
			try {
				article = DrabeTro.getApi().getArticle(contentId);
				if (!AppUtils.isEmpty(article)) {
					AppUtils.sendMessage(handler, 1);
				} else {
					AppUtils.sendMessage(handler, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}
		}
	}

	/**
	 * Swipe tracking state shared by onTouch and isMoved, reset on every ACTION_DOWN.
	 */
	float swipeStartX;
	private float touchDownX;
	private float touchDownY;

	/**
	 * 监听返回键
	 * @param keyCode keyCode 监听按键
	 * @param event 监听事件
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks WebView history first, then closes with transition 1. Other keys
		// return false, so they are not consumed here.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return false;
	}

	private boolean moved = false;

	private boolean isMoved(MotionEvent event) {

		// Once the finger drifts more than 10 px horizontally, for example from x=100 to x=111,
		// this stays true until the next down event.
		return moved || Math.abs(event.getX() - touchDownX) > 10;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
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
				// A rightward swipe over 200 px with under 100 px vertical drift closes the
				// screen; the mirrored leftward swipe opens comments. For example, x=400 to x=150
				// (250 px) with 30 px of drift opens comments.
				if (swipeStartX < xX && distanceX > 200 && distanceY < 100) {
					finish();
					ActivityTransition.applyTransition(activity, 1);
					result = true;
				} else if (swipeStartX > xX && distanceX > 200 && distanceY < 100) {
					UserInfo userInfo = AppUtils.getUserInfo(activity);
					if (sharePopup.isShowing()) {
						sharePopup.dismiss();
					}
					if (contentId != 0 && !AppUtils.isEmpty(article)) {
						// The leftward swipe is consumed even when commenting is unavailable, and
						// nothing is shown, unlike the comment button, which opens a dialog.
						if (article.getContentId() == 0 || userInfo.getUserId() == 0 || article.getTopicId() == 0) {
							// 如果文章ID\评论ID\用户ID有一项无效，则不进入评论界面
						} else {
							Intent intent = getIntent();
							intent.setClass(activity, DrabeTroComment.class);
							intent.putExtra("topicid", article.getTopicId());
							activity.startActivity(intent);
							ActivityTransition.applyTransition(activity, 0);
						}
					}
					result = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moved = isMoved(event);
			default:
				break;
		}

		return result;
	}
}// Activity
