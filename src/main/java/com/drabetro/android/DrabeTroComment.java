/*
 * Shows the comments on one topic, taken from the "topicid" intent extra, and lets the user post,
 * reply to, support and report them. CommentLoadTask fetches pages when the pull-to-refresh
 * listener fires, and the refreshing flag picks either a first-page reload that replaces the
 * shared comments list or a next-page load that appends to it. That list is the same one
 * CommentAdapter draws. Posting, support and report run on plain threads and report back through
 * numbered messages to the handler, which updates views, toasts and the keyboard. Tapping a row
 * loads CommentPopup, whose items feed the reply fields or start support and report.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.CommentAdapter;
import com.drabetro.config.AppConfig;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.CommentItem;
import com.drabetro.model.CommentPage;
import com.drabetro.model.FeedBackResult;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.view.CommentPopup;
import com.drabetro.view.MyRelativeLayout;
import com.drabetro.view.refresh.FooterLoadingLayout;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 新闻评论Activity
 * 
 */
public class DrabeTroComment extends DrabeTroAbscractActivity implements
        OnClickListener {
    /**
     * Holds the same EditText as commentEdit, set in onCreate; the popup's reply item focuses it
     * through getReplyEdit.
     */
    private EditText replyEdit;
    private ImageButton blankButton;
    private ProgressBar progressBar;
    private ListView listView;
    private EditText commentEdit;
    private ImageButton sendButton;
    private int topicId;
    /**
     * Id of the comment being replied to, with 0 meaning a plain comment. The popup's reply item
     * sets it, and a successful send resets it.
     */
    private int replyId = 0;
    /**
     * Reply target sent with a comment. It is set together with replyId, and the send path resets
     * it to 0 whenever AppConfig.COMMENT_MODE is not 1.
     */
    int replyToId = 0;
    /**
     * One Toast built in onCreate and reused by most handler cases through setText before show.
     */
    Toast toast;
    private CommentAdapter adapter;
    private Activity activity;
    private PullToRefreshListView refreshList;
    /**
     * The list CommentAdapter is built on, so every change here needs notifyDataSetChanged. Row
     * taps cast its elements to CommentItem, so anything added must be one or the cast throws.
     */
    List<NewsItem2> comments;
    CommentPopup popup;
    private ImageView reloadImage;

    /**
     * Read by CommentLoadTask on its background thread: true loads the first page and replaces the
     * list, false loads the next page and appends. It starts true and each refresh listener sets
     * it just before starting a task.
     */
    private boolean refreshing = true;
    /**
     * Written by CommentLoadTask from the page info, or set false when a fetch comes back empty.
     * onPostExecute passes it to setHasMoreData.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Window features must be requested before a content view exists, so both window calls
        // come before super.onCreate. The findViewById calls below run with no setContentView
        // here, so they rely on the layout being in place after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(paramBundle);
        activity = this;
        ActivityHelper.init(activity);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        ActivityTracker.addActivity(this);

        toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
        // The popup is three quarters of the screen width; on a screen 1080 pixels wide that is 3
        // * 1080 / 4 = 810.
        popup = new CommentPopup(activity, 3 * outMetrics.widthPixels / 4);
        // The order matters: itemClickListener maps position 0 to support, 1 to reply and 2 to
        // report.
        String[] popupStrings = { "顶", "回复", "举报" };

        popup.setItems(popupStrings);

        popup.setOnItemClickListener(itemClickListener);

        commentEdit = (EditText) findViewById(R.id.input_comment_edit);
        commentEdit.setOnClickListener(this);

        setReplyEdit(commentEdit);

        sendButton = (ImageButton) findViewById(R.id.send_comment_imagebutton);
        sendButton.setOnClickListener(this);

        MyRelativeLayout mainLayout = (MyRelativeLayout) findViewById(R.id.all_layout);
        mainLayout.setActivity(activity);
        mainLayout.setEditText(commentEdit);

        blankButton = (ImageButton) findViewById(R.id.comment_blank_imageBtn);
        blankButton.setVisibility(View.GONE);
        blankButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText(getString(R.string.CommentsList));

        TextView sendBtn = (TextView) findViewById(R.id.send_btn);
        TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        sendBtn.setVisibility(View.GONE);
        cancelBtn.setBackgroundResource(R.drawable.goback);
        cancelBtn.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_up);

        reloadImage = (ImageView) findViewById(R.id.reloading_image);
        reloadImage.setOnClickListener(this);

        refreshList = (PullToRefreshListView) findViewById(R.id.lv_item_news);
        // Pull-up loading is off and scroll loading is on, so later pages come from scrolling to
        // the end of the list, not from a pull-up gesture.
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true);

        listView = ((ListView) refreshList.getRefreshableView());
        Drawable divider = getResources().getDrawable(R.drawable.news_list_line);
        listView.setDivider(divider);

        refreshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Each direction checks the network first. Without it no task starts, and
                        // message 22 ends the refresh state and shows the reload image if the list
                        // is empty.
                        if (AppUtils.isNetworkAvailable((Context) activity)) {
                            // The flag is set before the task starts because doInBackground reads
                            // it to choose between fetchFirstPage and fetchNextPage.
                            refreshing = true;
                            new CommentLoadTask().execute();
                        } else {
                            AppUtils.sendMessage(handler, 22);
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        if (AppUtils.isNetworkAvailable((Context) activity)) {
                            refreshing = false;
                            new CommentLoadTask().execute();
                        } else {
                            AppUtils.sendMessage(handler, 22);
                        }
                    }
                });

        updateRefreshTime();

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The comment is stored on the popup before show, because the reply item later
                // reads its ids through popup.getComment().
                CommentItem comment = (CommentItem) comments.get(position);
                popup.setComment(comment);

                // When the tapped row is the first visible one the popup gets 0 as its second
                // argument; for any other row it gets the row position.
                if (listView.getFirstVisiblePosition() == position) {
                    popup.show(view, 0);
                } else
                    popup.show(view, position);

            }
        });

        Intent intent = getIntent();
        // A missing extra gives 0. No load then starts, and message 13 shows the reload image and
        // a dialog.
        topicId = intent.getIntExtra("topicid", 0);
        Log.e("", "topicid====" + topicId);
        comments = new ArrayList<NewsItem2>();
        // The adapter gets this very list instance, so CommentLoadTask and showFirstPage change
        // what it draws by mutating comments.
        adapter = new CommentAdapter(activity, activity, comments, topicId);
        listView.setAdapter(adapter);
        // 加载评论
        if (topicId != 0) {
            loadComments();
        } else {
            AppUtils.sendMessage(handler, 13);
        }

        // Clears the shared message text that handler cases 5, 6, 8 and 9 show in place of their
        // default strings, so text left from earlier is not shown here.
        DrabeTro.setMessage("");
    }

    /**
     * Starts the first load. It shows the progress bar and leaves the fetch to the refresh list,
     * whose pull-down listener sets refreshing and starts CommentLoadTask. Without a network it
     * sends message 22 instead.
     */
    private void loadComments() {
        if (AppUtils.isNetworkAvailable((Context) activity)) {
            progressBar.setVisibility(View.VISIBLE);
            refreshList.doPullRefreshing(true, 50L);
        } else {
            AppUtils.sendMessage(handler, 22);
        }
    }

    /**
     * Stamps the list's last-updated label with the current time. It runs once in onCreate and
     * again after each load or network failure ends a refresh.
     */
    private void updateRefreshTime() {
        // 更新刷新时间
        String label = DateFormatter.format(System
                .currentTimeMillis());
        refreshList.setLastUpdatedLabel(label);
    }

    /**
     * Fetches one page on a background thread and applies it on the main thread. The fetched list
     * is held in pendingComments until onPostExecute, and replaceComments records whether it
     * should replace the list or be appended to it.
     */
    private class CommentLoadTask extends
            AsyncTask<Void, Void, String[]> {
        private List<NewsItem2> pendingComments;
        /**
         * Becomes true only after a non-empty first page, so an empty or failed reload keeps the
         * comments already shown.
         */
        private boolean replaceComments = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            List<NewsItem2> morecomments = null;
            if (!refreshing) {
                try {
                    morecomments = adapter.fetchNextPage(null);
                    // A page counts only if it is non-null and non-empty. Otherwise
                    // pendingComments stays null, hasMore turns false, and onPostExecute changes
                    // nothing in the list.
                    if (!AppUtils.isEmpty(morecomments)
                            && morecomments.size() > 0) {
                        // 获取数据
                        pendingComments = morecomments;
                        CommentPage commentPage = ColumnDao
                                .getPageInfo(activity, -6);
                        // hasMore comes from ColumnDao.getPageInfo rather than from the size of
                        // the page just fetched.
                        hasMore = commentPage.hasNextPage();
                    } else {
                        hasMore = false;
                    }
                } catch (DataException e) {
                    // A failed next-page fetch is only printed. hasMore keeps its earlier value,
                    // and onPostExecute still ends the refresh.
                    e.printStackTrace();
                }
            } else {
                try {
                    morecomments = adapter
                            .fetchFirstPage(null);
                    if (!AppUtils.isEmpty(morecomments)
                            && morecomments.size() > 0) {
                        // 获取数据
                        pendingComments = morecomments;
                        replaceComments = true;
                        CommentPage commentPage = ColumnDao
                                .getPageInfo(activity, -6);
                        // This runs only after a non-empty first page. An empty or failed reload
                        // leaves the adapter's page setting as it was.
                        adapter.setPage(2);

                        hasMore = commentPage.hasNextPage();
                    } else {
                        hasMore = false;
                    }
                } catch (DataException e) {
                    // Message 0 refreshes the adapter and the blank view. onPostExecute still runs
                    // after this and ends the refresh.
                    AppUtils.sendMessage(handler, 0);
                }
            }

            // onPostExecute ignores the result and reads pendingComments and replaceComments
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The list is changed here on the main thread, never in doInBackground. Example: a
            // first page of 10 replaces whatever was shown with those 10, and a next page of 10
            // after it brings the list to 20.
            if (pendingComments != null) {
                if (replaceComments) {
                    comments.clear();
                }
                comments.addAll(pendingComments);
                // Told at once, as a frame may come before the message below.
                adapter.notifyDataSetChanged();
            }
            // Message 0 makes updateBlankView show the blank button if the list is still empty
            // after this load.
            AppUtils.sendMessage(handler, 0);
            // 通知列表数据已经加载完毕
            refreshList.onPullDownRefreshComplete();
            // Both completion calls run whichever direction started the task, because the task
            // does not record which listener started it.
            refreshList.onPullUpRefreshComplete();
            refreshList.setHasMoreData(hasMore);
            updateRefreshTime();

            super.onPostExecute(result);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_comments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            // The keyboard is hidden before finish; the transition call matches the one in
            // onKeyDown.
            activity.finish();
            ActivityTransition.applyTransition(activity, 1);
            break;
        case R.id.reloading_image:
            // The reload image only appears when a load left the list empty. Tapping it swaps it
            // for the progress bar and tries the first page again.
            reloadImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadComments();
            break;
        case R.id.comment_blank_imageBtn:
            // The blank button, shown for an empty list, only focuses the input and shows the
            // message 15 toast; without a network it sends message 2 instead.
            if (AppUtils.isNetworkAvailable((Context) activity)) {
                commentEdit.requestFocus();
                AppUtils.sendMessage(handler, 15);
            } else {
                AppUtils.sendMessage(handler, 2);
            }
            break;
        case R.id.send_comment_imagebutton:
            // 未登录情况下
            int mode = AppConfig.COMMENT_MODE;
            // In mode 1 a user id of 0 means no login, so the login screen opens and break skips
            // the send. In other modes the reply target is cleared before sending.
            if (mode == 1) {
                int uid = AppUtils.getUserInfo(activity).getUserId();
                if (uid == 0) {
                    // This reuses the activity's own intent, so the login screen receives its
                    // extras, including topicid, along with isRegistActivity set to 0.
                    Intent intent = getIntent();
                    intent.setClass(activity, DrabeTroLoginActivity.class);
                    intent.putExtra("isRegistActivity", 0);
                    activity.startActivity(intent);
                    ActivityTransition.applyTransition(activity, 0);
                    break;
                }
            } else {
                replyToId = 0;
            }
            final String content = commentEdit.getText().toString();
            // Empty input sends message 4, which shows the "content required" toast, and no
            // request is made.
            if (AppUtils.isEmpty(content)) {
                AppUtils.sendMessage(handler, 4);
                commentEdit.requestFocus();
                break;
            }

            // The progress bar stays visible until message 5, 6 or 22 hides it.
            progressBar.setVisibility(View.VISIBLE);
            // The send runs off the main thread, which also reads topicId, replyId, replyToId and
            // the captured content at the moment it runs.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        int userId = AppUtils
                                .getUserInfo(activity).getUserId();
                        if (DrabeTro.getApi().sendComment(
                                activity, topicId, userId,
                                replyId, content, replyToId)) {
                            // Clearing replyId makes the next comment a plain one unless the reply
                            // item is chosen again.
                            replyId = 0;
                            // The list is reloaded from the first page so the new comment appears.
                            // Message 5 then clears the input.
                            showFirstPage(adapter.fetchFirstPage(null));
                            AppUtils.sendMessage(handler, 5);
                        } else {
                            AppUtils.sendMessage(handler, 6);
                        }
                    } catch (DataException e1) {
                        e1.printStackTrace();
                        // A DataException from the send or from the reload after it gives message
                        // 22, which ends any refresh state and hides the progress bar through
                        // updateLoadingView.
                        AppUtils.sendMessage(handler, 22);
                    }
                }
            }).start();// 发送评论

            break;
        }
    }

    // Puts a reloaded first page in place of the comments on the main thread and tells the adapter.
    private void showFirstPage(final List<NewsItem2> firstPage) {
        // handler belongs to the main thread, so the list change and notify run there even when
        // called from a worker thread. firstPage must not be null, since addAll(null) throws
        // NullPointerException.
        handler.post(new Runnable() {
            public void run() {
                comments.clear();
                comments.addAll(firstPage);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Used after network failures: it always hides the blank button, and with no comments it shows
     * the reload image so the user can try again.
     */
    private void updateLoadingView() {
        blankButton.setVisibility(View.GONE);
        if (comments.size() > 0) {
            reloadImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            reloadImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used after successful loads and actions: with no comments it shows the blank button and
     * blanks the footer hint, and it never shows the reload image.
     */
    private void updateBlankView() {
        if (comments.size() > 0) {
            blankButton.setVisibility(View.GONE);
            reloadImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            blankButton.setVisibility(View.VISIBLE);
            reloadImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            ((FooterLoadingLayout) refreshList.getFooterLoadingLayout())
                    .getmHintView().setText(" ");
        }
    }

    public EditText getReplyEdit() {
        return replyEdit;
    }

    public void setReplyEdit(EditText replyEdit) {
        this.replyEdit = replyEdit;
    }

    /**
     * Every view change requested by background work comes through these message codes. It is
     * created when the activity is, so it runs on the main thread. Codes 0 to 23 are handled
     * below, and unknown codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            final CommentItem comment = popup.getComment();
            final UserInfo userInfo = AppUtils
                    .getUserInfo(activity);

            switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                updateBlankView();
                break;
            case 1:
                reloadImage.setVisibility(View.GONE);
                updateBlankView();
                break;
            // Unlike 22, this code uses the shared toast and leaves the reload and blank views as
            // they are.
            case 2:
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                updateRefreshTime();
                toast.setText(R.string.net_isnot_response);
                toast.show();
                break;
            case 22:
                AppUtils.showToast(activity, activity
                        .getString(R.string.net_isnot_response));
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                updateRefreshTime();
                updateLoadingView();
                break;
            case 23:
                adapter.notifyDataSetChanged();
                updateLoadingView();
                break;
            case 3:
                toast.setText(R.string.CommentContentNotNull);
                toast.show();
                break;
            case 4:
                toast.setText(R.string.CommentContentNotNull);
                toast.show();
                break;
            // Sent after a successful post and after the first page has been handed to
            // showFirstPage. A non-empty DrabeTro message replaces the success text and is then
            // cleared.
            case 5:
                // 发表评论成功
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(commentEdit.getWindowToken(),
                                0);
                commentEdit.setText("");
                adapter.notifyDataSetChanged();
                updateBlankView();
                String commentError = DrabeTro.getMessage();
                if (!AppUtils.isEmpty(commentError))
                    toast.setText(commentError);
                else
                    toast.setText(R.string.CommentSuccess);
                DrabeTro.setMessage("");
                toast.show();
                progressBar.setVisibility(View.GONE);
                break;
            // Failure shows the DrabeTro message if there is one, otherwise the default failure
            // text, and makes the send button clickable again.
            case 6:
                // 发表评论失败
                String commentFailError = DrabeTro.getMessage();
                if (AppUtils.isEmpty(commentFailError))
                    toast.setText(R.string.CommentFaliure);
                else {
                    toast.setText(commentFailError);
                    DrabeTro.setMessage("");
                }
                toast.show();
                progressBar.setVisibility(View.GONE);
                sendButton.setClickable(true);
                break;
            // After a support succeeds, the first page is fetched again off the main thread and
            // put in place through showFirstPage; without a network, message 2 reports it instead.
            case 7:
                // 顶成功
                toast.setText(R.string.SurportSuccess);
                toast.show();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (AppUtils.isNetworkAvailable((Context) activity)) {
                                showFirstPage(adapter.fetchFirstPage(null));
                                AppUtils.sendMessage(handler, 0);
                            } else
                                AppUtils.sendMessage(handler, 2);

                        } catch (DataException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                break;
            // Reached when the support request returns nothing or throws.
            case 8:
                // 顶失败
                String supportError = DrabeTro.getMessage();
                if (AppUtils.isEmpty(supportError))
                    toast.setText(R.string.SurportFailure);
                else {
                    toast.setText(supportError);
                    DrabeTro.setMessage("");
                }

                toast.show();
                adapter.notifyDataSetChanged();
                updateBlankView();
                break;
            // Report failure, reached when the report request returns nothing or throws; the text
            // is chosen the same way as in case 8.
            case 9:
                String reportError = DrabeTro.getMessage();
                if (AppUtils.isEmpty(reportError))
                    toast.setText(R.string.ReportJUFailure);
                else {
                    toast.setText(reportError);
                    DrabeTro.setMessage("");
                }
                toast.show();
                break;
            case 10:
                // 举报成功
                toast.setText(R.string.ReportJUSuccess);
                toast.show();
                adapter.notifyDataSetChanged();
                updateBlankView();
                break;
            // Sent when the support request returns a result that is not a success.
            case 11:
                toast.setText(R.string.HadSurportFailure);
                toast.show();
                adapter.notifyDataSetChanged();
                updateBlankView();
                break;
            // The report counterpart of 11: a result that is not a success.
            case 12:
                toast.setText(R.string.HadReportJUFailure);
                toast.show();
                break;
            // Only sent from onCreate when topicid is 0, so no request is made.
            case 13:
                reloadImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                blankButton.setVisibility(View.GONE);
                AppUtils.showDialog(activity, getString(R.string.WenXinTip),
                        activity.getString(R.string.wrong_data_null));
                break;
            case 14:
                toast.setText(R.string.net_isnot_response);
                toast.show();
                break;
            case 15:
                toast.setText("请填写内容之后发表");
                toast.show();
                break;
            case 16:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(commentEdit.getWindowToken(),
                                0);
                break;
            // Started by the popup's first item. The keyboard is hidden first because the popup
            // can open while the input has focus.
            case 17:
                // 顶
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(commentEdit.getWindowToken(),
                                0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The comment id comes from CommentAdapter's static selection rather
                            // than from popup.getComment(). A null result or an exception means
                            // failure (message 8), success gives message 7, and any other result
                            // gives message 11, which reports the comment was already supported.
                            FeedBackResult supportResult = DrabeTro
                                    .getApi()
                                    .supportComment(activity,
                                            ActivityHelper
                                                    .getClientId(),
                                            CommentAdapter.getSelectedCommentId());
                            if (AppUtils
                                    .isEmpty(supportResult))
                                AppUtils.sendMessage(handler, 8);
                            else if (supportResult.isSuccess()) {
                                AppUtils.sendMessage(handler, 7);
                            } else
                                AppUtils.sendMessage(handler, 11);

                        } catch (DataException e) {
                            e.printStackTrace();
                            AppUtils.sendMessage(handler, 8);
                        }

                    }
                }).start();
                break;
            // Started by the popup's third item. A null result or a DataException gives 9, success
            // gives 10, and any other result gives 12.
            case 18:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(commentEdit.getWindowToken(),
                                0);
                // 举报
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            FeedBackResult reportResult = DrabeTro
                                    .getApi()
                                    .reportComment(activity,
                                            ActivityHelper
                                                    .getClientId(),
                                            CommentAdapter
                                                    .getSelectedCommentId());
                            if (AppUtils
                                    .isEmpty(reportResult))
                                AppUtils.sendMessage(handler, 9);
                            else if (reportResult
                                    .isSuccess())
                                AppUtils.sendMessage(handler, 10);
                            else
                                AppUtils.sendMessage(handler, 12);
                        } catch (DataException e) {
                            AppUtils.sendMessage(handler, 9);
                        }
                    }
                }).start();
                break;
            // Shows the "no more data" toast.
            case 19:
                toast.setText("没有更多数据");
                toast.show();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActivityTransition.applyTransition(activity, 1);
            return true;
        }
        // Back finishes the activity with the exit transition; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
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
        // Undoes the ActivityTracker.addActivity call made in onCreate.
        ActivityTracker.removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    /**
     * Handles the popup's items in the order of popupStrings, and each choice closes the popup
     * afterwards.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            switch (position) {
            case 0:
                AppUtils.sendMessage(handler, 17);
                break;
            case 1:
                // Reply focuses the shared input and toggles the soft keyboard. The ids recorded
                // below are read by the next send.
                getReplyEdit().requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(2, 1);

                // popup.getComment() is the row stored by the list's item click just before the
                // popup was shown.
                replyId = popup.getComment().getCommentId();
                replyToId = popup.getComment().getReplyTargetId();
                break;
            case 2:
                AppUtils.sendMessage(handler, 18);
                break;
            }

            popup.dismiss();
        }
    };

}
