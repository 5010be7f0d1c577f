/*
 * Shows a paged list of authors (PageRecords) that the user can follow or unfollow. On start, a
 * logged-in user first gets a CMS access token through SpiderAttentionInvoker, and its success
 * stores the token and reloads page 1; otherwise the list loads without a token. Token, follow and
 * unfollow answers all arrive in the single success callback, so Method records which request is
 * outstanding and record holds the row being changed. List pages come back through the xUtils
 * CommonCallback methods, each of which ends in onFinished.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.hamap.HAMAPAdapter;
import com.ixnevex.newsmodule.adaptor.hamap.OnAttentionListener;
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker;
import com.fenralia.app.newsmodule.utils.SpiderFactoryReceiver;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.reslib.view.AttentionSimpleDialog;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class HAMAPActivity extends BaseBackActivity4NoDetail implements XRefreashListView.IXListViewListener, OnAttentionListener, Callback.CommonCallback<GuanZhuModel>, DataInvokeCallBack<SpiderFactoryReceiver>{

    private XRefreashListView mListView = null;
    private HAMAPAdapter adapter = null;
    /**
     * 1-based page number; each request asks for 15 rows.
     */
    private int pageNum = 1;
    /**
     * True makes onSuccess replace the list; false makes it append.
     */
    private boolean isRefresh = true;
    private List<PageRecords> itemList;
    private UserInfo userInfo = null;
    private SpiderAttentionInvoker invoker;
    /**
     * Values stored in Method so success can tell which invoker request answered.
     */
    private final int ACCESS_TOKEN = 100;
    private final int ATTENTION = 101;
    private final int UN_ATTENTION = 102;
    private int Method;
    /**
     * Row whose follow state the pending request changes; set in Attention.
     */
    private PageRecords record;
    private AttentionSimpleDialog dialog;


    @Override
    public int getLayoutResID() {
        return R.layout.activityhamap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getAccessToken();
        setTitle(getIntent().getStringExtra("title"));
    }

    private void initViews() {
        mListView = (XRefreashListView) mRootView.findViewById(R.id.listView);
        // Both pulls stay off until the first answer: onFinished re-enables refresh, and onSuccess
        // enables load-more when there is a next page.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        itemList = new ArrayList<>();
        adapter = new HAMAPAdapter(this, itemList);
        adapter.setOnAttentionListener(this);
        mListView.setAdapter(adapter);
        dialog = new AttentionSimpleDialog(this);
        dialog.setCancelable(false);
    }

    private void getListData() {
        DataInvokeUtil.guanzhuliebiao(pageNum, 15,
                userInfo != null ? userInfo.getCmsAccessToken() : null,
                this);
    }

    private void getAccessToken() {
        // When logged in, the token request comes first and the list is loaded from its success or
        // fault via onRefresh; when logged out, the list loads at once.
        if (UserInfo.isLogin(this)) {
            invoker = new SpiderAttentionInvoker(this);
            userInfo = UserInfo.getUserInfo(this);
            Method = ACCESS_TOKEN;
            invoker.spiderAuth(userInfo.getToken(), userInfo.getUserid());
        } else {
            getListData();
        }
    }

    @Override
    public void Attention(PageRecords record) {
        // The non-cancelable dialog blocks input while a request runs; success and fault dismiss
        // it.
        dialog.show();
        this.record = record;
        if (userInfo == null) {
            // the dialog is not cancelable and no request follows, so close it before going to login
            dialog.dismiss();
            ToastUtil.show(this, R.string.please_login);
            Intent intent = new Intent();
            intent.setClassName(this, ModuleReferenceConfig.LoginActivity);
            // onActivityResult ignores the request and result codes and reruns getAccessToken, so
            // returning from login refreshes both the token and the list.
            startActivityForResult(intent, 123);
        } else {
            // Toggles the state: a followed author is unfollowed, and otherwise followed.
            if (record.isFollowed()) {
                Method = UN_ATTENTION;
                invoker.unAttention(userInfo.getCmsAccessToken(), record.getUserId());
            } else {
                Method = ATTENTION;
                invoker.attention(userInfo.getCmsAccessToken(), record.getUserId());
            }
        }
    }

    @Override
    public void AuthorHome(String url) {
        if (!TextUtils.isEmpty(url)) {
            ArticleItem item = new ArticleItem();
            item.setTitle("");
            // The author page opens as a type 4 item with an empty title, collection off and
            // sharing on; an empty url does nothing.
            item.setType(4);
            item.setLinkNews(false);
            item.setUrl(url);
            boolean collection = false;
            boolean share = true;
            NewsItemClickUtils.OpenItemNewsHandle(this, 4, item, new CatalogItem(), 2, collection, share);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getAccessToken();
    }

    @Override
    public void onRefresh() {
        // Both pulls are disabled while a request is in flight, so no second refresh or load can
        // start.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        isRefresh = true;
        pageNum = 1;
        getListData();
    }

    @Override
    public void onLoadMore() {
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        isRefresh = false;
        pageNum += 1;
        getListData();
    }

    @Override
    public void onSuccess(GuanZhuModel result) {
        // Pull state is reset first, so the hasNextPage check below decides whether load-more ends
        // up on.
        onFinished();
        if (result.getSuccess()) {
            if (result.getData().getHasNextPage()) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
            // With null records the list is left untouched, even on a refresh.
            if (result.getData().getPageRecords() != null) {
                if (isRefresh) {
                    itemList.clear();
                }
                itemList.addAll(result.getData().getPageRecords());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onFinished();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        onFinished();
    }

    @Override
    public void onFinished() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setPullRefreshEnable(true);
    }

    @Override
    public void success(SpiderFactoryReceiver data) {
        // The dialog is closed for any answer, whatever Method holds.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A false state changes nothing and triggers no reload.
        if (data.state) {
            if (Method == ACCESS_TOKEN) {
                // Only a non-empty token leads to the reload from page 1.
                if (!TextUtils.isEmpty(data.access_token)) {
                    if (userInfo != null) {
                        userInfo.setCmsAccessToken(data.access_token);
                    }
                    onRefresh();
                }
            } else if (Method == ATTENTION) {
                // The follow state is changed in place on the row; the list is not reloaded.
                record.setFollowed(true);
                adapter.notifyDataSetChanged();
            } else if (Method == UN_ATTENTION) {
                record.setFollowed(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void fault(Object data) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any failed invoker request, whether token or follow, ends in a reload from page 1.
        onRefresh();
    }
}
