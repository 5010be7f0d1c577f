/*
 * Lists one catalog's articles in a two-column staggered grid inside a drawer, loading them 20 per
 * page through NewsListDataInvoker with this fragment as its callback. catalogId comes from
 * initArgs and is sent with every request. initView wires pull-to-refresh and load-more, then
 * calls getData for the first page. success and fault end the refresh or load-more, choose the
 * loading, error or empty state view, and keep each loaded page in dataMap under its page number.
 * Tapping an item opens TikTokActivity with that item's page list and its index in the page, while
 * the back button posts CloseDrawerEvent on EventBus.
 */
package com.fenralia.app.tiktok

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.CloseDrawerEvent
import com.fenralia.app.assembly.views.NetImageView
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.view.XSmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/*TikTok播放器抽屉fragment*/
class DrawerFragment : HqyNavFragment(), DataInvokeCallBack<ArticleListData> {

    private var catalogItem: CatalogItem? = null

    companion object {

        fun newInstance(catalogId: String, catalogItem: CatalogItem = CatalogItem()): DrawerFragment {
            val bundle = Bundle()
            bundle.putString("catalogId", catalogId)
            bundle.putParcelable("catalogItem", catalogItem)
            val drawerFragment = DrawerFragment()
            drawerFragment.arguments = bundle
            return drawerFragment
        }
    }

    private lateinit var dataInvoker: NewsListDataInvoker
    /**
     * One-based number of the page being requested. Load-more raises it before asking, and a
     * failed or empty later page lowers it back, so it again names the last page that loaded.
     */
    private var pageIndex = 1
    /**
     * The item click maps positions with a fixed 20, so changing this size breaks that mapping
     * unless the click code is changed to match.
     */
    private var pageSize = 20
    private var catalogId=""
    private lateinit var contentAdapter: ContentAdapter

    /**
     * Maps each page number to that page's article list. It is cleared when page 1 loads again, so
     * pages from an earlier load are dropped.
     */
    private val dataMap=HashMap<Int,List<ArticleItem>>()
    override fun getLayoutResID(): Int {
        return R.layout.topic_activity
    }

    override fun initArgs() {
        super.initArgs()
        // Fresh fragment arguments are copied into saveInstanceArguments and take priority.
        // Otherwise the values come from saveInstanceArguments alone, and when neither is present,
        // catalogId stays empty.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogId = saveInstanceArguments?.getString("catalogId") ?: ""
            catalogItem = saveInstanceArguments?.getParcelable("catalogItem")
        } else if (saveInstanceArguments != null) {
            catalogId = saveInstanceArguments?.getString("catalogId") ?: ""
            catalogItem = saveInstanceArguments?.getParcelable("catalogItem")
        }
    }

    override fun initView() {
        val titleLp = requireView().findViewById<TextView>(R.id.title).layoutParams as ConstraintLayout.LayoutParams
        // The title's top margin is set to the status bar height so the title sits below the
        // status bar.
        titleLp.topMargin = DisplayUtils.getStatusBarHeight(requireContext())
        requireView().findViewById<TextView>(R.id.title).layoutParams = titleLp
        loadingView = requireView().findViewById<View>(R.id.mLoadingView)
        showStateView(TYPE_LOADING, false)
        loadingImage.setOnClickListener {
            // Taps are ignored while the loading state is showing, so this button cannot start a
            // second request.
            if (currentState == TYPE_LOADING) return@setOnClickListener
            showStateView(TYPE_LOADING, false)
            pageIndex = 1
            getData()
        }
        requireView().findViewById<RecyclerView>(R.id.topic_recycler).visibility = View.GONE
        dataInvoker = NewsListDataInvoker(this)

        // 刷新 和 加载更多
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            // A pull to refresh starts again from page 1, which success then treats as a new list.
            pageIndex = 1
            getData()
        }
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener {
            pageIndex++
            getData()
        }

        Log.e(TAG,"${catalogItem?.catname}    ${catalogItem?.name}   ")
        // The title falls back to fixed text when there is no catalog item or no catalog name.
        requireView().findViewById<TextView>(R.id.title).text=catalogItem?.catname?:"短视频"

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            EventBus.getDefault().post(CloseDrawerEvent())
        }

        requireView().findViewById<RecyclerView>(R.id.content).layoutManager= StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        contentAdapter=ContentAdapter(R.layout.topic_list_item)
        requireView().findViewById<RecyclerView>(R.id.content).adapter=contentAdapter
        contentAdapter.setOnItemClickListener{_, _, position ->
            // 每页20条，由位置算出页码和页内下标
            val p = position / 20 + 1
            val index=position%20

            TikTokActivity.startActivity(requireContext(),dataMap[p] as ArrayList<ArticleItem>,index,catalogId,p,0)
        }
        getData()
    }

    // The view's invoker, made again with the view by initView, stops its requests with it.
    override fun onDestroyView() {
        super.onDestroyView()
        dataInvoker.destory()
    }

    /**
     * Requests the page held in pageIndex, so callers set pageIndex before calling.
     */
    private fun getData() {
        dataInvoker.getArticleListById(catalogId,pageIndex,pageSize)
    }

    override fun success(dataInfo: ArticleListData?) {
        if (dataInfo != null) {
            // The server marked the request as failed: its message is shown, then page 1 shows the
            // network error state while a later page rolls back pageIndex.
            if (!dataInfo.state) {
                val text = dataInfo.message
                Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show()
                if (pageIndex == 1) {
                    view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                } else {
                    pageIndex -= 1
                    view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
            } else {
                val list = dataInfo.articleList
                // An empty page 1 shows the no-content state, while an empty later page only rolls
                // back pageIndex and ends the load-more.
                if (list == null || list.isEmpty()) {
                    if (pageIndex == 1) {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        pageIndex -= 1
                        view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    }
                } else {
                    if (pageIndex == 1) {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                        dataMap.clear()
                        contentAdapter.setNewData(dataInfo.articleList)
                    }else {
                        view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                        contentAdapter.addData(dataInfo.articleList)
                    }
                    dataMap[pageIndex]=list

                    // Load-more is turned off when haveMore reports no further pages.
                    view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.setNoMoreData(!dataInfo.haveMore())
                    closeStateView()
                }
            }
        } else {
            // A null result is handled as a failure.
            fault("")
        }
    }

    override fun fault(errorInfo: Any?) {
        // A failed later page is undone so the next load-more asks for it again, while a failed
        // page 1 shows the network error state.
        if (pageIndex > 1) {
            pageIndex -= 1
            view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        } else {
            view?.findViewById<XSmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
    }

    inner class ContentAdapter(layoutResId: Int) :
        BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            val logo = helper.getView<NetImageView>(R.id.logo)
            val duration = helper.getView<TextView>(R.id.duration)
            val title = helper.getView<TextView>(R.id.title)
            item?.run {
                //设置图片圆角角度
                logo.load(this.logo, DisplayUtils.dp2px(helper.itemView.context, 5f))
                title.paint.isFakeBoldText = true
                title.text=this.title
                // The duration text comes from prop4.
                duration.text=this.prop4
            }
        }

    }
}
