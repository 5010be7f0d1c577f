/*
 * Drives one screen that switches between three forms (login, register and password reset) by
 * toggling their layouts' visibility and the title. onCreate picks login or register from the int
 * extra "isRegistActivity". onClick validates the visible form and starts a background thread that
 * calls DrabeTro.getApi(). That thread stores the reply in the shared field response or
 * forgetResult, then posts a what code to messageHandler, which reads the field on the main thread
 * and either saves the UserInfo and closes the screen or shows a toast. forgetMode records whether
 * the reset form is up, so cancel returns to login instead of closing.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.exception.DataException;
import com.drabetro.exception.DataException2;
import com.drabetro.model.FeedBackResult;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.EditPasswordView;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroLoginActivity extends DrabeTroAbscractActivity implements
		View.OnClickListener {

	/**
	 * Holds this activity; the handler, the worker threads and the watchers use it as their
	 * Context.
	 */
	private Activity activity;
	private EditText loginPasswordEt, forgetNameEt,
			forgetEmailEt,

			registerNameEt, loginNameEt, registerEmailEt;
	private EditPasswordView registerPasswordEt;
	private LinearLayout forgetLayout, registerLayout, loginLayout;
	private TextView titleTv, registerAgreeTv, lostPasswordTv,
			registerAccountTv;

	private CheckBox agreeCheckBox;
	/**
	 * Mirrors the agreement checkbox. The initial true is overwritten from the checkbox in
	 * onCreate, and registration is refused while it is false.
	 */
	private boolean agreedToTerms = true;
	/**
	 * Set true by the lost-password link and back to false whenever the login layout is shown
	 * again; the cancel button reads it to decide between returning to login and closing.
	 */
	private boolean forgetMode = false;
	/**
	 * Written by the login or register worker thread just before it posts 0 or 2, and read by
	 * messageHandler for that code.
	 */
	JSONObject response = null;
	private UserInfo user;
	/**
	 * Passed to MaxLengthWatcher: 15 applies to the login, register and reset name fields, and 20
	 * applies to the login password field.
	 */
	private int nameMaxLength = 15;
	private int passwordMaxLength = 20;
	/**
	 * Written by the reset worker thread before it posts 1; messageHandler reads it for that code.
	 */
	private FeedBackResult forgetResult ;

	@Override
	protected int getLayoutId() {
		// This single layout holds all three forms; only their visibility changes.
		return R.layout.activity_login_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with ActivityTracker.removeActivity in onDestroy.
		ActivityTracker.addActivity(this);
		this.activity = this;
		TextView sendTv = (TextView) findViewById(R.id.send_btn);
		TextView cancelTv = (TextView) findViewById(R.id.cancel_btn);
		titleTv = (TextView) findViewById(R.id.title_tv);
		ActivityHelper.setIconText(activity, sendTv, R.string.txicon_rightmenu_btn);

		cancelTv.setOnClickListener(this);
		sendTv.setOnClickListener(this);
		// The send button is hidden, and onClick has no case for its id, so a click on it would
		// fall to default.
		sendTv.setVisibility(View.GONE);

		registerLayout = (LinearLayout) findViewById(R.id.setting_register_layout);
		registerEmailEt = (EditText) findViewById(R.id.setting_register_email_et);
		registerNameEt = (EditText) findViewById(R.id.setting_register_name_et);
		
		registerNameEt.addTextChangedListener(new MaxLengthWatcher(
				nameMaxLength));
		registerPasswordEt = (EditPasswordView) findViewById(R.id.setting_register_password_et);
		registerAgreeTv = (TextView) findViewById(R.id.setting_register_agreeTv);
		

		registerAgreeTv.setOnClickListener(this);
		Button registerBtn = (Button) findViewById(R.id.setting_register_btn);

		registerBtn.setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);

		// Reads the checkbox's starting state so agreedToTerms matches the layout rather than the
		// field's default.
		agreedToTerms = agreeCheckBox.isChecked();

		agreeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							agreedToTerms = true;
						} else {
							agreedToTerms = false;
						}
					}
				});

		loginLayout = (LinearLayout) findViewById(R.id.setting_login_layout);
		loginNameEt = (EditText) findViewById(R.id.setting_login_name_et);
		loginNameEt.addTextChangedListener(new MaxLengthWatcher(nameMaxLength));
		loginPasswordEt = (EditText) findViewById(R.id.setting_login_password_et);
		loginPasswordEt.addTextChangedListener(new MaxLengthWatcher(passwordMaxLength));

		registerAccountTv = (TextView) findViewById(R.id.register_new_account);
		lostPasswordTv = (TextView) findViewById(R.id.setting_login_lostPassTv);
		lostPasswordTv.setOnClickListener(this);
		registerAccountTv.setOnClickListener(this);
		Button loginBtn = (Button) findViewById(R.id.setting_login_btn);

		loginBtn.setOnClickListener(this);

		forgetLayout = (LinearLayout) findViewById(R.id.setting_forget_layout);
		forgetNameEt = (EditText) findViewById(R.id.setting_forget_name_et);
		forgetNameEt.addTextChangedListener(new MaxLengthWatcher(nameMaxLength));
		forgetEmailEt = (EditText) findViewById(R.id.setting_forget_email_et);
		Button forgetUpBtn = (Button) findViewById(R.id.setting_forget_up_btn);
		forgetUpBtn.setOnClickListener(this);
		
		ActivityHelper.init(activity);

		ActivityHelper.applyButtonStyle(activity, R.id.setting_login_btn);
		ActivityHelper.applyButtonStyle(activity, R.id.setting_forget_up_btn);
		ActivityHelper.applyButtonStyle(activity, R.id.setting_register_btn);

		MyRelativeLayout allLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		allLayout.setActivity(activity);
		allLayout.setEditText(loginNameEt);

		// Defaults to 2 when the extra is missing. In that case neither branch runs, so the
		// layouts keep the visibility set in the XML and the title is not set. An extra of 0 shows
		// login and 1 shows register.
		int isRegisterOrLoginActivity = getIntent().getIntExtra(
				"isRegistActivity", 2);

		if (isRegisterOrLoginActivity == 0) {
			loginNameEt.requestFocus();
			forgetMode = false;
			forgetLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
			titleTv.setText(getString(R.string.userLogin));
		} else if (isRegisterOrLoginActivity == 1) {
			forgetMode = false;
			registerNameEt.requestFocus();

			forgetLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);
			titleTv.setText(getString(R.string.userRegister));
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Forces the soft keyboard up when the screen opens; the success paths and cancel hide it
		// again using loginNameEt's window token.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * Runs on the main thread. Message 0 means a login reply is in response, 2 a register reply, 1
	 * a reset reply is in forgetResult, and 4 means no network or a failed request.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Posted by a worker when the network check fails or the API call throws
			// DataException.
			case 4:
				AppUtils.showToast(activity,
						activity.getString(R.string.net_isnot_response));
				break;

			case 0:
				try {
					// getBoolean throws JSONException when "state" is missing, which leads to the
					// wrong_data_type toast. A false state shows the server's "message" text.
					Boolean state = response.getBoolean("state");
					if (state) {
						// "data" is read as a string and parsed into its own JSONObject before
						// building the UserInfo.
						JSONObject jsonData = new JSONObject(
								response.getString("data"));
						user = new UserInfo(jsonData);
						// If AppUtils.isEmpty reports the user as empty, nothing happens: no toast
						// is shown and the screen stays open.
						if (!AppUtils.isEmpty(user)) {
							AppUtils.saveUserInfo(activity, user);
							Log.e("", "user===" + user.getUserName());
							AppUtils.showToast(activity,
									activity.getString(R.string.LoginSuccess));
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									loginNameEt.getWindowToken(), 0);
							// finish followed by applyTransition(activity, 1) is the closing
							// sequence used on every exit path of this screen.
							activity.finish();
							ActivityTransition
									.applyTransition(activity, 1);
						}
					} else {
						AppUtils.showToast(activity, response.getString("message"));
					}
				} catch (JSONException e) {

					AppUtils.showToast(activity,
							activity.getString(R.string.wrong_data_type));
				} catch (DataException2 e) {

					AppUtils.showToast(activity,
							activity.getString(R.string.wrong_data_type));
				}
				break;
			case 1://forget view
				// An empty or null result posts no toast at all. Otherwise the server message is
				// shown whether the reset succeeded or not, and success also switches back to the
				// login form.
				if (!AppUtils.isEmpty(forgetResult)) {			
					if (forgetResult.isSuccess()) {
						forgetMode = false;
						registerLayout.setVisibility(View.GONE);
						forgetLayout.setVisibility(View.GONE);
						loginLayout.setVisibility(View.VISIBLE);
						titleTv.setText(getString(R.string.userLogin));
					}
					AppUtils.showToast(activity, forgetResult.getMessage());

				} 
				
				break;
				
			// Mirrors case 0 but uses the register success string and logs nothing.
			case 2: //register view
				try {
					Boolean state = response.getBoolean("state");
					if (state) {
						JSONObject jsonObject = new JSONObject(
								response.getString("data"));
						user = new UserInfo(jsonObject);
						if (!AppUtils.isEmpty(user)) {
							AppUtils.saveUserInfo(activity, user);
							AppUtils.showToast(
									activity,
									activity.getString(R.string.RegisterSuccess));
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									loginNameEt.getWindowToken(), 0);
							activity.finish();
							ActivityTransition
									.applyTransition(activity, 1);
						}
					} else {
						AppUtils.showToast(activity, response.getString("message"));
					}
				} catch (JSONException e) {
					AppUtils.showToast(activity,
							activity.getString(R.string.wrong_data_type));
				} catch (DataException2 e) {
					AppUtils.showToast(activity,
							activity.getString(R.string.wrong_data_type));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(loginNameEt.getWindowToken(), 0);
			// While the reset form is shown, cancel goes back to login; from the login or register
			// form it closes the screen.
			if (forgetMode) {
				forgetMode = false;
				registerLayout.setVisibility(View.GONE);
				forgetLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				titleTv.setText(getString(R.string.userLogin));
			} else {
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
			}
			break;
		case R.id.setting_login_btn:
			final String name = loginNameEt.getText().toString();
			final String password = loginPasswordEt.getText().toString();

			// Checks the name first, then the password. The first empty field gets focus and a
			// toast, and no request is made.
			if (AppUtils.isEmpty(name)) {
				loginNameEt.requestFocus();
				AppUtils.showToast(activity,
						activity.getString(R.string.userNameNotNull));
			} else if (AppUtils.isEmpty(password)) {
				loginPasswordEt.requestFocus();
				AppUtils.showToast(activity,
						activity.getString(R.string.userPassWordNotNull));
			} else {

				// The network call runs off the main thread and hands the reply to the handler. If
				// login throws DataException the no-network message is sent instead.
				new Thread() {
					public void run() {
						if (AppUtils.isNetworkAvailable(activity)) {
							try {

								// response is assigned before the message is sent, so the handler
								// reads this reply.
								response = DrabeTro.getApi().login(name, password);
								AppUtils.sendMessage(messageHandler, 0);

							} catch (DataException e) {
								e.printStackTrace();
								AppUtils.sendMessage(messageHandler, 4);
							}
						} else {
							AppUtils.sendMessage(messageHandler, 4);
						}
					}
				}.start();
			}
			break;
		// Validation runs in this order: name present, email present, email format, password
		// present, length of at least 6, isValidPassword, terms agreed. It stops at the first
		// failure; for example, a valid email with the password "12345" stops at the length check.
		case R.id.setting_register_btn:
			final String registName = registerNameEt.getText().toString();
			final String registEmail = registerEmailEt.getText().toString();
			final String registPassword = registerPasswordEt.getText()
					.toString();

			if (AppUtils.isEmpty(registName)) {
				registerNameEt.requestFocus();
				AppUtils.showToast(activity,
						activity.getString(R.string.userNameNotNull));
			} else if (AppUtils.isEmpty(registEmail)) {
				AppUtils.showToast(activity,
						activity.getString(R.string.userEmailNotNull));
				registerEmailEt.requestFocus();
			} else if (!AppUtils.isEmail(registEmail)) {
				AppUtils.showToast(activity,
						activity.getString(R.string.userEmailNotIllegal));
				registerEmailEt.requestFocus();
			} else if (AppUtils.isEmpty(registPassword)) {
				AppUtils.showToast(activity,
						activity.getString(R.string.userPassWordNotNull));
				registerPasswordEt.requestFocus();
			} else if (registPassword.length() < 6) {
				AppUtils.showToast(activity,
						activity.getString(R.string.userPassWordNotLowsix));
				registerPasswordEt.requestFocus();
			} else if (!AppUtils.isValidPassword(registPassword)) {
				AppUtils.showToast(activity,
						activity.getString(R.string.userPassWordNotIllegal));
				registerPasswordEt.requestFocus();
			} else if (!agreedToTerms) {
				AppUtils.showToast(activity,
						activity.getString(R.string.toAgreeDisclaimer));
				agreeCheckBox.requestFocus();
			} else {

				new Thread() {
					public void run() {
						if (AppUtils.isNetworkAvailable(activity)) {
							try {
								response = DrabeTro.getApi().register(registName, registEmail,
										registPassword);
								AppUtils.sendMessage(messageHandler, 2);
							} catch (DataException e) {
								e.printStackTrace();
								AppUtils.sendMessage(messageHandler, 4);
							}
						} else {
							AppUtils.sendMessage(messageHandler, 4);
						}
					}
				}.start();
			}
			break;
		case R.id.setting_forget_up_btn:

			final String forgetName = forgetNameEt.getText().toString();
			final String forgetEmail = forgetEmailEt.getText().toString();

			if (AppUtils.isEmpty(forgetName)) {
				forgetNameEt.requestFocus();
				AppUtils.showToast(activity,
						activity.getString(R.string.userNameNotNull));
			} else if (AppUtils.isEmpty(forgetEmail)) {
				forgetEmailEt.requestFocus();
				AppUtils.showToast(activity,
						activity.getString(R.string.userEmailNotNull));
			} else if (!AppUtils.isEmail(forgetEmail)) {
				forgetEmailEt.requestFocus();
				AppUtils.showToast(activity,
						activity.getString(R.string.userEmailNotIllegal));
			} else {
				// Unlike login and register, this thread calls the API without first calling
				// isNetworkAvailable; a DataException still posts 4.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							forgetResult = DrabeTro.getApi().forgetPassword(forgetName, forgetEmail);
							AppUtils.sendMessage(messageHandler, 1);
						} catch (DataException e) {
							e.printStackTrace();
							AppUtils.sendMessage(messageHandler, 4);
						}
					}
				});
				thread.start();
			}
			break;
		// Opens DrabeTroAboutUs with aboutType 1 and leaves this screen open underneath, so the
		// form contents survive the visit.
		case R.id.setting_register_agreeTv:
			Intent intent = new Intent();
			intent.putExtra("aboutType", 1);
			intent.setClass(activity, DrabeTroAboutUs.class);
			activity.startActivity(intent);
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.setting_login_lostPassTv:
			// Setting forgetMode here is what makes cancel return to login rather than close.
			forgetMode = true;
			forgetLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.GONE);
			titleTv.setText(getString(R.string.restPassword));
			break;
		// Leaves forgetMode unchanged; the link lives in the login layout, where forgetMode is
		// already false.
		case R.id.register_new_account:
			forgetLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);
			titleTv.setText(getString(R.string.userRegister));
			break;
		default:
			break;
		}
	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onDestroy() {
		// Unregisters from the tracker before the base class tears the activity down.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back closes the screen even while the reset layout is shown. Other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Keeps an Editable within maxLength by deleting the most recently inserted character whenever
	 * the text grows past the limit.
	 */
	class MaxLengthWatcher implements TextWatcher {
		/**
		 * 记录文字的最大长度
		 */
		int maxLength;
		/**
		 * Index just past the last character inserted by the latest edit, recorded in
		 * onTextChanged for afterTextChanged to use.
		 */
		int changeEnd;
		
		public MaxLengthWatcher(int maxLength) {
			this.maxLength = maxLength;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typing one character at position 15 gives start 15 and count 1, so changeEnd is 16.
			// A pure deletion at 15 has count 0, so changeEnd is 15.
			changeEnd = start + count;
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			if(s.length() > 0) {
				// Targets the last inserted character. For example, with a limit of 15, typing a
				// 16th character at the end gives changeEnd 16 and len 15, so index 15 is deleted
				// and 15 characters remain. A changeEnd of 0 falls back to the final character.
				int  len = changeEnd > 0 ? changeEnd - 1 : s.length() - 1;
				if(s.length() > maxLength) {
					// Only the last changed character is removed; the delete runs this watcher again,
					// so text pasted well past the limit is cut back to it one character at a time.
					s.delete(len, len+1);
					// The toast is raised on every deletion, so a long paste shows it once per
					// removed character.
					Toast.makeText(activity, maxLength + "个字符以内有效", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}
