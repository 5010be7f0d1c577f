/*
 * Shows the comments for one article, with a loading view, an empty view and a CommentPopupWindow
 * for new comments and replies. initView reads the fragment arguments, builds the adapter and
 * popup, and wires touch and click handlers. initOther creates the CommentListDataInvoker and
 * starts the first load. onRefresh and onLoadMore set the page and call getNewsComment, which
 * picks the community or regular comment request by isSpider. Results return through
 * CommentListCallBack, which replaces or extends the list or rolls back the page. Pull-to-refresh
 * and load-more apply only when the list view is an XRefreashListView.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hqy.app.user.model.UserInfo;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentPopupWindow;

import org.json.JSONObject;

public class NewsCommentFragment extends BaseFragment implements XRefreashListView.IXListViewListener {
    View caonimadebi;

    public ArticleItem articleItem;

    /**
     * 1-based page of the current request. onRefresh resets it to 1, onLoadMore increments it
     * before requesting, and a failed result decrements it.
     */
    protected int page = 1;
    public NewsCommentItemAdaptor newsCommentItemAdaptor;
    CommentPopupWindow commentDialogFram;
    protected CommentListCallBack commentListCallBack;
    protected CommentListDataInvoker commentListInvoker;
    /**评论list*/
    protected View mCommentListView;
    protected View mLoadingView;
    /**评论列表空页面*/
    View mEmptyContent;
    protected TextView emptyTipsText;
    /**
     * Chooses the community comment request and is copied to the adapter and popup. It is read
     * from the arguments before setAdapter runs.
     */
    public boolean isSpider = false;
    /**底部的评论布局控件*/
    protected View lemesaylinly;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment;
    }

    /**底部的评论图片按鈕*/
    protected ImageView letmeSaybnt;
    protected TextView letmeSay;
    ShareViewHolder mShareViewHolder;
    String shareUrl = null;

    @Override
    public void onResume() {
        super.onResume();

    }

    /*
    初始化adaper
     */
    public void setAdapter() {
        // Subclasses may override this, but it must leave newsCommentItemAdaptor set, because
        // initView uses it right after.
        newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity());
        newsCommentItemAdaptor.isSpider = isSpider;
    }

    @Override
    public void initView() {
        // When tag is true the comment button is hidden. hideInputComment re-reads the same flag,
        // and onSaveInstanceState saves it.
        boolean tag = getFragmentArguments().getBoolean("tag", false);
        boolean fuck = getFragmentArguments().getBoolean("fuck", false);
        articleItem = getFragmentArguments().getParcelable("data");
        isSpider = getFragmentArguments().getBoolean("isSpider", false);
        // The "data" argument must hold the article, since it is dereferenced immediately.
        shareUrl = articleItem.getUrl();
        setAdapter();
        newsCommentItemAdaptor.mShareUrl = shareUrl;
        newsCommentItemAdaptor.newsTitle = articleItem.getTitle();
        caonimadebi = Utility.findViewById(mRootView, R.id.caonimadebi);
        // When that second flag is set, the caonimadebi view is hidden; otherwise its layout
        // visibility stays.
        if (fuck) {
            caonimadebi.setVisibility(View.GONE);
        }
        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });
        mShareViewHolder = new ShareViewHolder(mRootView);
        newsCommentItemAdaptor.setShareViewHolder(mShareViewHolder);
        emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        mCommentListView = Utility.findViewById(mRootView, R.id.mCommentListView);
        // The list view's type is not fixed, so setAdapter is called by name with a ListAdapter
        // parameter.
        Utility.invokeMethod(mCommentListView, "setAdapter", new Object[]{newsCommentItemAdaptor}, new Class[]{ListAdapter.class});
        commentDialogFram = new CommentPopupWindow(getActivity());
        commentDialogFram.isSpider = isSpider;
        // Token for the popup; null when the argument is absent.
        commentDialogFram.access_token = getFragmentArguments().getString("access_token", null);
        commentDialogFram.setAnonymousView();
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        if (mCommentListView instanceof XRefreashListView) {
            XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
            mCommentListView.setPullRefreshEnable(true);
            mCommentListView.setPullLoadEnable(true);
            mCommentListView.setXListViewListener(this);
        }
        // Touching the list or the empty view closes the input and restores the bottom bar.
        // Returning false lets the touch continue to scrolling and clicks.
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });
        mEmptyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });

        // Tapping the bottom bar hides it and opens the popup for a new comment (not a reply) over
        // the decor view. Dismissing the popup shows the bar again.
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                lemesaylinly.setVisibility(View.GONE);
                commentDialogFram.isReply = false;
                commentDialogFram.show(getActivity().getWindow().getDecorView());
            }
        });
        commentDialogFram.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lemesaylinly.setVisibility(View.VISIBLE);
            }
        });
        commentDialogFram.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        // Tapping the empty view retries from page 1.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        commentDialogFram.articleItem = articleItem;
        // Set through the class, so every user of CommentPopFactroy sees the article of the
        // fragment initialized last.
        CommentPopFactroy.articleItem = articleItem;
        // After a successful submit the popup closes and the list reloads from page 1. A failed
        // submit changes nothing.
        commentDialogFram.commentListener = new CommentPopupWindow.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
                onRefresh();
            }

            @Override
            public void failed() {
            }
        };
        // Both reply paths put the popup in reply mode, load the target comment and anchor the
        // popup on the fragment's root view.
        newsCommentItemAdaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
            @Override
            public void onReplys(NewsCommentItem commentItem) {
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyData(commentItem);
                commentDialogFram.show(mRootView);
            }

            @Override
            public void onComment(JSONObject obj) {
                commentDialogFram.isReply = true;
                commentDialogFram.setReplyJsData(obj);
                commentDialogFram.show(mRootView);
            }

        });
        setMicroLiveNeeds();
    }

    public void setMicroLiveNeeds() {
    }

    public void setMicroCommentNumbers(int total) {
    }

    @Override
    protected void initOther() {
        // onRefresh uses emptyTipsText and the list view, so initView must already have set them.
        commentListCallBack = new CommentListCallBack();
        commentListInvoker = new CommentListDataInvoker(commentListCallBack);
        onRefresh();
    }

    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);
        letmeSay.setVisibility(View.VISIBLE);
        boolean tag = getFragmentArguments().getBoolean("tag", false);
        letmeSaybnt.setVisibility(tag ? View.GONE : View.VISIBLE);
        commentDialogFram.dismiss();
    }

    protected void getNewsComment() {
        // Clears the shown refresh time before each request.
        if (mCommentListView instanceof XRefreashListView) {
            XRefreashListView mCommentListView = (XRefreashListView) this.mCommentListView;
            mCommentListView.setRefreshTime(null);
        }

        // With no article, no request is made.
        if ((articleItem != null)) {
            if (isSpider) {
                // Community comments are fetched by article id and page; regular comments also
                // pass the current user id.
                commentListInvoker.getCommunityCommentList(String.valueOf(articleItem.getId()), page);
            } else {
                UserInfo userInfo = UserInfo.getUserInfo(getContext());
                commentListInvoker.getCommentList(String.valueOf(articleItem.getId()), page, userInfo.getUserid());
            }
        }
    }

    public class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {

        protected CommentListCallBack() {
        }

        @Override
        public void success(CommentListDataReciver data) {
            // Stops both indicators and re-enables refresh, which onLoadMore turned off. data.more
            // decides whether loading more stays available.
            if (mCommentListView instanceof XRefreashListView) {
                XRefreashListView mCommentListView = (XRefreashListView) NewsCommentFragment.this.mCommentListView;
                mCommentListView.stopLoadMore();
                mCommentListView.stopRefresh();
                mCommentListView.setPullRefreshEnable(true);
                mCommentListView.setPullLoadEnable(data.more);
            }
            // The total is reported whenever the state is true, even when the list is empty.
            if (data.state) setMicroCommentNumbers(data.total);
            if (data.state && data.commentList != null && data.commentList.size() > 0) {
                // Page 1 replaces the list, and later pages append. For example, 10 shown plus 10
                // from page 2 gives 20. A later page with no existing list is set directly.
                if (page == 1) {
                    newsCommentItemAdaptor.setListContentData(data.commentList);
                } else if (newsCommentItemAdaptor.getListContentData() == null) {
                    newsCommentItemAdaptor.setListContentData(data.commentList);
                } else {
                    newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
                }
                newsCommentItemAdaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                if (newsCommentItemAdaptor.getCount() > 0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(R.string.empty_comment);

                    if (mCommentListView instanceof XRefreashListView) {
                        XRefreashListView mCommentListView = (XRefreashListView) NewsCommentFragment.this.mCommentListView;
                        mCommentListView.setPullLoadEnable(false);
                    }
                }
            } else {
                // An empty or failed result shows the empty state only when nothing is displayed
                // yet; otherwise the current list stays.
                if (newsCommentItemAdaptor.getListContentData() == null || newsCommentItemAdaptor.getListContentData().size() == 0)
                    fault(null);
            }
        }

        @Override
        public void fault(Object data) {
            // Rolls the page back. After onRefresh sets 1 and it fails, page becomes 0, so the
            // next onLoadMore asks for page 1 again.
            page--;
            mEmptyContent.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            emptyTipsText.setText(R.string.empty_comment);

            if (mCommentListView instanceof XRefreashListView) {
                XRefreashListView mCommentListView = (XRefreashListView) NewsCommentFragment.this.mCommentListView;
                mCommentListView.stopLoadMore();
                mCommentListView.stopRefresh();
                // Load-more stays off after a failure until the next successful response; refresh
                // remains available.
                mCommentListView.setPullLoadEnable(false);
                mCommentListView.setPullRefreshEnable(true);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the request helper, then dismisses and releases the popup and drops the
        // reference to it.
        if (commentListInvoker != null)
            commentListInvoker.destory();
        if (commentDialogFram != null) {
            commentDialogFram.dismiss();
            commentDialogFram.destory();
            commentDialogFram = null;
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off until the response re-enables it from data.more.
        page = 1;
        if (mCommentListView instanceof XRefreashListView) {
            ((XRefreashListView) mCommentListView).setPullLoadEnable(false);
        }
        emptyTipsText.setText("");
        getNewsComment();
    }

    @Override
    public void onLoadMore() {
        // Pull-to-refresh is turned off during the load and turned back on by the response.
        page++;
        if (mCommentListView instanceof XRefreashListView) {
            ((XRefreashListView) mCommentListView).setPullRefreshEnable(false);
        }
        emptyTipsText.setText("");
        getNewsComment();
    }

    public void gotoCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the article and tag flag under the same keys that initView reads from the
        // arguments.
        outState.putParcelable("data", articleItem);
        boolean tag = getFragmentArguments().getBoolean("tag", false);
        outState.putBoolean("tag", tag);
        super.onSaveInstanceState(outState);
    }
}
