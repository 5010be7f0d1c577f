/*
 * Shows one image-text article in two steps. initView reads the list item and catalog from the
 * arguments, fills the title, time and web body from that item at once, and then asks
 * NewsDetailInvoker for the full article by article id, catalog id and user id. The invoker
 * answers through success or fault on this fragment. A good answer replaces the article, fills the
 * views again and sends a read statistic whose reply is ignored. onDestroy releases the invoker.
 */
package com.fenralia.app.newsmodule.fragment.imagetext;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.user.model.UserInfo;

/**
 * An image-text article (arguments data and catalog): the list item shows at once, then its
 * title, time and body from the server; the read is counted.
 */
public class ImageTextDetailFragment extends BaseFragment implements DataInvokeCallBack<ArticleItemReciver> {

    public ArticleItem article;
    protected CatalogItem catalog;
    protected WebView mWebView;
    /** The components' place below the body (in layouts that have one). */
    protected LinearLayout mRelateRootView;
    /** Opened from the short videos or from a micro-live list (arguments of the same names). */
    protected boolean fromShanShiPin;
    protected boolean fromMicroLive;
    private NewsDetailInvoker newsDetailInvoker;

    @Override
    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment;
    }

    @Override
    public void initView() {
        // Precondition: the "data" argument must hold an article, because setNewsData and
        // getNewsDetail read it straight away without a null check.
        article = getFragmentArguments().getParcelable("data");
        catalog = getFragmentArguments().getParcelable("catalog");
        mWebView = findViewById(R.id.webView);
        mRelateRootView = findViewById(R.id.relateLayout);
        fromShanShiPin = getFragmentArguments().getBoolean("fromShanShiPin");
        fromMicroLive = getFragmentArguments().getBoolean("fromMicroLive");
        setNewsData();
        getNewsDetail();
    }

    protected void getNewsDetail() {
        newsDetailInvoker = new NewsDetailInvoker(this);
        // When there is no catalog, an empty catalog id is sent instead of null.
        newsDetailInvoker.getArticleById(article.getId(), catalog == null ? "" : catalog.getCatid(),
                UserInfo.getUserInfo(requireContext()).getUserid());
    }

    public void setNewsData() {
        ((TextView) findViewById(R.id.title)).setText(article.getTitle());
        ((TextView) findViewById(R.id.time)).setText(article.getPublishdate());
        // With a null base URL, the WebView resolves relative links in the body against
        // about:blank.
        mWebView.loadDataWithBaseURL(null, article.getContent(), "text/html", "utf-8", null);
        setMicroLiveWebBackGround();
    }

    /** The body's background on a micro-live page; this page keeps the layout's. */
    public void setMicroLiveWebBackGround() {
    }

    @Override
    public void success(ArticleItemReciver data) {
        // A reply whose state is false, or that has no article, goes to fault, so the list item's
        // data stays on screen and a toast appears.
        if (!data.state || data.articleItem == null) {
            fault(data);
            return;
        }
        // The article is replaced before the refill and the statistic, so both use the server's
        // item rather than the list item.
        article = data.articleItem;
        setNewsData();
        // Both callbacks are empty, so neither the success nor the failure of the read count
        // changes anything on screen.
        new ReadStatusInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
            }

            @Override
            public void fault(Object data) {
            }
        }).readStatistics(article.getId(), 1, 0);
    }

    @Override
    public void fault(Object data) {
        // The answer can arrive after the fragment has been detached, and requireContext would
        // then throw, so the toast is shown only while the fragment is added.
        if (isAdded()) {
            ToastUtil.show(requireContext(), R.string.news_load_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The invoker stays null if the fragment is destroyed before initView runs.
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
    }
}
