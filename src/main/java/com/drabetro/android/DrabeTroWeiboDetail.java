/*
 * Shows one weibo post and its comments inside a pull-to-refresh list. onCreate reads the post id
 * and the follower and following counts from the launching intent, then starts DetailFetchThread.
 * That thread stores the post in weiboDetail and posts a numeric code to the main-thread handler.
 * For code 1 the handler fills the header view, attaches a CommentAdapter2 over the shared replies
 * list, and starts a pull refresh. Each pull or scroll load runs DetailLoadTask, which pages
 * through comments from the adapter using currentPage as a cursor, merges them into replies, and
 * sends code 2 or 3. The refreshing, hasMore and currentPage fields are shared between the
 * listeners, the task's background step and its main-thread step.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.CommentAdapter2;
import com.drabetro.adapter.ImageGridAdapter;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboDetail;
import com.drabetro.model.WeiboPage2;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.share.QqShareHelper;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博详情页面
 */
public class DrabeTroWeiboDetail extends DrabeTroAbscractActivity implements
		OnClickListener {

	/**
	 * Pull-to-refresh wrapper; listView is the ListView inside it, which holds the header and the
	 * comment rows.
	 */
	private PullToRefreshListView refreshList;
	private ListView listView;
	private ImageView reloadImage;
	/**
	 * Same object as this, kept so the anonymous listeners, the handler and the inner classes can
	 * reach the activity.
	 */
	private Activity activity;
	private ProgressBar loadingBar;
	private ImageView headerImage, headerFlag;
	private TextView usernameText, audienceText, listenText;
	private TextView contentText;
	private TextView fromText, reportCountText, commentCountText;
	/**
	 * Written by DetailFetchThread off the main thread and read by the handler and click
	 * listeners; it stays null until a fetch returns, so the repost and comment buttons do nothing
	 * before then.
	 */
	WeiboDetail weiboDetail;
	private GridView imageGrid;
	private ImageView videoImage;
	private RelativeLayout videoLayout;
	private LinearLayout repostLayout;
	private TextView repostContent;
	private RelativeLayout repostVideoLayout;
	private ImageView repostVideoImage;
	private GridView repostImageGrid;
	private TextView repostFromText, repostCommentText, repostReportText;
	private TextView titleText;
	/**
	 * Backing list shared with every CommentAdapter2 created here; it is only changed in
	 * onPostExecute, which clears it on refresh and appends to it on load more.
	 */
	List<WeiboComment> replies;	
	/**
	 * Stays null until handler code 1 runs; until then DetailLoadTask does no loading and only
	 * closes the refresh indicators.
	 */
	CommentAdapter2 adapter;	
	/**
	 * Defaults to an empty string, so a launch without an "id" extra fails the isEmpty test in
	 * onCreate and goes to code 4.
	 */
	private String weiboId = "";
	/**
	 * Cursor for comment paging, null on the first request; it is replaced only when a returned
	 * page holds at least one comment.
	 */
	WeiboPage2 currentPage = null;
	/**
	 * Taken from the intent only when nonzero; they are only displayed in the header, never
	 * fetched.
	 */
	private int followerCount = 0, followingCount = 0;
	/**
	 * Set by handler codes 2 and 6; once true, every onResume starts a pull refresh.
	 */
	private boolean dataLoaded = false;

	/**
	 * True selects loadLatest and replaces the list with code 2, false selects loadMore and
	 * appends with code 3; the task reads it in both steps, so a pull that starts mid-task changes
	 * how the running task merges its result.
	 */
	private boolean refreshing = true;
	/**
	 * Passed to setHasMoreData after every task and cleared when a load returns no comments; a
	 * DataException during load more leaves the previous value.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById works right after super.onCreate, so the content view is set there, and a
		// window feature must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		ActivityTracker.addActivity(this);
		activity = this;
		weiboDetail = null;
		ActivityHelper.init(activity);
		((MyRelativeLayout) findViewById(R.id.all_layout))
				.setActivity(activity);
		TextView transmitTextView = (TextView) findViewById(R.id.weibo_transmit_btn);
		transmitTextView.setOnClickListener(this);
		TextView commentTextView = (TextView) findViewById(R.id.weibo_comment_btn);
		ActivityHelper.setIconText(activity, transmitTextView, R.string.txicon_reply_btn);
		ActivityHelper.setIconText(activity, commentTextView,
				R.string.txicon_comment_btn);
		commentTextView.setOnClickListener(this);
		TextView backText = (TextView) findViewById(R.id.cancel_btn);
		backText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(getString(R.string.officWeibo));

		loadingBar = (ProgressBar) findViewById(R.id.loading_progressBar);
		// Both start hidden; the reload image appears only through handler code 4.
		loadingBar.setVisibility(View.GONE);
		reloadImage = (ImageView) findViewById(R.id.reload_imageView);
		reloadImage.setVisibility(View.GONE);
		reloadImage.setOnClickListener(this);

		refreshList = (PullToRefreshListView) findViewById(R.id.lv_item_news);
		// Pull-up is off and scroll loading is on, so onPullUpToRefresh is the load-more path.
		refreshList.setPullLoadEnabled(false);
		refreshList.setScrollLoadEnabled(true);
		listView = (ListView) refreshList.getRefreshableView();
		listView.setDivider(getResources().getDrawable(
				R.drawable.news_list_line));
		refreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (AppUtils.isNetworkAvailable(activity)) {
							// Set before execute so doInBackground sees the mode of this pull.
							refreshing = true;
							new DetailLoadTask().execute();
						} else {
							// Code 7 closes both refresh indicators, because either listener can
							// send it.
							AppUtils.sendMessage(handler, 7);
						}
					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (AppUtils.isNetworkAvailable(activity)) {
							refreshing = false;
							new DetailLoadTask().execute();
						} else {
							AppUtils.sendMessage(handler, 7);
						}
					}
				});
		// Shows the current time, and is refreshed after each task and on code 7.
		updateLastUpdatedLabel();
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.weibo_detail_header_view, null);
		headerView.setClickable(false);
		// The header goes in before any adapter is set; older platform versions require
		// addHeaderView to come before setAdapter, and the adapter is only set later in the
		// handler.
		listView.addHeaderView(headerView);

		headerImage = (ImageView) headerView.findViewById(R.id.weibo_header_image);
		headerFlag = (ImageView) headerView.findViewById(R.id.weibo_header_flag);
		usernameText = (TextView) headerView.findViewById(R.id.username_tv);
		audienceText = (TextView) headerView.findViewById(R.id.user_audience_tv);
		listenText = (TextView) headerView.findViewById(R.id.user_listen_tv);
		contentText = (TextView) headerView.findViewById(R.id.weibo_content);
		fromText = (TextView) headerView.findViewById(R.id.weibo_from);
		reportCountText = (TextView) headerView.findViewById(R.id.weibo_report_count);
		commentCountText = (TextView) headerView.findViewById(R.id.weibo_comment_count);
		imageGrid = (GridView) headerView.findViewById(R.id.gridview);
		videoImage = (ImageView) headerView.findViewById(R.id.vedio_show);
		videoLayout = (RelativeLayout) headerView.findViewById(R.id.vedio_show_layout);
		repostLayout = (LinearLayout) headerView.findViewById(R.id.weibo_report_content_layout);
		repostContent = (TextView) headerView.findViewById(R.id.weibo_report_content);
		repostVideoLayout = (RelativeLayout) headerView.findViewById(R.id.weibo_report_vedio_show_layout);
		repostVideoImage = (ImageView) headerView.findViewById(R.id.weibo_report_vedio_show);
		repostImageGrid = (GridView) headerView.findViewById(R.id.weibo_report_gridview);
		repostFromText = (TextView) headerView.findViewById(R.id.weibo_report__from);
		repostCommentText = (TextView) headerView.findViewById(R.id.weibo_report__comment_count);
		repostReportText = (TextView) headerView.findViewById(R.id.weibo_report__report_count);
		// Created once here; each adapter built later wraps this same instance.
		replies = new ArrayList<WeiboComment>();
		if (!AppUtils.isEmpty(getIntent()
				.getStringExtra("id"))) {
			this.weiboId = getIntent()
					.getStringExtra("id");
		}

		if (getIntent().getIntExtra(
				"Followers", 0) != 0) {
			followerCount = getIntent().getIntExtra("Followers",
					0);
		}
		if (getIntent().getIntExtra("Following",
				0) != 0) {
			followingCount = getIntent().getIntExtra("Following",
					0);
		}

		// Needs both network and an id; otherwise code 4 shows the reload image and a toast.
		if (AppUtils.isNetworkAvailable(activity)
				&& !AppUtils.isEmpty(weiboId)) {
			new DetailFetchThread().start();
		} else {
			AppUtils.sendMessage(handler,4);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_app_weibo_detail;
	}

	@Override
	public void onClick(View v) {
		// Extras go onto the activity's own launching intent, so they build up across clicks. The
		// original id and count extras also reach the share screen. For example, tapping comment
		// after repost overwrites transmitOrComent 1 with 2.
		Intent it = getIntent();
		it.putExtra("shareType",
				QqShareHelper.getShareType(activity));
		it.setClass(activity, DrabeTroShare.class);// 跳转到分享页面
		switch (v.getId()) {
		case R.id.cancel_btn:
			activity.finish();
			// Every close path here passes 1 and every forward navigation passes 0.
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.weibo_transmit_btn:// 转发
			// The share screen needs the post id, which exists only after a successful fetch.
			if (weiboDetail == null) {
				break;
			}
			it.putExtra("weiboid",
					weiboDetail.getId());// 传递微博id
			it.putExtra("transmitOrComent", 1);
			it.putExtra("defaultContent",
					getString(R.string.Weibo_repost));
			activity.startActivity(it);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.weibo_comment_btn:// 评论
			if (weiboDetail == null) {
				break;
			}
			it.putExtra("weiboid",
					weiboDetail.getId());// 传递微博id
			it.putExtra("transmitOrComent", 2);// 传递是评论页面
			it.putExtra("defaultContent",
					getString(R.string.Comment));// 传递默认内容
			activity.startActivity(it);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.reload_imageView:
			if (AppUtils.isNetworkAvailable(activity)) {
				// Reload repeats the whole post fetch, not a comment page load.
				new DetailFetchThread().start();// 重新加载数据
			} else {
				AppUtils.sendMessage(handler, 4);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (dataLoaded) {
			// Starts a pull-down refresh, so returning from the share screen reloads the first
			// page of comments.
			refreshList.doPullRefreshing(true, 50);
		}
		super.onResume();
	}

	private void updateLastUpdatedLabel() {
		String label = DateFormatter.format(System
				.currentTimeMillis());
		refreshList.setLastUpdatedLabel(label);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. The codes are:
	 * 1 post ready, 2 refresh done, 3 load more done, 4 failure, 6 empty post, 7 no network.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message hides the reload image first; only code 4 shows it again.
			reloadImage.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:// 列表赋值
				/* 获取用户头像的url地址 */
				AppUtils.displayImage(AppUtils.getImageLoader(),
						weiboDetail.getUser()
								.getAvatarUrl(), headerImage,
						AppUtils.getImageOptions(R.drawable.tx));
				usernameText.setText(weiboDetail.getUser()
						.getName());
				audienceText.setText(followerCount + "听众");// 听众
				listenText.setText(followingCount + "收听");// 收听
				// Any verify type other than 1 clears the badge, which matters when the view is
				// filled again on a later fetch.
				if (weiboDetail.getUser().getVerifyType() == 1) {// 1时显示认证标志
					headerFlag.setBackgroundResource(R.drawable.weibo_v_yellow);
				} else {
					headerFlag.setBackgroundResource(0);
				}

				try {
					Pattern pattern = Pattern
							.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
					Matcher matcher = pattern
							.matcher(weiboDetail
									.getContent());
					SpannableString spannableString = new SpannableString(
							weiboDetail.getContent());
					while (matcher.find()) {
						// The test is a substring check on the matched text, so any match
						// containing "http" gets a LinkSpan. Other matches get a color equal to
						// LinkSpan's, but they are not clickable.
						String key = spannableString.toString().substring(
								matcher.start(), matcher.end());
						if (key.contains("http")) {
							spannableString.setSpan(new LinkSpan(key, activity),
									matcher.start(), matcher.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							spannableString.setSpan(new ForegroundColorSpan(
									Color.argb(255, 54, 108, 142)),
									matcher.start(), matcher.end(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					contentText.setText(spannableString);
					// Besides adding URL spans, addLinks installs link movement handling when it
					// finds URLs, and that lets taps reach the spans.
					Linkify.addLinks(contentText, Linkify.WEB_URLS);// 点击连接
				} catch (Exception e) {
					// Any failure, such as null content, falls back to the unstyled text.
					contentText.setText(weiboDetail.getContent());
				}
				/* 微博内容 */
				if (AppUtils.isEmpty(weiboDetail
						.getContent())
						&& !AppUtils.isEmpty(weiboDetail
								.getRetweeted())) {
					// A post with no text of its own but with a retweet shows this placeholder
					// instead of the styled text.
					contentText.setText("转发微博");
				} else {
					contentText.setVisibility(View.VISIBLE);
				}

				/* 获取视频的url地址 */
				if (!AppUtils.isEmpty(weiboDetail
						.getVideoThumbUrl())) {// 有视频地址
					// A video thumbnail URL alone decides whether the video block shows; a tap
					// opens the link screen with the video URL and the post text as title.
					videoLayout.setVisibility(View.VISIBLE);
					videoLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent();
							it.setClass(activity, DrabeTroWeiboLinkDetail.class);
							it.putExtra("vedioUrl", weiboDetail.getVideoUrl());
							it.putExtra("title", weiboDetail.getContent());
							activity.startActivity(it);
							ActivityTransition.applyTransition(activity, 0);
						}
					});

					AppUtils
							.displayImage(AppUtils.getImageLoader(), weiboDetail
									.getVideoThumbUrl(), videoImage,
									AppUtils.getImageOptions(R.drawable.weibo_default_pic));
				} else {
					videoLayout.setVisibility(View.GONE);
				}

				/* 获取图片的url地址 */
				try {
					// Null images throws here and is caught, which hides the grid. The width is
					// 126 per image, that is a 120-pixel column plus 6 spacing, so 3 images give
					// 378 pixels and 3 columns, all in one row.
					if (weiboDetail.getImages().size() > 0) {
						imageGrid.setVisibility(View.VISIBLE);
						imageGrid
								.setStretchMode(GridView.NO_STRETCH);
						// 按图片数量设置宽度
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								(126 * weiboDetail.getImages()
										.size()), LayoutParams.WRAP_CONTENT);
						imageGrid.setLayoutParams(params);
						imageGrid.setColumnWidth(120);
						// GrideView显示的每个Item项之间的距离
						imageGrid.setHorizontalSpacing(6);
						imageGrid
								.setNumColumns(weiboDetail
										.getImages().size());

						imageGrid
								.setAdapter(new ImageGridAdapter(
										activity,
										weiboDetail
												.getImages()));
					} else {
						imageGrid.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					imageGrid.setVisibility(View.GONE);
				}

				/* 转发的微博部分 */
				if (AppUtils.isEmpty(weiboDetail
						.getRetweeted())
						|| AppUtils.isEmpty(weiboDetail
								.getRetweeted().getContent())) {
					// The retweet block is hidden when the retweet or its text is empty, even if
					// it has images or video.
					repostLayout.setVisibility(View.GONE);
				} else {
					// Inside this branch a local string named contentText shadows the field. It
					// reads "@name:content", so user abc with text hi gives "@abc:hi", and the
					// regex colors "@abc" as a mention because ':' is outside the mention class.
					repostLayout.setVisibility(View.VISIBLE);
					/* 设置内容 */
					String contentText = "@"
							+ weiboDetail.getRetweeted().getUser()
									.getName()
							+ ":"
							+ weiboDetail.getRetweeted().getContent();
					try {
						Pattern pattern = Pattern
								.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
						Matcher matcher = pattern
								.matcher(contentText);
						SpannableString spannableString = new SpannableString(
								contentText);
						while (matcher.find()) {
							String key = spannableString.toString().substring(
									matcher.start(), matcher.end());
							if (key.contains("http")) {
								spannableString.setSpan(new LinkSpan(key,
										activity), matcher.start(),
										matcher.end(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else {
								spannableString.setSpan(new ForegroundColorSpan(
										Color.argb(255, 54, 108, 142)), matcher
										.start(), matcher.end(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

						}
						repostContent.setText(spannableString);
						/* 使连接可点击的方法。 */
						Linkify.addLinks(repostContent, Linkify.WEB_URLS);
					} catch (Exception e) {
						repostContent.setText(contentText);
					}

					/* 获取视频的url地址 */
					if (!AppUtils.isEmpty(weiboDetail
							.getRetweeted().getVideoThumbUrl())) {// 有视频地址
						repostVideoLayout.setVisibility(View.VISIBLE);
						repostVideoLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent it = new Intent();
								it.setClass(activity,
										DrabeTroWeiboLinkDetail.class);
								it.putExtra(
										"vedioUrl",
										weiboDetail
												.getRetweeted().getVideoUrl());
								it.putExtra(
										"title",
										weiboDetail
												.getRetweeted().getContent());
								activity.startActivity(it);
								ActivityTransition.applyTransition(activity, 0);
							}
						});

						AppUtils
								.displayImage(AppUtils.getImageLoader(),
										weiboDetail
												.getRetweeted().getVideoThumbUrl(),
										repostVideoImage,
										AppUtils.getImageOptions(R.drawable.weibo_default_pic));
					} else {
						repostVideoLayout.setVisibility(View.GONE);
					}
					/* 图片部分 */
					try {
						// Same one-row sizing as the main grid: 126 pixels per retweet image.
						if (weiboDetail.getRetweeted().getImages()
								.size() > 0) {
							repostImageGrid
									.setVisibility(View.VISIBLE);
							repostImageGrid
									.setStretchMode(GridView.NO_STRETCH);
							// 按图片数量设置宽度
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									(126 * weiboDetail
											.getRetweeted().getImages().size()),
									LayoutParams.WRAP_CONTENT);
							repostImageGrid
									.setLayoutParams(params);
							repostImageGrid
									.setColumnWidth(120);
							// GrideView显示的每个Item项之间的距离
							repostImageGrid
									.setHorizontalSpacing(6);
							repostImageGrid
									.setNumColumns(weiboDetail
											.getRetweeted().getImages()
											.size());

							repostImageGrid
									.setAdapter(new ImageGridAdapter(
											activity,
											weiboDetail
													.getRetweeted().getImages()));
						} else {
							repostImageGrid
									.setVisibility(View.GONE);
						}
					} catch (Exception ex) {
						repostImageGrid.setVisibility(View.GONE);
					}

					// The source is shown after a fixed "来自" prefix, as it is for the main post.
					repostFromText.setText("来自"
							+ weiboDetail.getRetweeted()
									.getSource());
					repostCommentText.setText(weiboDetail.getRetweeted()
							.getCommentCount() + "");
					repostReportText.setText(weiboDetail.getRetweeted()
							.getRepostCount() + "");
				}

				fromText.setText("来自" + weiboDetail.getSource());
				// The repost count goes into the view named for reposts and the comment count into
				// the one named for comments.
				reportCountText.setText(weiboDetail.getRepostCount() + "");
				// Adding "" matters, because setText with a bare int would be read as a string
				// resource id.
				commentCountText.setText(weiboDetail.getCommentCount() + "");
				// The adapter gets the post id and the shared replies; the pull refresh that
				// follows loads the first comment page through the listener.
				adapter = new CommentAdapter2(
						weiboDetail.getId(), activity, replies);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				refreshList.doPullRefreshing(true, 50);
				break;
			case 2:// 刷新加相应barView改变
				// A new adapter is set after each refresh, and setting an adapter returns the list
				// to its top.
				dataLoaded = true;
				loadingBar.setVisibility(View.GONE);
				adapter = new CommentAdapter2(
						weiboDetail.getId(), activity, replies);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 3:// 加载更多
				loadingBar.setVisibility(View.GONE);
				// After a failed latest load this arrives once from the background thread, and
				// onPostExecute then still sends code 2.
				adapter.notifyDataSetChanged();
				break;
			case 4:// 显示重新加载按钮
				loadingBar.setVisibility(View.GONE);
				reloadImage.setVisibility(View.VISIBLE);
				Toast.makeText(activity,
						getString(R.string.net_isnot_response), Toast.LENGTH_SHORT)
						.show();
				break;
			case 6:
				loadingBar.setVisibility(View.GONE);
				// An empty post creates no adapter, so later pulls stay no-ops, while dataLoaded
				// makes onResume keep starting them.
				dataLoaded = true;
				break;
			case 7:// 网络没有
				AppUtils.showToast(activity,
						activity.getString(R.string.net_isnot_response));
				refreshList.onPullDownRefreshComplete();
				refreshList.onPullUpRefreshComplete();
				updateLastUpdatedLabel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches the weibo body off the main thread and reports back through the handler: 1 with
	 * data, 6 when the result is null. A thrown exception sends 4, which shows the reload button.
	 */
	public class DetailFetchThread extends Thread {
		@Override
		public void run() {
			// weiboDetail is assigned on this thread before the message is sent, so the handler
			// reads the new value.
			try {
				weiboDetail = DrabeTro.getApi().getWeiboDetail(
						weiboId);
				if (!AppUtils.isEmpty(weiboDetail)) {// 有数据时候更新列表
					AppUtils.sendMessage(handler,1);
				} else {
					AppUtils.sendMessage(handler,6);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}
		}
	}

	/**
	 * Picks loadLatest or loadMore by refreshing, treats the first item of the returned list as a
	 * WeiboPage2, and copies its comments into loaded. onPostExecute merges them on the main
	 * thread. The String[] result is always null; the outcome travels through fields.
	 */
	private class DetailLoadTask extends
			AsyncTask<Void, Void, String[]> {

		/**
		 * A new task starts at null, and loaded changes only when a page with at least one comment
		 * arrives.
		 */
		private List<WeiboComment> loaded = null;

		@Override
		protected String[] doInBackground(Void... arg0) {
			// Without an adapter there is nothing to page from; onPostExecute also checks this and
			// returns early.
			if (adapter == null) {
				return null;
			}
			if (!refreshing) {// 不是刷新时，按currentPage加载更多
				try {
					List<NewsItem2> list = adapter
							.loadMore(currentPage);
					if (!AppUtils.isEmpty(list)
							&& list.size() > 0) {
						WeiboPage2 page = (WeiboPage2) list
								.get(0);// 取第一个数据为page
						if (!AppUtils.isEmpty(page)
								&& !AppUtils.isEmpty(page.getComments())
								&& page.getComments()
										.size() > 0) {
							currentPage = page;
							if (page.getComments()
									.size() > 0) {// 有数据时候更新列表
								// Copied so the merge in onPostExecute works on its own list.
								loaded = new ArrayList<WeiboComment>(page.getComments());
								hasMore = true;
							} else {
								hasMore = false;
							}
						} else {
							hasMore = false;
						}
					} else {
						hasMore = false;
					}
				} catch (DataException ex) {
					ex.printStackTrace();
				}
			} else {// 拉新的话
				try {
					List<NewsItem2> list = adapter
							.loadLatest(currentPage);
					if (!AppUtils.isEmpty(list)
							&& list.size() > 0) {
						WeiboPage2 page = (WeiboPage2) list
								.get(0);// 取第一个数据为page
						if (!AppUtils.isEmpty(page)
								&& !AppUtils.isEmpty(page.getComments())
								&& page.getComments()
										.size() > 0) {
							currentPage = page;
							loaded = new ArrayList<WeiboComment>(page.getComments());
							hasMore = true;
						} else {
							hasMore = false;
						}
					} else {
						hasMore = false;
					}
				} catch (DataException ex) {
					AppUtils.sendMessage(handler,3);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Both indicators are closed whatever the mode, since only one of them is active.
			refreshList.onPullDownRefreshComplete();
			refreshList.onPullUpRefreshComplete();
			refreshList.setHasMoreData(hasMore);
			updateLastUpdatedLabel();
			if (adapter == null) {
				return;
			}
			if (loaded != null) {
				// A refresh replaces and load more appends: with 20 rows, a load more of 10 gives
				// 30, and a refresh returning 5 gives 5. If loaded is null, the list is left
				// unchanged.
				if (refreshing) {
					replies.clear();
				}
				replies.addAll(loaded);
				adapter.notifyDataSetChanged();
			}
			// refreshing is read again here on the main thread, so a newer pull may have changed
			// it since doInBackground.
			if (refreshing) {
				AppUtils.sendMessage(handler,2);
			} else {
				AppUtils.sendMessage(handler,3);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		// Only a request to the runtime to collect; it does not force a collection.
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by hand so the closing transition plays. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clickable span for URLs in post text; a tap opens the link screen under the same "vedioUrl"
	 * key used for videos, with a fixed title string.
	 */
	public static class LinkSpan extends ClickableSpan {
		private String linkUrl;
		private Activity activity;

		LinkSpan(String str, Activity activity) {
			this.linkUrl = str;
			this.activity = activity;
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 设置链接样式
			// Matches the color given to topic and mention spans, so all highlighted text looks
			// alike.
			ds.setColor(Color.argb(255, 54, 108, 142));// 设置文字颜色
			ds.setUnderlineText(true);// 设置下划线
		}

		@Override
		public void onClick(View widget) {
			Intent it = new Intent();
			it.setClass(activity, DrabeTroWeiboLinkDetail.class);
			it.putExtra("vedioUrl", linkUrl);
			it.putExtra("title", "微博内部链接");
			activity.startActivity(it);
			ActivityTransition.applyTransition(activity, 0);
		}
	}
}
