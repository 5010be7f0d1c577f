/*
 * Opens a hot topic's short-video grid. onCreate reads the CmsCatalog from the intent, titles the
 * screen, builds a two-column grid around a LiteAvListAdapter2 bound to the catalog id, and asks
 * NewsListDataInvoker for the first page. The invoker answers through success or fault. Success
 * appends the videos to the adapter, and onDestroy releases the invoker.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.utils.GridItemDecoration
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil

/**
 * A hot topic (extra CMS_CATALOG) of the users' short videos: "#" and its name over the grid of
 * its videos.
 */
class LiteAvHotDetailActivity : BaseBackActivity(), DataInvokeCallBack<ArticleListData> {

    private lateinit var catalog: CmsCatalog
    private lateinit var adapter: LiteAvListAdapter2
    private lateinit var dataInvoker: NewsListDataInvoker

    override fun getLayoutResID(): Int = R.layout.activity_liteav_hot_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the CMS_CATALOG extra must be present, because the !! throws at start when
        // it is missing.
        catalog = intent.getParcelableExtra("CMS_CATALOG")!!
        title = "#" + catalog.name
        adapter = LiteAvListAdapter2(this)
        // The catalog id is passed on so that a tap in the grid can keep paging this topic in the
        // player.
        adapter.setNavigateId(catalog.id)
        val list = findViewById<RecyclerView>(R.id.hotVideoList)
        list.layoutManager = GridLayoutManager(this, 2)
        // The item spacing uses the same span count, 2, as the layout manager.
        list.addItemDecoration(GridItemDecoration(2, resources.getDimensionPixelSize(R.dimen.dimen10), false))
        list.adapter = adapter
        dataInvoker = NewsListDataInvoker(this)
        // This is the screen's only request: page 1 with 15 videos. No further pages are fetched
        // here.
        dataInvoker.getArticleListById(catalog.id, 1, 15)
    }

    override fun success(data: ArticleListData?) {
        // A null answer or a null list returns without any change; otherwise the videos are
        // appended.
        adapter.addData(data?.articleList ?: return)
    }

    override fun fault(data: Any?) {
        ToastUtil.show(this, R.string.news_load_failed)
    }

    override fun onDestroy() {
        super.onDestroy()
        dataInvoker.destory()
    }
}
