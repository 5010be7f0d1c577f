/*
 * Lets the user write a text and send it as a new post, a repost or a comment to Sina Weibo or
 * Tencent Weibo, or hand it to the system share chooser. The intent extras decide the target
 * ("shareType"), the action ("transmitOrComent": 0 share, 1 repost, 2 comment), a hint text and
 * the target post id. The send button checks the network and the text, then does the network call
 * on a background thread. That thread stores its result in a field and posts a code to
 * resultHandler, which shows a toast or closes the screen. For Tencent, an authorization round
 * trip sets qqPending, and onResume then sends the text once authorization is no longer needed.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.model.AccountInfo;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.WordCountWatcher;
import com.drabetro.share.QqShareHelper;
import com.drabetro.share.ShareSession;
import com.drabetro.share.ShareSessionManager;
import com.drabetro.share.SinaShareHelper;
import com.drabetro.share.qq.OAuthConfig;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroShare extends DrabeTroAbscractActivity implements
		OnClickListener {
	private Activity activity;

	private EditText contentEdit;

	private TextView titleView;
	private Button sendButton;
	/**
	 * "sina" and "qq" pick a weibo service; any other non-empty value sends the text to the system
	 * chooser.
	 */
	String shareType = "";
	/**
	 * Chooses the action: 0 posts, 1 reposts and 2 comments on weiboId. Any other value makes the
	 * send threads call nothing.
	 */
	private int transmitType;

	private String defaultContent = "";
	/** 原微博的ID */
	private String weiboId;
	/**是否分享成功**/
	boolean shareDone = false;
	/**
	 * Raw JSON reply from the Tencent call, written on a worker thread and parsed by resultHandler
	 * code 1.
	 */
	String qqResponse = "";
	private UserInfo accountStore;

	/**
	 * Set while authorization is under way, so onResume knows to resend the text after returning
	 * from it.
	 */
	private boolean qqPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		// The theme is only applied when the SDK level, parsed from its string form, is above 14.
		if (Integer.parseInt(Build.VERSION.SDK) > 14) {
			this.setTheme(R.style.Apptheme);
		}

		if (!AppUtils.isEmpty(getIntent()
				.getStringExtra("shareType"))) {
			shareType = getIntent()
					.getStringExtra("shareType");
			defaultContent = getIntent().getStringExtra(
					"defaultContent");
			transmitType = getIntent().getIntExtra(
					"transmitOrComent", 0);
			// The post id is only read for a repost or a comment, the two actions that target an
			// existing post.
			if (transmitType != 0) {
				weiboId = getIntent().getStringExtra(
						"weiboid");
			}

		} else {
			activity.finish();
			AppUtils
					.showDialog(activity, getString(R.string.WenXinTip),
							getString(R.string.wrong_data_type));
		}
		accountStore = AppUtils.getUserInfo(activity);
		sendButton = (Button) findViewById(R.id.send_btn);
		TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setBackgroundResource(R.drawable.goback);
		sendButton.setBackgroundResource(R.drawable.btn_blue_status);
		sendButton.setText(getString(R.string.SubmitShare));
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.WeiboShare));
		// Replaces the title and button text set just above with ones matching transmitType and
		// shareType.
		updateViews();

		contentEdit = (EditText) findViewById(R.id.share_content);
		contentEdit.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open so the user can type at once.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		MyRelativeLayout layout = (MyRelativeLayout) findViewById(R.id.all_layout);
		layout.setActivity(activity);
		layout.setEditText(contentEdit);
		TextView wordscount = (TextView) findViewById(R.id.overWordCount);
		WordCountWatcher watcher = new WordCountWatcher(contentEdit,
				wordscount);
		
		// Shows the starting remaining count before any text change triggers the watcher.
		wordscount.setText(new StringBuilder().append(watcher.getRemainingCount())
				.toString());
		contentEdit.addTextChangedListener(watcher);
		if (!AppUtils.isEmpty(defaultContent)) {
			// The default content is only a hint, so it is not sent. Leaving the box empty still
			// fails the empty check on send.
			contentEdit.setHint(defaultContent);
			contentEdit.setSelection(contentEdit.getText().toString().length());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_share;
	}

	@Override
	public void onClick(View v) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		// Every click hides the keyboard first, whichever button was pressed.
		switch (v.getId()) {
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.send_btn:

			// Offline sends stop here; code 4 shows the no-network toast.
			if (!AppUtils.isNetworkAvailable((Context) activity)) {
				AppUtils.sendMessage(resultHandler, 4);
				return;
			}
			// Two spaces are appended to the sent text; the empty check below uses the box text
			// alone.
			final String content = new StringBuilder(contentEdit.getText()
					.toString()).append("  ").toString();
			if (AppUtils.isEmpty(contentEdit.getText().toString())) {
				contentEdit.requestFocus();
				AppUtils.showToast(activity, activity
						.getString(R.string.weiboDataNotNull));
			} else {
				// Sina needs a stored token and secret. An expired token is refreshed first. With
				// a live session the post runs on a thread, and without one the helper authorizes
				// and shares, reporting back through resultHandler.
				if ("sina".equals(shareType) || shareType == "sina") {
					AccountInfo sinaAccount = UserInfo.getAccount(accountStore,
							"SinaWeibo");
					if (AppUtils.isEmpty(sinaAccount.getToken())
							|| AppUtils.isEmpty(sinaAccount.getTokenSecret())) {
						AppUtils.showToast(activity, activity
								.getString(R.string.weiboCanNotUse));
					} else {
						if (SinaShareHelper.isExpired()) {
							SinaShareHelper.refreshToken(activity);
						}

						ShareSession ses = ShareSessionManager.getInstance(activity)
								.getSession();
						if (ses != null) {
							// The progress dialog lives in a static field of SinaShareHelper
							// rather than in this activity.
							SinaShareHelper.progressDialog = new ProgressDialog(activity);
							SinaShareHelper.progressDialog.setProgressStyle(0);
							SinaShareHelper.progressDialog.setMessage(activity
									.getString(R.string.sharing));
							SinaShareHelper.progressDialog.setCancelable(true);
							SinaShareHelper.progressDialog.show();
							final ShareSession session = ses;
							new Thread() {
								@Override
								public void run() {
									SinaShareHelper.setToken(session.getToken(),
											session.getTokenSecret(), session.getUid());
									switch (transmitType) {
									case 0:
										shareDone = SinaShareHelper.share(activity, content);
										break;
									case 1:
										shareDone=SinaShareHelper.repost(activity, content,
												weiboId);
										break;
									case 2:
									shareDone=	SinaShareHelper.comment(activity, content, weiboId);
										break;
									default:
										break;
									}

									// shareDone is written on this thread before code 0 is posted,
									// and the handler closes the screen only when it is true.
									AppUtils.sendMessage(resultHandler, 0);
								}
							}.start();
						} else {
							SinaShareHelper.authorizeAndShare(activity, content, transmitType,
									weiboId, resultHandler);
						}
					}
				} else if ("qq".equals(shareType) || shareType == "qq") {
					AccountInfo qqAccount = UserInfo.getAccount(accountStore,
							"TencentWeibo");
					if (AppUtils.isEmpty(qqAccount.getToken())
							|| AppUtils.isEmpty(qqAccount.getTokenSecret())) {
						AppUtils.showToast(activity, activity
								.getString(R.string.weiboCanNotUse));
					} else {
						// When Tencent needs authorization, qqPending is set and authorization
						// runs on a thread. The actual send happens later in onResume. If
						// authorization throws, the flag and reply are cleared, and code 1 then
						// shows the failure toast because the reply is empty.
						if (QqShareHelper.needsAuthorization(activity)) {
							// 如果配置没有成功就重新授权
							new Thread(new Runnable() {
								public void run() {
									try {
										qqPending = true;
										OAuthConfig.authorize(activity);
									} catch (Exception e) {
										e.printStackTrace();
										qqPending = false;
										qqResponse = "";
										AppUtils.sendMessage(resultHandler, 1);
									}
								}
							}).start();
						} else {
							shareViaQq(content);
						}
					}

				} else {
					// Any other share type opens the system chooser with the text as plain text.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, content);
					startActivity(Intent.createChooser(intent,
							activity.getString(R.string.ChooseShareWay)));
					ActivityTransition.applyTransition(activity, 0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends to Tencent on a worker thread and always posts code 1. With an unknown transmitType no
	 * call is made and qqResponse keeps its previous value.
	 */
	private void shareViaQq(final String content) {
		new Thread(new Runnable() {
			public void run() {
				switch (transmitType) {
				case 0:
					qqResponse = OAuthConfig.share(activity,
							content);
					break;
				case 1:
					qqResponse = OAuthConfig.repost(activity,
							content, weiboId);
					break;
				case 2:
					qqResponse = OAuthConfig.comment(activity,
							content, weiboId);
					break;
				default:
					break;
				}
				AppUtils.sendMessage(resultHandler, 1);
			}
		}).start();
	}

	/**
	 * A comment (2) uses the same title for every service, while sharing and reposting pick a
	 * title by shareType.
	 */
	public void updateViews() {
		switch (transmitType) {
		case 0:
			sendButton.setText(getString(R.string.SubmitShare));
			if ("sina".equals(shareType) || shareType == "sina") {
				titleView.setText(getString(R.string.sinaWeiboShare));
			} else if ("qq".equals(shareType) || shareType == "qq") {
				titleView.setText(getString(R.string.qqWeiboShare));
			} else {
				titleView.setText(getString(R.string.otherWeiboShare));
			}
			break;
		case 1:
			sendButton.setText(getString(R.string.SubmitTransmit));
			if ("sina".equals(shareType) || shareType == "sina") {
				titleView.setText(getString(R.string.sinaWeiboTransmit));
			} else if ("qq".equals(shareType) || shareType == "qq") {
				titleView.setText(getString(R.string.qqWeiboTransmit));
			} else {
				titleView.setText(getString(R.string.otherWeiboTransmit));
			}
			break;
		case 2:
			sendButton.setText(getString(R.string.SubmitComent));
			titleView.setText(getString(R.string.WeiboComent));
			break;
		default:
			break;
		}
	}

	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 分享微博的回调
			case 0:
				
				if (shareDone) {
					activity.finish();
					ActivityTransition.applyTransition(activity, 1);
				}
				break;
			// The reply counts as success only when its "msg" value equals "ok". A reply without
			// "msg", or one that is not valid JSON, throws JSONException and shows the failure
			// toast.
			case 1:
				// QQ分享微博
				if (AppUtils.isEmpty(qqResponse)) {
					AppUtils.showToast(
							activity,
							activity.getString(R.string.DoneFaliuer));
				} else {
					try {
						JSONObject json = new JSONObject(qqResponse);
						if ("ok".equals(json.get("msg"))) {
							AppUtils
									.showToast(activity, activity
											.getString(R.string.DoneWell));
							activity.finish();
							ActivityTransition.applyTransition(activity,
									1);
						} else {
							AppUtils
									.showToast(activity, activity
											.getString(R.string.DoneFaliuer));
						}
					} catch (JSONException e) {
						AppUtils.showToast(activity, activity
								.getString(R.string.DoneFaliuer));
					}
				}
				break;
			// 网络无效
			case 4:
				AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
				break;
			// Code 20 is never posted in this class. resultHandler is passed to
			// SinaShareHelper.authorizeAndShare, and this case asks that helper whether the share
			// worked.
			case 20:
				shareDone = SinaShareHelper.isShareSuccess();
				if(shareDone){
					activity.finish();
					ActivityTransition.applyTransition(activity, 1);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The two spaces appended here are kept on the sent text; the empty check uses the box
		// text alone.
		String content = new StringBuilder(contentEdit.getText().toString())
				.append("  ").toString();
		// 如果qq需要授权后再次分享才执行这个操作。
		if (qqPending && !QqShareHelper.needsAuthorization(activity)
				&& !AppUtils.isEmpty(contentEdit.getText().toString())) {
			// The flag is cleared before resending, so a later resume does not send the same text
			// twice.
			qqPending = false;
			shareViaQq(content);
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same transition as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
