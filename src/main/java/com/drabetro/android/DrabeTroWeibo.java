/*
 * Shows an official microblog account's profile header and its posts in a pull-to-refresh list,
 * and lets the user follow that account through QQ or Sina. The first page comes from a plain
 * worker thread that posts message 1. The handler for message 1 fills the header, builds the
 * adapter and decides whether the follow button appears. Later pulls run LoadWeiboTask, which
 * fetches in the background and merges items into dataList on the UI thread. Worker threads and
 * the UI share state through fields such as currentPage, dataList, responseJson, isRefresh and
 * hasMoreData, and report back only through numbered handler messages. The send button acts as a
 * retry button while it shows the refresh text and as a follow button otherwise, and onResume
 * finishes a QQ follow after authorization.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.WeiboAdapter;
import com.drabetro.exception.DataException;
import com.drabetro.model.AccountInfo;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.UserInfo;
import com.drabetro.model.WeiboDetail;
import com.drabetro.model.WeiboPage;
import com.drabetro.model.WeiboUser;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.share.QqShareHelper;
import com.drabetro.share.ShareSession;
import com.drabetro.share.ShareSessionManager;
import com.drabetro.share.SinaShareHelper;
import com.drabetro.share.qq.OAuthConfig;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network result reaches the UI through handler, keyed by message number: 1 first page, 2
 * failed pull, 3 QQ follow reply, 4 no network, 6 re-enable button, 7 mark followed, 8 list
 * changed, 20 Sina authorization check.
 */
public class DrabeTroWeibo extends DrabeTroAbscractActivity implements View.OnClickListener {
    private Activity activity;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private WeiboAdapter weiboAdapter;
    /**
     * Most recent page, passed back to loadMore and loadRefresh as the cursor and read by message
     * 1 for the header; it is written on background threads.
     */
    private WeiboPage currentPage = null;
    /**
     * The list the adapter shows; ListRequestThread replaces the reference with the first page's
     * own list, while LoadWeiboTask only changes its contents, on the UI thread.
     */
    List<WeiboDetail> dataList;
    private Button sendButton;
    private ProgressBar progressBar;

    /**
     * Copied from the page's user in message 1 and handed to the adapter constructor.
     */
    private int audienceCount = 0;
    private int listenCount = 0;

    /**
     * Set only by message 1; both follow paths read its name or id, so they depend on a first page
     * having loaded.
     */
    private WeiboUser userInfo = null;

    /**
     * Written by a background follow request and parsed by message 3; an empty value counts as
     * failure.
     */
    private String responseJson = "";
    boolean needPush = true;

    /**
     * Set when a QQ follow had to start authorization first, so onResume can send the follow once
     * the user returns.
     */
    boolean qqShared = false;
    private TextView listenText;
    private TextView audienceText;
    private TextView usernameText;
    private ImageView headerImage;

    private TextView titleText;

    /**
     * Direction for the next LoadWeiboTask: true for pull-down refresh, false for load-more; it is
     * read in the background and again in showResult, so it must not change while a task runs.
     */
    private boolean isRefresh = true;

    /**
     * Read once at creation; "qq" and "sina" select the follow path, and any other value makes a
     * press show a data-missing toast.
     */
    private String shareType;
    /**
     * Handed to the list after each task so scroll loading stops once a page comes back without
     * items.
     */
    private boolean hasMoreData = true;
    /**
     * From the "isTab" intent extra; changes what the cancel button and the back key do.
     */
    boolean fromTab = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and every view lookup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityTracker.addActivity(this);
        activity = this;
        Log.e("", "CmsTopWeibo===onCreate==");
        ActivityHelper.init(activity);
        sendButton = (Button) this.findViewById(R.id.send_btn);
        sendButton.setBackgroundResource(R.drawable.btn_blue_status);
        sendButton.setOnClickListener(this);
        // Starts as a retry button; onClick compares against this exact text to tell a reload from
        // a follow request.
        sendButton.setText(getString(R.string.refresh));

