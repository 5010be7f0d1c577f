/*
 * Feedback form: it fills the email field from the stored user info, checks the input when the
 * send button is pressed, and posts the text and email through DrabeTro.getApi().sendFeedback on a
 * worker thread. The thread reports back through handler message 0 with the result stored in
 * feedBackResult, or message 1 on a DataException. On a successful result the handler hides the
 * keyboard and closes the screen; in every reply case it shows a toast.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.drabetro.exception.DataException;
import com.drabetro.model.UserInfo;
import com.drabetro.model.FeedBackResult;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

public class DrabeTroFeedBack extends DrabeTroAbscractActivity implements
		OnClickListener {

	private TextView titleView;
	private EditText contentEdit;
	private EditText emailEdit;
	/**
	 * Written by the worker thread and read by the handler after message 0; the initial empty
	 * instance is replaced by each reply.
	 */
	FeedBackResult feedBackResult = new FeedBackResult();
	private UserInfo userInfo;
	private Activity activity;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);

		Button sendButton = (Button) findViewById(R.id.send_btn);
		TextView returnButton = (TextView) findViewById(R.id.cancel_btn);
		returnButton.setBackgroundResource(R.drawable.goback);
		sendButton.setBackgroundResource(R.drawable.btn_blue_status);
		returnButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		sendButton.setText(getString(R.string.finish));

		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.advices_feedback));

		contentEdit = (EditText) findViewById(R.id.feedback_content_tv);
		emailEdit = (EditText) findViewById(R.id.feedback_email_tv);

		// The email field is prefilled only when the stored user info has a non-empty email; the
		// user can still edit or clear it.
		userInfo = AppUtils.getUserInfo(activity);
		if (!AppUtils.isEmpty(userInfo.getEmail())) {
			emailEdit.setText(userInfo.getEmail());
		}
		// 聚焦邮箱输入框并弹出软键盘
		emailEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		// 设置activity
		MyRelativeLayout myLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		myLayout.setActivity(activity);
		myLayout.setEditText(emailEdit);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_feedback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before finishing, using the email field's window token, which
			// belongs to the same window as the content field.
			imm1.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.send_btn:
			// Content is required: an empty text shows feedbackNotNull and moves focus to the
			// content field without sending.
			if (AppUtils.isEmpty(contentEdit.getText().toString())) {
				Toast.makeText(activity,
						activity.getString(R.string.feedbackNotNull),
						Toast.LENGTH_SHORT).show();
				contentEdit.requestFocus();
			} else if (!AppUtils.isEmpty(emailEdit.getText().toString())
					&& !AppUtils.isEmail(emailEdit.getText().toString())) {
				Toast.makeText(activity,
						activity.getString(R.string.userEmailNotIllegal),
						Toast.LENGTH_SHORT).show();
				emailEdit.requestFocus();
			} else {
				// The request runs on a worker thread and hands its result to the UI thread
				// through handler message 0, or its failure through message 1.
				final String content = contentEdit.getText().toString();
				final String email = emailEdit.getText().toString();
				// A new thread is started per press, so pressing send again while a request is
				// pending starts a second request.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 调用反馈接口
						try {
							// The field values were read on the UI thread when the button was
							// pressed.
							feedBackResult = DrabeTro.getApi().sendFeedback(
									userInfo.getUserId(),
									content,
									email, "");
							AppUtils.sendMessage(handler, 0);
						} catch (DataException e) {
							e.printStackTrace();
							// Only DataException is caught; it maps to message 1, the no-network
							// toast.
							AppUtils.sendMessage(handler, 1);
						}
					}
				}).start();
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 释放内存,activity在回收前先调用此方法
	 */
	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (msg.what) {
			case 0:
				// The result's own message is shown whether or not it succeeded; only a success
				// closes the form and hides the keyboard first.
				if (feedBackResult.isSuccess()) {
					imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
					activity.finish();
					ActivityTransition.applyTransition(activity, 1);
				}
				AppUtils.showToast(activity, feedBackResult.getMessage());
				break;
			case 1:
				// The request failed: the screen stays, with its text, for another try.
				AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen with the same exit transition as the cancel button, but
			// without the explicit keyboard hide that cancel performs.
			this.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Only Back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
