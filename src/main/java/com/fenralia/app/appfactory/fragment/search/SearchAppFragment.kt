/*
 * Shows paged app search results for a keyword in a list that loads more pages as the user
 * scrolls. initView sets up the list and refresh layout, shows a loading state and requests page
 * 1. getData sends each request through a shared invoker, and replies come back through resultData
 * (success) or fault (failure). The shared pageIndex is reset or advanced by updateKeyword, the
 * retry tap and the refresh listeners before each getData call, and resultData reads it to decide
 * whether to replace or append.
 */
package com.fenralia.app.appfactory.fragment.search

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import com.fenralia.app.asr.SearchAppAdapter
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.model.SearchAppResult
import com.fenralia.app.newsmodule.model.SearchMsgReciver
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import kotlinx.android.synthetic.main.fragment_search_result.*

class SearchAppFragment : BaseFragment(), DataInvokeCallBack<SearchMsgReciver>, SearchDataInvoker.SearchCallBack, ISearch {

    // Set by getInstance before the view exists, so the first request in initView uses it; while
    // it is null, getData sends nothing.
    private var keyWord: String? = null
    private var searchDataInvoker: SearchDataInvoker? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchAppAdapter: SearchAppAdapter
    // Counts pages from 1; load-more raises it before sending, so fault must lower it again.
    private var pageIndex = 1
    private val perPage = 10

    override fun updateKeyword(keyWord: String?) {
        SearchHaoResultFragment()
        this.keyWord = keyWord
        // Resetting to page 1 makes the next resultData replace the list instead of appending to
        // it.
        this.pageIndex = 1
        this.getData(keyWord)
    }

    override fun success(data: SearchMsgReciver?) {
        //这里什么都不需要干
    }

    override fun fault() {
        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        // A failed load-more leaves the page where it was, so the next attempt asks for it again.
        if (pageIndex > 1) {
            pageIndex--
        }
        // Both are finished because the failed request may have come from either refresh or
        // load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun fault(data: Any?) {
    }

    companion object {
        fun getInstance(keyWord: String?): SearchAppFragment {
            val searchAppFragment = SearchAppFragment()
            searchAppFragment.keyWord = keyWord
            return searchAppFragment
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_search_result
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        recyclerView = findViewById(R.id.recyclerView)
        initRecycler()
        initRefresh()
        showStateView(TYPE_LOADING, false)
        loadingImage.setOnClickListener {
            // Ignoring taps while already loading avoids sending duplicate requests.
            if (currentState != TYPE_LOADING) {
                pageIndex = 1
                getData(keyWord)
                showStateView(TYPE_LOADING, false)
            }
        }
        getData(keyWord)
    }

    private fun initRefresh() {
        // Pull-down refresh is turned off, so scrolling for more is the only gesture that requests
        // data here.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            getData(keyWord)
        }
        refreshLayout.setOnLoadMoreListener {
            // For example, after page 1 has loaded, this asks for page 2 with 10 items per page.
            pageIndex++
            getData(keyWord)
        }
    }


    private fun getData(keyWord: String?) {
        if (searchDataInvoker == null) {
            // Created once with the user's mobile and reused for every page until onDestroy.
            searchDataInvoker = SearchDataInvoker(this, UserInfo.getUserInfo(context).mobile)
        }
        keyWord?.let {
            searchDataInvoker?.searchNewsAndApp(it, pageIndex, perPage, false, true, this)
        }
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is attached to the list only when the first page arrives.
        searchAppAdapter = SearchAppAdapter(activity!!.applicationContext, R.layout.voice_search_appitem)
    }

    override fun resultData(news: SearchMsgReciver?, app: SearchAppResult?) {
        closeStateView()
        refreshLayout.finishRefresh()
        app?.let {
            if (pageIndex == 1) {
                // Page 1 replaces the list and attaches the adapter; later pages append to it.
                searchAppAdapter.data = app.data.meta
                recyclerView.adapter = searchAppAdapter
            } else {
                searchAppAdapter.data.addAll(app.data.meta)
            }
            if (app.haveMore()) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            searchAppAdapter.notifyDataSetChanged()
        }
        // Also runs when app is null, so an empty list shows the no-content state.
        if (searchAppAdapter.data == null || searchAppAdapter.data.size == 0) {
            contentLayout?.setBackgroundColor(Color.parseColor("#ffffff"))
            showStateView(TYPE_NO_CONTENT, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDataInvoker?.destory()
    }

}
