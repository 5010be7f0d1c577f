/*
 * Shows one catalog's feed as a list of components above a two-column staggered grid of articles,
 * with pull-to-refresh and paged loading. initView reads the catalog id and item from the
 * arguments, wires both adapters, requests the hot catalog list, and then either shows the cached
 * feed for this catalog or asks NewsListDataInvoker for page one. The invoker answers through
 * success or fault. The page field records which page was last requested, so success replaces the
 * content on page one and appends on later pages, while fault rolls the counter back.
 * contentListCache is cleared on each first load and refresh, and after each success it is given
 * the next page number before preload2.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenralia.app.fbnavsk.initFStyle
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalogListResult
import com.fenralia.app.newsmodule.utils.ContentListCache
import com.fenralia.app.newsmodule.utils.GridItemDecoration
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.readData
import com.fenralia.app.newsmodule.utils.saveData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_liteav_home_list.*

class LiteAvHomeFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData>,
    OnRefreshLoadMoreListener {
    private var catalogID: String? = null
    private var catalogItem: CatalogItem? = null


    // A 1-based page counter: onLoadMore raises it before requesting, onRefresh resets it to 1,
    // and fault lowers it again when it is above 1.
    private var page = 1
    private var perPage = 15

    private lateinit var dataInvoker: NewsListDataInvoker

    private lateinit var componentAdapter: BaseComponentAdapter<ComponentItem>
    private lateinit var contentAdapter: LiteAvListAdapter2

    override fun getLayoutResID(): Int = R.layout.fragment_liteav_home_list


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hadChoosed) {
            initFStyle(mRefreshLayout, null)
        } else {
            navPaddingTopMatch()
        }
    }

    override fun initView() {
        // Fresh arguments win and are copied into saveInstanceArguments, so a later initView
        // without fragmentArguments still reads the same id and catalog.
        fragmentArguments?.let { bundle ->
            saveInstanceArguments = bundle
            catalogID = bundle.getString("id")
            catalogItem = bundle.getParcelable("catalog")
        } ?: run {
            saveInstanceArguments?.also {
                catalogID = it.getString("id")
                catalogItem = it.getParcelable("catalog")
            }
        }

        loadingView = findViewById(R.id.mLoadingView)
        contentListCache.setPageSize(perPage)
        // The !! throws if neither bundle supplied an "id" string.
        contentListCache.setCatalogId(catalogID!!)
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        mRecyclerView1.layoutManager =
            LinearLayoutManager(requireContext())
        componentAdapter = BaseComponentAdapter(requireContext())
        componentAdapter.setCatalogItem(catalogItem)
        mRecyclerView1.adapter = componentAdapter

        contentAdapter = LiteAvListAdapter2(requireContext())
        contentAdapter.setNavigateId("$catalogID")
        mRecyclerView2.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val space = requireContext().resources.getDimensionPixelSize(R.dimen.dimen10)
        mRecyclerView2.addItemDecoration(GridItemDecoration(2, space, false))
        mRecyclerView2.adapter = contentAdapter

        dataInvoker = NewsListDataInvoker(this)
        getCmsCatalogList()

        contentListCache.clear()

        showStateView(TYPE_LOADING, false)

        // A cached feed with at least one article is rendered through success as page one without
        // a request; a missing or empty cache falls back to getData.
        readData("$catalogID",ArticleListData::class.java)?.also {
            if (it.articleList.size>0) {
                success(it)
            }else {
                getData()
            }
        }?: run {
            getData()
        }
    }

    // The view's invoker, made again with the view by initView, stops its requests with it.
    override fun onDestroyView() {
        super.onDestroyView()
        dataInvoker.destory()
    }

    private fun getData() {
        dataInvoker.getArticleListById("$catalogID", page, perPage)
    }

    private fun getCmsCatalogList() {
        val modelID = 31
        DataInvokeUtil.getLanmeLorApi().getCmsCatalogList(modelID)
            .compose(TransUtils.fastJSonTransform(CmsCatalogListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ t ->
                // the first catalog entry is not shown in the hot view
                t.data.meta.let {
                    // The guard keeps removeAt(0) from throwing on an empty list.
                    if (it.isNotEmpty()) {
                        t.data.meta.removeAt(0)
                    }
                }
                hotView.setCmsCatalogList(t.data.meta)
            }, { })
    }

    override fun success(data: ArticleListData?) {
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore(true)
        data?.also {
            if (page == 1) {
                // Only page one is stored under the catalog id, which is what readData in initView
                // reads back.
                saveData("${catalogID}","${it.orginData}"+"")
                componentAdapter.setDate(it.componentItems)

                // Clearing before addData makes a refresh replace the grid rather than append to
                // it.
                contentAdapter.data.clear()

                val jsonObject = it.orginData.optJSONObject("data")

                if (FloatButtonGroup.haveFloatField(jsonObject)) {
                    initFloatWin(jsonObject)
                } else {
                    hideFloatWin()
                }
            }
            contentAdapter.setPageIndex(page)
            contentAdapter.addData(it.articleList)
            // haveMore decides whether further load-more pulls are allowed.
            mRefreshLayout.setNoMoreData(!it.haveMore())
            closeStateView()
            // For example, after page 2 arrives the cache's pageNum becomes 3.
            contentListCache.pageNum = page + 1
            contentListCache.preload2()
        }
    }

    override fun fault(data: Any?) {
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore(true)
        // If loading page 3 fails, page returns to 2, so the next load-more asks for page 3 again;
        // page 1 never drops to 0.
        if (page > 1) {
            page--
        }
        showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getCmsCatalogList()

        // The reset must come before getData so that success treats the answer as page one.
        page = 1
        contentListCache.clear()
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The increment happens before the request, and fault undoes it if the request fails.
        page++
        getData()

    }

    // As a property initializer this runs at construction, so the cache exists before initView
    // uses it, even though it is declared last.
    var contentListCache = ContentListCache<Any>(null);
}