        TextView mCancel = (TextView) this.findViewById(R.id.cancel_btn);
        mCancel.setOnClickListener(this);
        // Any exception from the extra lookup or the layout cast is ignored, leaving the default
        // cancel styling.
        try {
            fromTab = getIntent().getBooleanExtra("isTab", false);
            if (fromTab) {
                mCancel.setBackgroundResource(R.drawable.top_navi_btn);
            } else {
                ((MyRelativeLayout) findViewById(R.id.all_layout)).setActivity(activity);
            }
        } catch (Exception e) {

        }

        titleText = (TextView) this.findViewById(R.id.title_tv);
        titleText.setText(getString(R.string.officWeibo));

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_item_news);
        // Pulling up is disabled; loading more at the end of the list is left to scroll loading.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);

        listView = (ListView) refreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.news_list_line));
        View headView = LayoutInflater.from(this).inflate(R.layout.weibo_header_view, null);
        headView.setClickable(false);
        // Added before any adapter is set, which ListView requires on older platform versions; it
        // holds the avatar, name and counts that message 1 fills in.
        listView.addHeaderView(headView);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The flag is set before execute so the background step reads the intended
                    // direction.
                    isRefresh = true;
                    new LoadWeiboTask().execute();
                } else {
                    // Without a network, message 2 shows a toast and closes the refresh indicators
                    // so the list does not stay in its loading state.
                    AppUtils.sendMessage(handler, 2);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    isRefresh = false;
                    new LoadWeiboTask().execute();
                } else {
                    AppUtils.sendMessage(handler, 2);
                }
            }
        });

        updateRefreshTime();

        dataList = new ArrayList<WeiboDetail>();

        progressBar = (ProgressBar) findViewById(R.id.progressBar_up);
        headerImage = (ImageView) headView.findViewById(R.id.weibo_header_image);
        usernameText = (TextView) headView.findViewById(R.id.username_tv);
        audienceText = (TextView) headView.findViewById(R.id.user_audience_tv);
        listenText = (TextView) headView.findViewById(R.id.user_listen_tv);
        shareType = QqShareHelper.getShareType(activity);
        // Runs after every view field above is assigned, because the handler touches them when the
        // first page arrives.
        loadData();
    }

    /**
     * Starts the first-page fetch with the button disabled; message 6 re-enables it on failure and
     * message 1 hides it on success.
     */
    private void loadData() {
        if (AppUtils.isNetworkAvailable(DrabeTroWeibo.this)) {
            sendButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            Log.e("", "isInternet====true");
            new ListRequestThread().start();
        } else {
            Log.e("", "isInternet====false");
            sendButton.setClickable(true);
            AppUtils.sendMessage(handler, 4);
        }
    }

    /**
     * Created on the main thread, so every message runs there; hiding the progress bar first means
     * any reply ends the loading state.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    // first page loaded: fill header and list
                    UserInfo loginUser = AppUtils.getUserInfo(activity);
                    // Hidden first; it reappears only when the login user has bound the account
                    // type that matches shareType.
                    sendButton.setVisibility(View.GONE);
                    // && binds tighter than ||, so this reads (qq and TencentWeibo bound) or (sina
                    // and SinaWeibo bound); with shareType "sina" and only a QQ account bound, the
                    // button stays hidden.
                    if ("qq".equals(shareType) && isAccountBound(loginUser, "TencentWeibo")
                            || "sina".equals(shareType)
                            && isAccountBound(loginUser, "SinaWeibo")) {
                        updateShareButton();
                    }
                    AppUtils.displayImage(AppUtils.getImageLoader(), currentPage.getUser()
                            .getAvatarUrl(), headerImage, AppUtils.getImageOptions(R.drawable.tx));

                    usernameText.setText(currentPage.getUser().getName());
                    audienceText.setText(currentPage.getUser().getFansCount() + "听众");
                    listenText.setText(currentPage.getUser().getFollowCount() + "收听");
                    audienceCount = currentPage.getUser().getFansCount();
                    listenCount = currentPage.getUser().getFollowCount();
                    userInfo = currentPage.getUser();
                    // The new adapter wraps dataList as ListRequestThread has just set it, the
                    // page's own item list.
                    weiboAdapter = new WeiboAdapter(DrabeTroWeibo.this, dataList, audienceCount, listenCount);
                    listView.setAdapter(weiboAdapter);
                    weiboAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    AppUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
                    // Both indicators are closed because the failed request may have come from
                    // either direction.
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                    updateRefreshTime();
                    break;
                case 3:
                    // result of the QQ follow request
                    if (AppUtils.isEmpty(responseJson)) {
                        AppUtils.showToast(DrabeTroWeibo.this,
                                getString(R.string.DoneFaliuer));
                        break;
                    }
                    try {
                        JSONObject jsontxt = new JSONObject(responseJson);
                        // Success needs msg equal to "ok" and a true value under the followed
                        // user's name in data; a missing key throws JSONException and falls
                        // through to the failure toast.
                        if ("ok".equals(jsontxt.get("msg"))
                                && jsontxt.getJSONObject("data").getBoolean(userInfo.getName())) {
                            AppUtils.showToast(DrabeTroWeibo.this, getString(R.string.DoneWell));
                            AppUtils.saveState(DrabeTroWeibo.this, "qqWeibo", true);
                            sendButton.setText(getString(R.string.AlreadyTolisten));
                            sendButton.setClickable(false);
                        } else {
                            AppUtils.showToast(DrabeTroWeibo.this, getString(R.string.DoneFaliuer));
                        }
                    } catch (JSONException e) {
                        AppUtils.showToast(DrabeTroWeibo.this, getString(R.string.DoneFaliuer));
                    }
                    break;
                case 4:
                    Toast.makeText(DrabeTroWeibo.this, getString(R.string.net_isnot_response),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    // Sent after a failed or empty load, so the user can press the button to
                    // retry.
                    sendButton.setClickable(true);
                    break;
                case 7:
                    sendButton.setText(getString(R.string.AlreadyTolisten));
                    sendButton.setClickable(false);
                    break;
                case 8:
                    // Assumes message 1 has already created the adapter.
                    weiboAdapter.notifyDataSetChanged();
                    break;
                case 20:
                    // Sina authorization is checked before the account is marked as followed; on
                    // success message 7 relabels the button.
                    if (SinaShareHelper.isAuthorized()) {
                        AppUtils.saveState(activity, "sinaWeibo", true);
                        AppUtils.sendMessage(handler, 7);
                    }
                    break;
            }
        }
    };

    /**
     * doInBackground does the fetch and hands results over through pendingItems and replaceItems,
     * which onPostExecute applies on the UI thread; the String[] result is always null.
     */
    private class LoadWeiboTask extends AsyncTask<Void, Void, String[]> {
        private List<WeiboDetail> pendingItems;
        private boolean replaceItems = false;

        @Override
        protected String[] doInBackground(Void... params) {
            return loadWeiboList(params);
        }

        @Override
        protected void onPostExecute(String[] newsItems2s) {
            showResult(newsItems2s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * isRefresh picks the direction; the returned array is not used by showResult.
         */
        protected String[] loadWeiboList(Void... params) {
            if (!isRefresh) {
                loadMoreData();
            } else {
                loadRefreshData();
            }
            return null;
        }

        /**
         * Runs on the UI thread; both indicators are closed whatever the direction, and the list
         * learns whether more pages remain before the items are merged.
         */
        protected void showResult(String[] newsItems2s) {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.setHasMoreData(hasMoreData);
            updateRefreshTime();
            // pendingItems stays null when the fetch failed or returned nothing, leaving dataList
            // as it was.
            if (pendingItems != null) {
                if (replaceItems) {
                    dataList.clear();
                }
                dataList.addAll(pendingItems);
                // Told at once, as a frame may come before the message below. Before a first page
                // there is no adapter yet; message 1 makes it.
                if (weiboAdapter != null) {
                    weiboAdapter.notifyDataSetChanged();
                }
            }
            if (isRefresh) {
                // Message 1 shows the page; with none yet (the first load and this one failed),
                // the load ended without data.
                AppUtils.sendMessage(handler, currentPage != null ? 1 : 6);
            } else {
                // A load-more always ends with message 8, which only tells the adapter to redraw.
                AppUtils.sendMessage(handler, 8);
            }
            super.onPostExecute(newsItems2s);
        }

        /**
         * Asks the adapter for the page after currentPage. The first element of the result becomes
         * currentPage even when its item list is empty, and then hasMoreData turns false so scroll
         * loading stops. A null or empty result leaves both unchanged, and any exception is only
         * printed.
         */
        private void loadMoreData() {
            try {
                List<NewsItem2> items = weiboAdapter.loadMore(currentPage);
                if (!AppUtils.isEmpty(items) && items.size() > 0) {
                    currentPage = (WeiboPage) items.get(0);
                    if (!AppUtils.isEmpty(currentPage) && !AppUtils.isEmpty(currentPage.getItems())
                            && currentPage.getItems().size() > 0) {
                        pendingItems = currentPage.getItems();
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Fetches a fresh page relative to currentPage. A page with items replaces the list:
         * replaceItems is set whatever dataList holds, so showResult clears the old items before
         * adding. A null or empty result list posts message 6 from this background thread, and a
         * page without items changes nothing; only DataException is caught here.
         */
        private void loadRefreshData() {
            List<NewsItem2> newsList = null;
            try {
                newsList = WeiboAdapter.loadRefresh(currentPage);
                if (!AppUtils.isEmpty(newsList) && newsList.size() > 0) {
                    WeiboPage weiboPage = (WeiboPage) newsList.get(0);
                    if (!AppUtils.isEmpty(weiboPage) && !AppUtils.isEmpty(weiboPage.getItems())
                            && weiboPage.getItems().size() > 0) {
                        if (dataList.size() > 0) {
                            replaceItems = true;
                            currentPage = weiboPage;
                            pendingItems = currentPage.getItems();
                        } else {
                            replaceItems = true;
                            currentPage = weiboPage;
                            pendingItems = currentPage.getItems();
                        }
                        if (pendingItems.size() > 0) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                    }
                } else {
                    AppUtils.sendMessage(handler, 6);
                }
            } catch (DataException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_weibo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // From a tab the screen stays and the side menu opens; otherwise it closes with
                // transition 1.
                if (fromTab) {
                    DrabeTro.getSlidingMenu().showMenu();
                } else {
                    finish();
                    ActivityTransition.applyTransition(activity, 1);
                }
                break;

            case R.id.send_btn:
                if (!AppUtils.isNetworkAvailable(DrabeTroWeibo.this)) {
                    AppUtils.sendMessage(handler, 4);
                    break;
                }
                // The label decides the action: while it reads the refresh string the press
                // reloads the first page, and otherwise it follows the account.
                if (getString(R.string.refresh).equals(sendButton.getText().toString())) {
                    loadData();
                    break;
                }
                if ("qq".equals(shareType)) {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // If authorization is needed, qqShared records it and onResume
                                // sends the request after the user returns; otherwise the follow
                                // request runs here and message 3 reports the reply.
                                if (QqShareHelper.needsAuthorization(activity)) {
                                    qqShared = true;
                                    OAuthConfig.authorize(activity);
                                } else {
                                    responseJson = OAuthConfig.fetchWeiboInfo(activity, userInfo.getName());
                                    AppUtils.sendMessage(handler, 3);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                } else if ("sina".equals(shareType)) {
                    // An expired Sina token is refreshed before the session is read.
                    if (SinaShareHelper.isExpired()) {
                        SinaShareHelper.refreshToken(this);
                    }
                    final ShareSession session = ShareSessionManager.getInstance(this)
                            .getSession();
                    // With a stored session the share runs on a worker thread behind a cancelable
                    // spinner kept in SinaShareHelper; without one, authorizeAndShare gets the
                    // handler so it can report back.
                    if (session != null) {
                        SinaShareHelper.progressDialog = new ProgressDialog(this);
                        SinaShareHelper.progressDialog
                                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        SinaShareHelper.progressDialog.setMessage(getString(R.string.sharing));
                        SinaShareHelper.progressDialog.setCancelable(true);
                        SinaShareHelper.progressDialog.show();
                        new Thread() {
                            @Override
                            public void run() {
                                // The session's token, secret and uid are copied into the helper,
                                // and the session is cleared right after.
                                SinaShareHelper.setToken(session.getToken(), session.getTokenSecret(), session.getUid());
                                session.clear();
                                // On success the followed state is saved and message 7 relabels
                                // the button; a failed share sends no message.
                                if (SinaShareHelper.shareWeibo(DrabeTroWeibo.this, userInfo.getId())) {
                                    AppUtils.saveState(DrabeTroWeibo.this, "sinaWeibo", true);
                                    AppUtils.sendMessage(handler, 7);
                                }
                            }
                        }.start();
                    } else {
                        SinaShareHelper.authorizeAndShare(activity, "", 10, userInfo.getId(), handler);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.wrong_data_null),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void updateRefreshTime() {
        // Stamps the list's last-updated label with the current time; called at creation and after
        // every finished or failed pull.
        String text = DateFormatter.format(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(text);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the button and sets it from the QQ binding state alone: disabled with the
     * already-followed label if bound, otherwise clickable with the follow label.
     */
    public void updateShareButton() {
        sendButton.setVisibility(View.VISIBLE);
        if (QqShareHelper.isBound(activity)) {
            sendButton.setText(getString(R.string.AlreadyTolisten));
            sendButton.setClickable(false);
        } else {
            sendButton.setClickable(true);
            sendButton.setText(getString(R.string.tolisten));
        }
    }

    /**
     * True only when the account stored under oauthWeibo has both a token and a token secret;
     * either one empty counts as not bound.
     */
    public boolean isAccountBound(UserInfo ui, String oauthWeibo) {
        AccountInfo accountInfo = UserInfo.getAccount(ui, oauthWeibo);
        if (AppUtils.isEmpty(accountInfo.getToken())
                || AppUtils.isEmpty(accountInfo.getTokenSecret())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (QqShareHelper.isBound(activity)) {
            sendButton.setText(getString(R.string.AlreadyTolisten));
            sendButton.setClickable(false);
        } else if (qqShared && !QqShareHelper.needsAuthorization(activity)) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        responseJson = OAuthConfig.fetchWeiboInfo(activity, userInfo.getName());
                        AppUtils.sendMessage(handler, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity leaves the tracker before the base class tears it down.
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();

    }

    /**
     * Fetches the first page. dataList is replaced with the page's own item list, which message 1
     * then wraps in a new adapter. A null page, an empty list or an exception sends message 6,
     * which re-enables the button so the user can retry.
     */
    public class ListRequestThread extends Thread {
        @Override
        public void run() {
            try {
                currentPage = DrabeTro.getApi().getWeiboPage("", "");
                Log.e("", "DrabeTroWeibo===RequestVideoListTask==" + String.valueOf(currentPage));
                if (!AppUtils.isEmpty(currentPage)) {
                    dataList = currentPage.getItems();
                    if (dataList.size() > 0) {
                        AppUtils.sendMessage(handler, 1);
                    } else {
                        AppUtils.sendMessage(handler, 6);
                    }
                } else {
                    AppUtils.sendMessage(handler, 6);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.sendMessage(handler, 6);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed in both branches, so its default handling never runs.
            case KeyEvent.KEYCODE_BACK:
                if (fromTab)
                    handleBackPress();
                else {
                    finish();
                    ActivityTransition.applyTransition(activity, 1);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long lastBackPressTime = 0L;

    /**
     * Needs two back presses within 2000 ms to finish. With lastBackPressTime at 0, a press at
     * 10,000 ms is 10,000 apart, so it shows the toast and stores 10,000. A second press at 11,500
     * is 1,500 apart and finishes, while one at 12,500 would be 2,500 apart and show the toast
     * again.
     */
    public void handleBackPress() {
        long currentBackPressTime = System.currentTimeMillis();
        if (currentBackPressTime - lastBackPressTime > 2000) {
            Toast.makeText(this, getString(R.string.AgainToExit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentBackPressTime;
        } else {
            finish();
        }
    }

}
