/*
 * Shows the news that a keyword finds, of the kind given by the "type" argument, ten items per
 * page. getInstance stores the keyword and type as arguments, and initView reads them, so the
 * fragment needs those arguments before its view is built. keyWord and pageIndex are shared by
 * load, the load-more listener, updateKeyword and the two callbacks. resultData replaces the list
 * on page 1 and appends on later pages. fault steps the page back. updateKeyword uses
 * refreshLayout, so it only works after initView.
 */
package com.fenralia.app.appfactory.fragment.search;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;

/**
 * The news of one kind (0 all, 1 pictures and text, 2 videos, 3 and 4 the circle's) that a
 * keyword finds, by pages of 10; a row opens its item.
 */
public class SearchHaoResultFragment extends BaseFragment implements ISearch, SearchDataInvoker.SearchCallBack,
        BaseRecyclerAdapter.ItemClickListener {

    private String keyWord;
    /**
     * Pages start at 1. The page number is raised before each load-more request and reset to 1 by
     * updateKeyword.
     */
    private int pageIndex = 1;
    private SearchDataInvoker searchDataInvoker;
    private SearchListItemRecyclerAdaptor adaptor;
    private XSmartRefreshLayout refreshLayout;

    public static SearchHaoResultFragment getInstance(String keyWord, int type) {
        SearchHaoResultFragment fragment = new SearchHaoResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initView() {
        keyWord = getArguments().getString("keyWord");
        // The invoker is built with a null first argument and the user's mobile number; its type
        // picks the kind of news.
        searchDataInvoker = new SearchDataInvoker(null, UserInfo.getUserInfo(requireContext()).getMobile());
        searchDataInvoker.type = getArguments().getInt("type");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adaptor = new SearchListItemRecyclerAdaptor(getContext());
        adaptor.setItemClickListener(this);
        recyclerView.setAdapter(adaptor);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so load-more is the only paging gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            load();
        });
        showStateView(TYPE_LOADING, false);
        load();
    }

    private void load() {
        adaptor.searchKeyWords = keyWord;
        // Asks for page pageIndex with 10 items per page, and this fragment receives the result.
        searchDataInvoker.searchNewsAndApp(keyWord, pageIndex, 10, true, false, this);
    }

    @Override
    public void updateKeyword(String keyWord) {
        this.keyWord = keyWord;
        pageIndex = 1;
        // Clears the no-more-data mark left by the previous keyword, so load-more works again.
        refreshLayout.setNoMoreData(false);
        showStateView(TYPE_LOADING, false);
        load();
    }

    @Override
    public void resultData(SearchMsgReciver news, SearchAppResult app) {
        closeStateView();
        // Page 1 replaces the rows and later pages append, so after pages 1 and 2 the list holds
        // up to 20 rows.
        if (pageIndex == 1) {
            adaptor.setData(news.searchNewsItems);
        } else {
            adaptor.getData().addAll(news.searchNewsItems);
        }
        adaptor.notifyDataSetChanged();
        if (news.more) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty state shows only when the whole list is empty, so an empty later page keeps
        // the rows already loaded.
        if (adaptor.getItemCount() == 0) {
            showStateView(TYPE_NO_CONTENT, false);
        }
    }

    @Override
    public void fault() {
        // If loading page 3 fails, pageIndex goes back to 2 and the next load-more asks for 3
        // again; page 1 stays at 1.
        if (pageIndex > 1) pageIndex--;
        refreshLayout.finishLoadMore();
        showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
    }

    @Override
    public void onItemClick(int position, boolean btn1, BaseRecyclerAdapter adaptor) {
        SearchNewsItem item = this.adaptor.getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.articleItem.getType(), item.articleItem, item.catalogItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // searchDataInvoker is set only in initView, so this check covers a fragment destroyed
        // before its view was built.
        if (searchDataInvoker != null) searchDataInvoker.destory();
    }
}
