/*
 * Shows a special topic as a header image, a title and a list of groups that stay expanded, each
 * with its items. onCreate sets up the views and starts a background thread. That thread marks the
 * content as read, then loads the topic from an offline file or, through TopicLoadThread, from the
 * network API. Worker threads do no UI work: they set topicDetail and post message codes. The
 * handler runs those codes on the main thread, where code 1 copies the groups into two parallel
 * lists and posts code 0, which binds the adapter; codes 2 and 4 show error toasts.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.drabetro.adapter.SpecialTopicAdapter;
import com.drabetro.db.ArticleDao2;
import com.drabetro.db.ContentDatabase;
import com.drabetro.exception.DataException;
import com.drabetro.model.OfflineContent;
import com.drabetro.model.ReadRecord;
import com.drabetro.model.TopicDetail;
import com.drabetro.model.TopicGroup;
import com.drabetro.model.TopicItem;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroSpTopicDetail extends DrabeTroAbscractActivity implements
		OnClickListener {

	/**
	 * The image sits in the list header view, which is sized 16:9, and stays hidden until code 1
	 * finds a thumbnail URL.
	 */
	private ImageView headerImage;
	private TextView titleView;

	/**
	 * A worker thread sets this before it posts code 1, and the handler reads it only while
	 * handling that code.
	 */
	private TopicDetail topicDetail;

	/**
	 * Taken from the "contentid" intent extra; 0 means no id was given.
	 */
	int contentId = 0;
	List<TopicGroup> groups = new ArrayList<TopicGroup>();
	/**
	 * Set from the "offlilne" intent extra, it picks the local-file path over the network fetch.
	 */
	boolean offline = false;

	private Activity activity;

	private ExpandableListView expandableListView;
	private SpecialTopicAdapter adapter;

	/**
	 * groupTitles and groupChildren are parallel: index i of each holds the title and the items of
	 * the same group, as filled by code 1 and passed to SpecialTopicAdapter.
	 */
	private ArrayList<String> groupTitles = new ArrayList<String>(); // 分组名称集合
	private ArrayList<ArrayList<TopicItem>> groupChildren = new ArrayList<ArrayList<TopicItem>>(); // 分组子项集合

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, here the main
	 * thread, so messages posted from worker threads are handled there. Codes: 0 binds the list, 1
	 * fills the header and the lists, 2 shows the empty-data toast, 4 shows the no-network toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				adapter = new SpecialTopicAdapter(activity, groupTitles, groupChildren);
				expandableListView.setAdapter(adapter);

				// Every group is expanded right after binding so all items show at once; with zero
				// groups the loop does nothing.
				int count = groupTitles.size();
				if (count > 0) {
					for (int position = 0; position < count; position++) {
						expandableListView.expandGroup(position);
					}
				}

				// 分组标题不可点击收起
				expandableListView
						.setOnGroupClickListener(new OnGroupClickListener() {

							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {

								// Returning true consumes the click, so the default collapse never
								// happens.
								v.setEnabled(false);

								return true;
							}
						});

				adapter.notifyDataSetChanged();
				break;

			case 1:
				// An empty title leaves the text the layout already has.
				if (!AppUtils.isEmpty(topicDetail.getTitle())) {
					titleView.setText(topicDetail.getTitle());
				}

				if (AppUtils.isEmpty(topicDetail.getThumb())) {
					headerImage.setVisibility(View.GONE);
				} else {
					headerImage.setVisibility(View.VISIBLE);
					AppUtils.displayImage(
							AppUtils.getImageLoader(),
							topicDetail.getThumb(),
							headerImage,
							AppUtils.getImageOptions(R.drawable.slide_default)
							);

				}

				// Example: a topic with three groups adds three titles and three item lists, then
				// posts code 0. Code 2 is posted only if the lists are still empty.
				List<TopicGroup> listFirst = topicDetail
						.getGroups();
				int length = listFirst.size();

				for (int i = 0; i < length; i++) {
					groupTitles.add(listFirst.get(i).getTitle());

					groupChildren.add(listFirst
							.get(i).getItems());
				}

				if (groupTitles.size() > 0 && groupChildren.size() > 0) {
					AppUtils.sendMessage(handler, 0);
				} else {
					AppUtils.sendMessage(handler, 2);
				}

				break;

			case 2:

				AppUtils.showToast(activity, activity
						.getString(R.string.wrong_data_null));

				break;

			case 4:

				AppUtils.showToast(activity, activity
						.getString(R.string.net_isnot_response));

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// This registration is paired with removeActivity in onDestroy.
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		Log.e("", "CmsTopSpTopicDetail=============");

		((MyRelativeLayout) findViewById(R.id.all_layout))
				.setActivity(activity);
		titleView = (TextView) findViewById(R.id.title_tv);

		TextView btnRight = (TextView) findViewById(R.id.send_btn);
		TextView btnLeft = (TextView) findViewById(R.id.cancel_btn);

		ActivityHelper.setIconText(activity, btnRight,
				R.string.txicon_rightmenu_btn);

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		// The right button gets its icon text but stays hidden, and onClick handles only
		// cancel_btn.
		btnRight.setVisibility(View.GONE);

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		// The header is inflated with no parent, so AbsListView layout params, the kind a list
		// header needs, are set on it explicitly below.
		View header = LayoutInflater.from(activity).inflate(
				R.layout.special_single_image, null);
		headerImage = (ImageView) header
				.findViewById(R.id.special_detail_header_image);
		headerImage.setScaleType(ScaleType.FIT_XY);
		headerImage.setVisibility(View.GONE);
		expandableListView.setGroupIndicator(null);

		// 头图按 16:9 显示
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				DrabeTro.screenWidth,
				DrabeTro.screenWidth * 9 / 16);
		// Example: a screenWidth of 1080 gives a height of 1080 * 9 / 16 = 607 with integer
		// division.
		header.setLayoutParams(params);
		// The header is added here, before code 0 calls setAdapter.
		expandableListView.addHeaderView(header);

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				if (getIntent().getIntExtra("contentid", 0) != 0) {
					contentId = getIntent()
							.getIntExtra("contentid", 0);
				}

				// A read record is written only when none exists for this id, so repeat visits add
				// no duplicate. With an id of 0, code 2 is posted instead.
				if (contentId != 0) {
					ReadRecord record = new ReadRecord();
					record.setContentId(contentId);
					record.setStatus(0);
					record.setRead(1);
					ArticleDao2 dao = new ArticleDao2(activity);
					if (!dao.exists(contentId)) {
						dao.insert(record);
					}
					// The DAO is closed whether or not a record was inserted.
					dao.close();
				} else {
					AppUtils.sendMessage(handler, 2);
				}

				if (getIntent().getBooleanExtra("offlilne", false)) {
					offline = getIntent().getBooleanExtra("offlilne",
							false);
				}

				if (offline) {
					// The offline row for contentId supplies the file path, and the database is
					// closed before the file is read.
					ContentDatabase contentsDb = new ContentDatabase(activity);
					OfflineContent content = contentsDb
							.getOfflineContent(contentId);
					contentsDb.close();
					String datastr = "";

					try {
						// A DataException while reading the file posts code 2, just as bad JSON
						// does.
						datastr = AppUtils.readFile(content
								.getFilePath());
						try {
							JSONObject jsonObject = new JSONObject(datastr);
							// A false "state" or a JSON or DataException posts message 2, so the
							// empty-data toast is shown.
							if (Boolean.valueOf(jsonObject.getBoolean("state"))) {
								// The parsed "data" object is passed to TopicDetail together with
								// the offline content record.
								topicDetail = new TopicDetail(
										jsonObject.getJSONObject("data"), content);

								if (!AppUtils
										.isEmpty(topicDetail)) {
									List<TopicGroup> list = topicDetail
											.getGroups();
									if (!AppUtils.isEmpty(list)
											&& list.size() > 0) {
										AppUtils.sendMessage(handler, 1);
									} else {
										AppUtils.sendMessage(handler, 2);
									}
								} else {
									AppUtils.sendMessage(handler, 2);
								}
							} else {
								AppUtils.sendMessage(handler, 2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							AppUtils.sendMessage(handler, 2);
						}
					} catch (DataException e) {
						e.printStackTrace();
						AppUtils.sendMessage(handler, 2);
					}
				} else {
					// With no connection, code 4 is posted and no fetch thread is started.
					if (!AppUtils.isNetworkAvailable(activity)) {
						AppUtils.sendMessage(handler, 4);
					} else {
						// The fetch runs on a second thread started from this one, and this worker
						// ends once it has started it.
						TopicLoadThread topicThread = new TopicLoadThread(contentId);
						topicThread.start();
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * Fetches the topic from the network API on its own thread. An empty result or an empty group
	 * list posts message 2, and an exception posts message 4, the no-network toast.
	 */
	public class TopicLoadThread extends Thread {
		/**
		 * This field shadows the activity's contentId and holds the value passed to the
		 * constructor.
		 */
		int contentId = 0;

		public TopicLoadThread(int contentId) {
			this.contentId = contentId;
		}

		@Override
		public void run() {
			try {
				// getSpecialTopic runs on this thread, and any exception it throws ends in code 4.
				topicDetail = DrabeTro.getApi().getSpecialTopic(contentId);
				if (AppUtils.isEmpty(topicDetail)) {
					AppUtils.sendMessage(handler, 2);
				} else {
					List<TopicGroup> topicGroups = topicDetail.getGroups();
					if (!AppUtils.isEmpty(topicGroups) && topicGroups.size() > 0) {
						AppUtils.sendMessage(handler, 1);
					} else {
						AppUtils.sendMessage(handler, 2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		// The layout the base activity uses for this screen.
		return R.layout.activity_home_topics_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn: {
			// The screen finishes and then transition 1 is applied, the same pair the Back key
			// uses in onKeyDown.
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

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
		// Pairs with addActivity in onCreate.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back closes the screen with the same transition as the cancel button. Other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
