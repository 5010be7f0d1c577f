/*
 * Shows one online survey, chosen by the "contentid" intent extra: it marks the survey as read in
 * the local database, fetches it on a background thread and builds one input widget per survey
 * field inside questionContainer. Worker threads never touch views; they post numbered messages to
 * handler, which does all UI work on the main thread. The fields survey, submitResult, isOpen and
 * hasStopped are shared between these threads, handler and onClick. On submit, onClick reads a
 * SignUpValue from each widget's tag, checks the required entries, then posts the values to the
 * API on another thread. The outcome comes back as message 0 or 2.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cmsview.DrabeTroListView;
import com.drabetro.cmsview.DrabeTroListViewCombinEdit;
import com.drabetro.cmsview.DrabeTroTextField;
import com.drabetro.db.ArticleDao2;
import com.drabetro.exception.DataException;
import com.drabetro.model.ReadRecord;
import com.drabetro.model.SurveyData;
import com.drabetro.model.UserInfo;
import com.drabetro.model.SignUpField;
import com.drabetro.model.FeedBackResult;
import com.drabetro.model.SurveyOption;
import com.drabetro.model.SignUpValue;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * 文件描述：跳转到在线调查的页面操作
 * 
 */

public class DrabeTroSurveyDetail extends DrabeTroAbscractActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView joinTotalView;
	private TextView joinWhatView;
	private TextView endTimeView;
	private TextView descriptionView;
	private LinearLayout questionContainer;
	private Activity activity;
	private EditText inputView;
	private Button submitButton;
	private ProgressBar progressBar;
	/**
	 * Stays 0 when the intent carries no usable id, and 0 is treated as "no survey", which leads
	 * to message 3.
	 */
	private int contentId;
	/**
	 * Replaced wholesale by SurveyLoadThread; until then it holds the empty placeholder created in
	 * onCreate.
	 */
	SurveyData survey;
	ArrayList<SignUpField> questions;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_survey_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		ActivityHelper.applyButtonStyle(activity, R.id.signSendBtn);

		// Placeholder, so that onClick has an object to query for getNeedLogin if the user taps
		// submit before loading finishes.
		survey = new SurveyData();

		inputView = (EditText) findViewById(R.id.controlPut);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_up);

		MyRelativeLayout rLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
		rLayout.setActivity(activity);
		rLayout.setEditText(inputView);

		TextView sendBtn = (TextView) findViewById(R.id.send_btn);
		TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);

		sendBtn.setVisibility(View.GONE);

		sendBtn.setBackgroundResource(R.drawable.btn_blue_status);

		sendBtn.setText(getString(R.string.SubmitBaoliao));
		sendBtn.setVisibility(View.GONE);

		submitButton = (Button) findViewById(R.id.signSendBtn);
		submitButton.setOnClickListener(this);
		submitButton.setText(getString(R.string.SubmitBaoliao));
		cancelBtn.setOnClickListener(this);

		((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.SurveyAppDetail));
		titleView = (TextView) findViewById(R.id.news_title);
		joinTotalView = (TextView) findViewById(R.id.jion_total);
		joinWhatView = (TextView) findViewById(R.id.jion_what);
		joinWhatView.setText(getString(R.string.jionSurvey));
		endTimeView = (TextView) findViewById(R.id.endtime);
		descriptionView = (TextView) findViewById(R.id.description_tv);
		questionContainer = (LinearLayout) findViewById(R.id.survey_addLinearLayout);

		// The extra defaults to 0, so a missing id leaves contentId at its default of 0.
		if (getIntent().getIntExtra("contentid", 0) != 0) {
			contentId = getIntent().getIntExtra("contentid", 0);
		}

		if (contentId != 0) {
			// Read mark with type 0 and read flag 1; it is inserted only when no row exists for
			// this id, so reopening the survey adds no duplicate.
			ReadRecord record = new ReadRecord();
			record.setContentId(contentId);
			record.setType(0);
			record.setRead(1);
			ArticleDao2 dao = new ArticleDao2(this);
			if (!dao.exists(contentId)) {
				dao.insert(record);
			}
			dao.close();

			// Without a network nothing is fetched and the page stays empty apart from the
			// message-4 toast.
			if (AppUtils.isNetworkAvailable((Context) this)) {
				progressBar.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						new SurveyLoadThread().start();
					}
				}).start();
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
		case R.id.signSendBtn:
			final UserInfo userInfo = AppUtils.getUserInfo(activity);
			// A survey with needLogin 1 and a user id of 0 blocks submission. In the dialog the
			// positive button carries the cancel text and only dismisses; the negative button
			// carries the confirm text and opens the login screen.
			if (survey.getNeedLogin() == 1 && userInfo.getUserId() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getString(R.string.WenXinTip));
				builder.setMessage(getString(R.string.NotLogin));
				builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.setNegativeButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(activity, DrabeTroLoginActivity.class);
						intent.putExtra("isRegistActivity", 0);
						activity.startActivity(intent);
						ActivityTransition.applyTransition(activity, 0);
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				// isOpen and hasStopped are set only by handler message 1, so before loading
				// completes they keep their defaults and this check passes.
				if (!isOpen) {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.SurveyAppNotStart));
				} else if (hasStopped) {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.SurveyAppHadStop));
				} else {
					// No children means no fields were built, either because loading has not
					// finished or because the survey has none.
					if (questionContainer.getChildCount() == 0) {
						AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.SurveyAppNotNull));
						return;
					}
					final ArrayList<SignUpValue> values = new ArrayList<SignUpValue>();

					int size = questionContainer.getChildCount();
					for (int i = 0; i < size; i++) {
						// Every child must carry a SignUpValue as its tag; any other tag type
						// makes this cast throw ClassCastException.
						SignUpValue signUpValue = (SignUpValue) questionContainer.getChildAt(i).getTag();
						values.add(signUpValue);
					}

					if (values.size() == 0) {
						AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.SurveyAppNotNull));
						return;
					}

					if (!AppUtils.isNetworkAvailable((Context) activity)) {
						AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.net_isnot_response));
						return;
					}

					// Stops at the first required entry whose text value and option value are both
					// empty, so only one dialog is shown.
					boolean ishas = false;
					int sizenow = values.size();
					for (int i = 0; i < sizenow; i++) {
						if (values.get(i).getRequired() == 1) {// 有些字段的内容是不能为空的
							if (AppUtils.isEmpty(values.get(i).getValue()) && AppUtils.isEmpty(values.get(i).getOptionValue())) {
								AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.MustContentNotNull));
								ishas = true;
							}
						}
						if (ishas) {
							break;
						}
					}
					if (!ishas) {
						// Re-enabled by handler message 0 or 2, so a second tap cannot start a
						// parallel submission.
						submitButton.setClickable(false);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// A DataException sends message 0, which makes the button
									// clickable again.
									submitResult = DrabeTro.getApi().submitSurvey(contentId, userInfo.getUserId(), values);
									// Success leads to message 2, a toast and closing the page; a
									// rejected submission leads to message 0, which shows the
									// server's message.
									if (submitResult.isSuccess()) {
										AppUtils.sendMessage(handler, 2);
									} else {
										AppUtils.sendMessage(handler, 0);
									}
								} catch (DataException e) {
									// Cleared so that message 0 shows the generic failure text
									// instead of a stale result.
									submitResult = null;
									AppUtils.sendMessage(handler, 0);
								}
							}
						}).start();
					}
				}
			}
			break;
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;

		default:
			break;
		}

	}

	/**
	 * Defaults let submission through until message 1 compares the survey's times with the clock.
	 */
	private boolean isOpen = true;
	private boolean hasStopped = false;
	/**
	 * Written by the submit thread just before it posts its message, then read by handler cases 0
	 * and 2.
	 */
	FeedBackResult submitResult = null;

	/**
	 * Message codes: 0 submit failed, 1 survey loaded, 2 submitted, 3 no content id, 4 no network
	 * at load, 5 load failed. The handler is created while the activity is built, so it runs on
	 * the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				submitButton.setClickable(true);
				progressBar.setVisibility(View.GONE);
				if (!AppUtils.isEmpty(submitResult)) {
					AppUtils.showDialog(activity, activity.getString(R.string.WenXinTip), submitResult.getMessage());
				} else {
					AppUtils.showDialog(activity, activity.getString(R.string.WenXinTip), activity.getString(R.string.SubmitFailure));
				}
				break;
			case 1:
				progressBar.setVisibility(View.GONE);
				long startTime = survey.getStartTime();
				long endTime = survey.getEndTime();
				// Survey times are in seconds, so the millisecond clock is divided by 1000. For
				// example, with startTime 1,700,000,000 and nowTime 1,699,999,000 the survey
				// counts as not started.
				long nowTime = System.currentTimeMillis() / 1000;

				// A start time of 0 means there is no start restriction.
				if (survey.getStartTime() != 0) {
					if (nowTime < startTime) {
						isOpen = false;
						endTimeView.setText(getString(R.string.SurveyAppNotStart));
					}
				}
				if (isOpen) {
					// nowTime equal to endTime still counts as open. The end time is multiplied
					// back to milliseconds for the formatter.
					if (nowTime <= endTime) {
						endTimeView.setText(DateFormatter.format(survey.getEndTime() * 1000L) + activity.getString(R.string.HadEnd));
					}
				}
				if (isOpen) {
					// Past the end: submission is refused from now on through hasStopped.
					if (nowTime > endTime) {
						endTimeView.setText(activity.getString(R.string.SurveyAppHadStop));
						hasStopped = true;
					}
				}

				titleView.setText(survey.getTitle());

				joinTotalView.setText(String.valueOf(survey.getJoinCount()));
				titleView.setText(survey.getTitle());
				questions = survey.getFields();

				// Widgets are added in field order, so the values collected in onClick follow the
				// same order as survey.getFields().
				if (!AppUtils.isEmpty(questions)) {
					if (questions.size() > 0) {// 有字段
						int size = questions.size();
						for (int i = 0; i < size; i++) {
							SignUpField actionSignUpField = questions.get(i);
							String style = actionSignUpField.getType();
							// A checkbox whose options include any non-empty input uses the
							// combined list-and-edit widget, otherwise the plain list. Either way
							// it is limited to the field's maxSelect.
							if ("checkbox".equals(style)) {
								boolean isSelect = false;
								int sizeopion = actionSignUpField.getOptions().size();
								for (int j = 0; j < sizeopion; j++) {
									if (!AppUtils.isEmpty(((SurveyOption) actionSignUpField.getOptions().get(j)).getInput())) {
										isSelect = true;
									}
								}
								if (isSelect) {
									DrabeTroListViewCombinEdit combinEdit = new DrabeTroListViewCombinEdit(activity);
									combinEdit.bindData(actionSignUpField, actionSignUpField.getMaxSelect(), 0);
									AppUtils.setListViewHeight(combinEdit.getListView());
									questionContainer.addView(combinEdit);
								} else {
									DrabeTroListView listView = new DrabeTroListView(activity);
									listView.bindData(actionSignUpField, actionSignUpField.getMaxSelect(), 0);
									AppUtils.setListViewHeight(listView.getListView());
									questionContainer.addView(listView);
								}
							} else if ("select".equals(style) || "radio".equals(style)) {
								boolean isSelect = false;
								int sizeopion = actionSignUpField.getOptions().size();
								for (int j = 0; j < sizeopion; j++) {
									if (!AppUtils.isEmpty(((SurveyOption) actionSignUpField.getOptions().get(j)).getInput())) {
										isSelect = true;
									}
								}
								if (isSelect) {
									DrabeTroListViewCombinEdit combinEdit = new DrabeTroListViewCombinEdit(activity);
									combinEdit.bindData(actionSignUpField, 1, 1);
									AppUtils.setListViewHeight(combinEdit.getListView());
									questionContainer.addView(combinEdit);
								} else {
									DrabeTroListView listView = new DrabeTroListView(activity);
									listView.bindData(actionSignUpField, 1, 1);
									AppUtils.setListViewHeight(listView.getListView());
									questionContainer.addView(listView);
								}
							} else if ("text".equals(style)) {
								// Text and textarea share one widget that differs only in the
								// constructor flag; any other field type gets no widget and is
								// therefore never submitted.
								DrabeTroTextField textField = new DrabeTroTextField(activity, true);
								textField.setActionSignUpField(actionSignUpField);
								questionContainer.addView(textField);
							} else if ("textarea".equals(style)) {
								DrabeTroTextField textField = new DrabeTroTextField(activity, false);
								textField.setActionSignUpField(actionSignUpField);
								questionContainer.addView(textField);
							}
						}
						// Runs once after all widgets are added.
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);// 隐藏软键盘
					}
				}
				break;
			case 2:
				submitButton.setClickable(true);
				if (!AppUtils.isEmpty(submitResult)) {
					AppUtils.showToast(activity, submitResult.getMessage());
				} else {
					AppUtils.showToast(activity, activity.getString(R.string.SubmitSuccess));
				}
				// A successful submit always closes the page.
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
				break;
			case 3:
				AppUtils.showToast(activity, getString(R.string.wrong_data_null));
				break;
			case 4:
				AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
				break;
			case 5:
				// A failed load offers only a confirm button, which closes the page.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.WenXinTip));
				builder.setMessage(activity.getString(R.string.wrong_data_null));
				builder.setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
						ActivityTransition.applyTransition(activity, 1);
					}
				});
				builder.create().show();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Fetches the survey off the UI thread; any exception is printed and reported through
	 * message 5.
	 */
	public class SurveyLoadThread extends Thread {

		@Override
		public void run() {
			try {
				// Overwrites the placeholder even when the API returns nothing. An exception
				// leaves the placeholder in place, and both cases lead to message 5.
				survey = DrabeTro.getApi().getSurvey(contentId);
				if (!AppUtils.isEmpty(survey)) {
					AppUtils.sendMessage(handler, 1);
				} else {
					AppUtils.sendMessage(handler, 5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.sendMessage(handler, 5);
			}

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

	@Override
	protected void onDestroy() {
		// Unregisters from the tracker that onCreate added this activity to.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; other keys are passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same close sequence as the cancel button: finish, then the transition with argument
			// 1.
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
