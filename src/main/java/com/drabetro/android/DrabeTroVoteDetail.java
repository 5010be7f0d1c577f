/*
 * Shows one vote, lets the user pick options and submit them, then shows per-option results.
 * onCreate builds two lists with the same header layout: a choice list with a submit footer and a
 * result list. It then logs a read record and calls loadVoteContent. Network work runs on plain
 * threads, FetchVoteThread for loading and an anonymous Runnable for submitting; they write
 * voteContent, submitted and errorMessage, then post a code to handler. handler updates the views
 * on the main thread: 1 loaded, 0 empty or failed, 4 no network, 2 submitted, 6 server message.
 * The flags canVote, stopped, submitted and submitting gate what the submit button allows in
 * onClick.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.VoteChoiceAdapter;
import com.drabetro.adapter.VoteResultAdapter;
import com.drabetro.db.ArticleDao2;
import com.drabetro.exception.DataException;
import com.drabetro.exception.DataException2;
import com.drabetro.model.ReadRecord;
import com.drabetro.model.UserInfo;
import com.drabetro.model.VoteContent;
import com.drabetro.model.VoteItem;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ActivityTransition;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类/接口描述:投票主活动
 */
public class DrabeTroVoteDetail extends DrabeTroAbscractActivity implements
		View.OnClickListener {

	/**
	 * Same object as this, kept so the anonymous handler and Runnable can pass it where a Context
	 * or Activity is needed.
	 */
	private Activity activity;

	/**
	 * The plain names belong to the choice list header and the result-prefixed names to the result
	 * list header. Each value is written to both, so whichever list is visible shows it. titleTv
	 * first points at the toolbar title and is repointed to the header in onCreate.
	 */
	private TextView sendBtn, cancelBtn, titleTv, totalTv, joinWhatTv,
			endTimeTv, descTv, resultTitleTv, resultTotalTv, resultJoinWhatTv,
			resultEndTimeTv, resultDescTv;
	private Button submitBtn;

	private ProgressBar loadingBar;

	private ListView choiceList, resultList;// 点击列表和结果列表

	private View headerView, resultHeaderView;// 列表头部

	private LinearLayout listLayout;

	private ImageView reloadImage;// 重新加载

	private ArrayList<VoteItem> voteItems;

	private int contentId = 0;

	/**
	 * Set only by the submit thread after the server returns a usable vote; once true, every later
	 * tap on submit just shows the already-voted dialog.
	 */
	private boolean submitted = false;// 是否已经提交了

	/**
	 * Set on the main thread before the submit thread starts and cleared in that thread's finally
	 * block, so it spans the whole request whatever the outcome. volatile lets onClick see the
	 * worker's write.
	 */
	private volatile boolean submitting = false;

	/**
	 * stopped and canVote are both decided from the vote's start and end times in handler case 1;
	 * stopped is also handed to VoteChoiceAdapter.
	 */
	private boolean stopped = false;// 是否结束(默认未结束)

	private boolean canVote = true;// 是否能够进行投票

	/**
	 * Selected option ids in bracketed comma form, built in onClick and sent by the submit thread.
	 */
	private String paramValues = "";

	private VoteChoiceAdapter choiceAdapter = null;

	private VoteResultAdapter resultAdapter = null;

	ArrayList<VoteItem> selectedChoices = null;

	VoteContent voteContent;

	/**
	 * Server message from a rejected submit, written by the submit thread before it posts code 6,
	 * so case 6 shows the new text.
	 */
	private String errorMessage = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vote_detail;
	}

	// 当activity刚插入窗口时调用,相当与视图的初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("", "CmsTopVoteDetail===========");
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = DrabeTroVoteDetail.this;
		ActivityHelper.init(activity);

		((MyRelativeLayout) findViewById(R.id.all_layout))
				.setActivity(activity);

		voteContent = new VoteContent();

		sendBtn = (TextView) findViewById(R.id.send_btn);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setBackgroundResource(R.drawable.goback);

		sendBtn.setVisibility(View.GONE);

		cancelBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(getString(R.string.TouPiaoApp));

		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_vote_head_detail, null);

		choiceList = (ListView) findViewById(R.id.vote_choiceList);
		choiceList.setSelector(R.color.transparent);
		choiceList.setCacheColorHint(0);
		choiceList.setVisibility(View.VISIBLE);
		choiceList.addHeaderView(headerView);

		choiceList.setDivider(null);
		choiceList.setDividerHeight(0);

		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.vote_item_button, null);
		submitBtn = (Button) footerView.findViewById(R.id.signSendBtn);
		submitBtn.setOnClickListener(this);
		submitBtn.setText(getString(R.string.SubmitBaoliao));
		// Passing false for isSelectable keeps the footer from acting as a list row; only
		// submitBtn inside it reacts to taps.
		choiceList.addFooterView(footerView, null, false);
		submitBtn.setBackgroundResource(R.drawable.user_center_save_bg);

		resultHeaderView = LayoutInflater.from(this).inflate(
				R.layout.activity_vote_head_detail, null);
		resultList = (ListView) findViewById(R.id.show_result_choiceList);
		resultList.setVisibility(View.GONE);
		resultList.setSelector(R.color.transparent);
		resultList.setCacheColorHint(0);
		resultList.addHeaderView(resultHeaderView);

		// From here on titleTv refers to the choice header's title; the toolbar title keeps the
		// app name set above.
		titleTv = (TextView) headerView.findViewById(R.id.news_title);
		totalTv = (TextView) headerView.findViewById(R.id.jion_total);
		joinWhatTv = (TextView) headerView.findViewById(R.id.jion_what);
		joinWhatTv.setText(getString(R.string.jionVote));
		endTimeTv = (TextView) headerView.findViewById(R.id.endtime);
		descTv = (TextView) headerView.findViewById(R.id.description_tv);
		descTv.setVisibility(View.GONE);

		resultTitleTv = (TextView) resultHeaderView.findViewById(R.id.news_title);
		resultTotalTv = (TextView) resultHeaderView.findViewById(R.id.jion_total);
		resultJoinWhatTv = (TextView) resultHeaderView.findViewById(R.id.jion_what);
		resultJoinWhatTv.setText(getString(R.string.jionVote));
		resultEndTimeTv = (TextView) resultHeaderView.findViewById(R.id.endtime);
		resultDescTv = (TextView) resultHeaderView.findViewById(R.id.description_tv);
		resultDescTv .setVisibility(View.GONE);
		
		loadingBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		reloadImage = (ImageView) findViewById(R.id.reloading_image);
		reloadImage.setOnClickListener(this);

		listLayout = (LinearLayout) findViewById(R.id.listview_layout);

		Intent intent = getIntent();
		// A missing contentid reads as 0, which counts as no vote and goes to the empty-data path
		// below.
		if (intent.getIntExtra("contentid", 0) != 0) {
			contentId = intent.getIntExtra("contentid", 0);
		}

		if (contentId != 0) {

			ReadRecord readRecord = new ReadRecord();
			readRecord.setContentId(contentId);
			readRecord.setType(0);
			readRecord.setStatus(1);
			ArticleDao2 articleDao = new ArticleDao2(this);

			// The read record is inserted only once per content id, and the DAO is closed before
			// loading starts.
			if (!articleDao.exists(contentId)) {
				articleDao.insert(readRecord);
			}
			articleDao.close();
			loadVoteContent();

		} else {
			// Code 0 shows the reload image and the empty-data toast.
			AppUtils.sendMessage(handler, 0);
		}

	}

	/**
	 * Loads the vote on a background thread and reports through handler: 1 when a vote came back,
	 * 0 when it is null, 4 when an exception is thrown, so the reload image is shown.
	 */
	public class FetchVoteThread extends Thread {
		public void run() {
			try {
				// Runs off the main thread and overwrites the shared voteContent that handler case
				// 1 then reads.
				voteContent = DrabeTro.getApi().getVoteContent(contentId);
				// voteContent is logged only after this null check, so a null result reaches
				// message 0.
				if (!AppUtils.isEmpty(voteContent)) {
					Log.e("", "voteContent endTime===" + voteContent.getEndTime());
					AppUtils.sendMessage(handler, 1);
					return;
				} else {
					AppUtils.sendMessage(handler, 0);
					return;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}

		}
	}

	/**
	 * Created during field initialisation with the no-argument constructor, so it is bound to the
	 * main thread's looper and every view change here runs on the main thread.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public
		void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 投票内容加载完成

				reloadImage.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);

				// Times are in seconds, so the clock is divided by 1000 below and endTime is
				// multiplied by 1000 only for formatting. Example: startTime 0, endTime 1000, now
				// 1200. The not-started check is skipped because startTime is 0, the open-window
				// check fails since 1200 > 1000, and the last check sets stopped and shows the
				// ended text. With startTime 1500 and now 1200, canVote becomes false and none of
				// the later checks run.
				long startTime = voteContent.getStartTime();
				long endTime = voteContent.getEndTime();
				long nowTime = System.currentTimeMillis() / 1000;

				Log.e("", "startTime==" + startTime + "==endTime==" + endTime
						+ "==nowTime=" + nowTime);
				// 没有到开始时间
				if (startTime != 0 && nowTime < startTime) {
					canVote = false;
					endTimeTv.setText(getString(R.string.TouPiaoAppNotStart));
					resultEndTimeTv.setText(getString(R.string.TouPiaoAppNotStart));
				}

				// An endTime of 0 means no end time, so a blank is shown instead of a date.
				if (canVote && endTime == 0) {
					endTimeTv.setText(" ");
					resultEndTimeTv.setText(" ");

				}
				if (canVote && nowTime <= endTime && endTime != 0) {
					endTimeTv.setText(DateFormatter.format(endTime * 1000) + getString(R.string.HadEnd));
					resultEndTimeTv.setText(DateFormatter.format(endTime * 1000) + getString(R.string.HadEnd));
					canVote = true;
					stopped = false;
				}

				// 已经开始且已经结束
				if (canVote && nowTime > endTime && endTime != 0) {
					endTimeTv.setText(getString(R.string.TouPiaoAppHadStop));
					resultEndTimeTv.setText(getString(R.string.TouPiaoAppHadStop));
					stopped = true;
				}

				titleTv.setText(voteContent.getTitle());
				resultTitleTv.setText(voteContent.getTitle());
				
				totalTv.setText(String.valueOf(voteContent.getJoinTotal()));
				resultTotalTv.setText(String.valueOf(voteContent.getJoinTotal()));
				titleTv.setText(voteContent.getTitle());
				resultTitleTv.setText(voteContent.getTitle());
				voteItems = voteContent.getItems();

				Log.e("", "voteContent.isIsend()===" + voteContent.isIsend());
				// When isIsend is true, the screen goes straight to results with no submit button;
				// otherwise the choice list is shown.
				if (voteContent.isIsend()) {// 判断是否已经发送
					submitBtn.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
					choiceList.setVisibility(View.GONE);
					resultAdapter = new VoteResultAdapter(
							voteItems, activity);
					resultList.setAdapter(resultAdapter);
				} else {
					submitBtn.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.GONE);
					choiceList.setVisibility(View.VISIBLE);
					// A maxChoices of 0 passes the item count as the limit; for example, 4 items
					// lets all 4 be picked.
					if (voteContent.getMaxChoices() == 0) {
						choiceAdapter = new VoteChoiceAdapter(
								voteItems, activity,
								voteItems.size(), stopped, voteContent.getChoiceType());
					} else {
						choiceAdapter = new VoteChoiceAdapter(
								voteItems, activity, voteContent.getMaxChoices(), stopped, voteContent.getChoiceType());
					}

					choiceList.setAdapter(choiceAdapter);

				}

				break;
			case 0:// 数据为空

				// Case 0 also comes from the submit thread, so an empty or failed submit response
				// also hides the list and offers the reload image.
				reloadImage.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);

				AppUtils.showToast(activity, getString(R.string.wrong_data_null));
				break;
			case 4:// 网络无响应

				reloadImage.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);

				Toast.makeText(activity, getString(R.string.net_isnot_response),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:// 投票成功

				AppUtils.showToast(activity, getString(R.string.TouPiaoAppSuccess));

				// voteContent here is the one parsed from the submit response, so the totals and
				// items shown are the server's updated figures.
				titleTv.setText(voteContent.getTitle());
				resultTitleTv.setText(voteContent.getTitle());
				
				totalTv.setText(String.valueOf(voteContent.getJoinTotal()));
				resultTotalTv.setText(String.valueOf(voteContent.getJoinTotal()));
				titleTv.setText(voteContent.getTitle());
				resultTitleTv.setText(voteContent.getTitle());
				// The button is disabled and hidden, and submitted, already set by the worker,
				// answers any later tap with a dialog.
				submitBtn.setClickable(false);
				submitBtn.setVisibility(View.GONE);
				voteItems = voteContent.getItems();
				// The result list replaces the choices only when the response has items; otherwise
				// the choice list stays visible.
				if (!AppUtils.isEmpty(voteItems)) {
					resultList.setVisibility(View.VISIBLE);
					choiceList.setVisibility(View.GONE);
					resultAdapter = new VoteResultAdapter(
							voteItems, activity);
					resultList.setAdapter(resultAdapter);

				}

				break;
			case 6:// 服务器返回的错误信息
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	/**
	 * Used both at start-up and by the reload image. With a network, it shows the progress bar and
	 * starts FetchVoteThread; without one, it posts 4 at once.
	 */
	private void loadVoteContent() {
		if (AppUtils.isNetworkAvailable((Context) activity)) {

			reloadImage.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);

			new FetchVoteThread().start();

		} else {
			AppUtils.sendMessage(handler, 4);
		}
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.signSendBtn:

			// Read on the main thread and captured by the Runnable, which sends its user id with
			// the vote.
			final UserInfo info = AppUtils.getUserInfo(activity);

			// submitted is only set after the server accepts a vote; submitting ignores a second
			// tap while a request is in flight.
			if (submitted) {
				AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.TouPiaoAppHadSuccess));
				;
			} else {

				if (submitting) {
					return;
				}
				if (!canVote) {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.TouPiaoAppNotStart));
					;
					return;
				}
				if (stopped) {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip), getString(R.string.TouPiaoAppHadStop));
					;
					return;
				}

				// The selection comes from the static VoteChoiceAdapter.getSelectedItems, checked
				// only once an adapter exists.
				if (AppUtils.isEmpty(choiceAdapter)
						|| VoteChoiceAdapter.getSelectedItems().size() == 0) {

					Toast.makeText(activity, getString(R.string.HadNotChooseItem),
							Toast.LENGTH_SHORT).show();

				} else {
					selectedChoices = VoteChoiceAdapter.getSelectedItems();

					// A single choice with option id 5 gives paramValues "[5]".
					if (selectedChoices.size() == 1) {

						String[] choiceValues = new String[1];
						choiceValues[0] = "'" + selectedChoices.get(0).getOptionId() + "'";
						paramValues = "[" + selectedChoices.get(0).getOptionId() + "]";
					} else {
						// Example: ids 3, 7, 9 append "[3", then ",7", then ",9]", so paramValues
						// becomes "[3,7,9]".
						StringBuilder valueBuilder = new StringBuilder();
						String[] choiceValues = new String[selectedChoices
								.size()];

						for (int i = 0, j = choiceValues.length; i < j; i++) {
							choiceValues[i] = "'" + selectedChoices.get(i).getOptionId()
									+ "'";
							if (i == 0) {
								valueBuilder.append("["
										+ selectedChoices.get(i).getOptionId());
							} else if (i == selectedChoices.size() - 1) {
								valueBuilder.append(","
										+ selectedChoices.get(i).getOptionId() + "]");
							} else {
								valueBuilder
										.append("," + selectedChoices.get(i).getOptionId());
							}
						}

						paramValues = valueBuilder.toString();

					}

					Log.e("", "getParam====" + paramValues);

					if (AppUtils.isEmpty(paramValues)) {

						Toast.makeText(activity, getString(R.string.HadNotChooseItem),
								Toast.LENGTH_SHORT).show();
						return;
					}

					Runnable action = new Runnable() {
						@Override
						public void run() {

							try {
								JSONObject object = DrabeTro.getApi()
										.submitVote(contentId, paramValues, info.getUserId());

								// A true "state" means the vote was accepted and "data" holds the
								// refreshed vote; a false one carries a "message" to show.
								if (object.getBoolean("state")) {
									JSONObject dataObject = object
											.getJSONObject("data");
									// Replaces the shared voteContent that handler case 2 reads to
									// redraw totals and results.
									voteContent = new VoteContent(dataObject);

									if (!AppUtils.isEmpty(voteContent)) {
										submitted = true;
										AppUtils.sendMessage(handler, 2);
									} else {
										AppUtils.sendMessage(handler, 0);
									}
								} else {

									errorMessage = object.getString("message");
									if (!AppUtils.isEmpty(errorMessage)) {
										AppUtils.sendMessage(handler, 6);
									} else {
										AppUtils.sendMessage(handler, 0);
									}

								}

							} catch (DataException | JSONException
									| DataException2 e) {
								// Data and JSON errors post 0; the finally block below still
								// clears submitting so the user can try again.
								AppUtils.sendMessage(handler, 0);
							} finally {
								submitting = false;
							}
						}
					};

					// Set before the thread starts, so a second tap arriving before the worker
					// runs is already ignored.
					submitting = true;
					new Thread(action).start();
				}

			}

			break;

		case R.id.cancel_btn:
			activity.finish();
			// The transition is applied right after finish so the close animation matches the Back
			// key.
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.reloading_image:
			loadVoteContent();
			break;

		default:
			break;
		}
	}

	@Override
	public
	void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the entry added in onCreate.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Back closes the screen with the same transition as the back button; other keys keep
		// their default handling.
		return super.onKeyDown(keyCode, event);
	}

}
