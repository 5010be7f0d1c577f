/*
 * Shows articles for one tag picked from a row of tag chips, loading them page by page into a
 * two-column staggered grid. onCreate reads the tag list and the starting index from the intent,
 * then wires up the chips, the pull-to-refresh layout and the retry image before calling getData.
 * Each trigger sets pageIndex and tag first and then calls getData. getData's response either
 * replaces or extends the grid, and records that page in dataMap. Tapping an article opens
 * TikTokActivity with the list for that article's page and the article's offset within it.
 */
package com.fenralia.app.tiktok

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.activity.TikTokActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.lzf.easyfloat.utils.DisplayUtils
import com.fenralia.app.assembly.views.NetImageView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.topic_activity.*
import org.json.JSONObject

class TopicActivity : BaseBackActivity() {
    private lateinit var topicAdapter: TopicAdapter
    private lateinit var contentAdapter: ContentAdapter
    /**
     * One-based page counter. Refresh, chip taps and retry reset it to 1, load-more increments it,
     * and a failed later page steps it back.
     */
    private var pageIndex = 1
    private val pageSize = 20
    private var tag = ""
    private var tags = ArrayList<String>()
    /**
     * Maps a page number to the articles that page returned. It is cleared when page 1 arrives, so
     * it only ever holds pages for the current tag.
     */
    private val dataMap = HashMap<Int, List<ArticleItem>>()
    override fun getLayoutResID(): Int {
        return R.layout.topic_activity
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun getFitSystemWindow(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // A tap is ignored while a load is already showing. Otherwise it restarts from page 1.
        loadingImage.setOnClickListener {
            if (currentState != "loading") {
                showStateView("loading", false)
                pageIndex = 1
                getData()
            }
        }
        // The start position indexes both tags and the chip list built below, so the selected chip
        // and the queried tag agree. With no bundle, tags stays empty and tag stays "".
        val bundle = intent.getBundleExtra("topic")
        val position = intent.getIntExtra("position", 0)
        tags = bundle?.getStringArrayList("tag") ?: arrayListOf()
        if (tags.isNotEmpty()) {
            tag = tags[position]
        }
        refresh_layout.setEnableRefresh(true)//是否启用下拉刷新功能
        refresh_layout.setEnableLoadMore(true)//是否启用上拉加载功能
        refresh_layout.setOnRefreshListener {
            //下拉刷新
            pageIndex = 1
            getData()
        }
        refresh_layout.setOnLoadMoreListener {
            //上拉刷新
            pageIndex++
            getData()
        }
        topic_recycler.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        topicAdapter = TopicAdapter(R.layout.topic_item)
        topicAdapter.isTiktok = false
        topic_recycler.adapter = topicAdapter
        if (tags.isNotEmpty()) {
            val mData = ArrayList<TopicData>()
            tags.forEach {
                val data = TopicData()
                data.tag = it
                data.isSelected = false
                mData.add(data)
            }
            mData[position].isSelected = true
            topicAdapter.setNewData(mData)
        }

        // Clearing every flag before setting one leaves exactly one highlighted chip. tags[p2]
        // matches the chip because the chip list was built from tags in the same order.
        topicAdapter.setOnItemClickListener { _, _, p2 ->
            for (data in topicAdapter.data) {
                data.isSelected = false
            }
            topicAdapter.data[p2].isSelected = true
            topicAdapter.notifyDataSetChanged()
            tag = tags[p2]
            pageIndex = 1
            getData()
        }
        content.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        contentAdapter = ContentAdapter(R.layout.topic_list_item)
        content.adapter = contentAdapter
        contentAdapter.setOnItemClickListener { _, _, p2 ->
            val page = p2 / pageSize + 1
            val pos = p2 % pageSize
            TikTokActivity.startActivity(
                this,
                dataMap[page] as ArrayList<ArticleItem>,
                "topic",
                tag,
                pos,
                "",
                page,
                0
            )
        }
        getData()
    }

    private fun getData() {
        // Only the first page covers the screen with the loading view. Later pages rely on the
        // refresh layout's footer.
        if (pageIndex == 1) {
            showStateView("loading", false)
        }
        val map: MutableMap<String, Any> = mutableMapOf(
           "tag" to tag,
            "pageNumber" to pageIndex,
            "pageSize" to pageSize
        )
        DataInvokeUtil.getLanmeLorApi().classificationSearch(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: JSONObject) {
                    Log.e(TAG, t.toString())
                    // Both finish calls run whichever gesture started the request, so neither
                    // spinner is left running.
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    closeStateView()
                    val data = ArticleListData()
                    data.readFromJson(t)
                    if (data.state) {
                        refresh_layout.setEnableLoadMore(true)
                        // haveMore decides whether the footer keeps offering load-more for this
                        // tag.
                        refresh_layout.setNoMoreData(!data.haveMore())
                        // Page 1 replaces the grid and drops older pages, so results from a
                        // previous tag or refresh are not mixed in.
                        if (pageIndex == 1){
                            dataMap.clear()
                            contentAdapter.setNewData(data.articleList)
                        }else{
                            contentAdapter.addData(data.articleList)
                        }
                        dataMap[pageIndex] = data.articleList
                        // Checked after the merge, so an empty later page still shows the earlier
                        // items. Only an empty overall list shows the no-content state.
                        if (contentAdapter.data.isNullOrEmpty()){
                            showStateView("noContent", false)
                        }
                    } else {
                        // A false state is handled like a network error.
                        if (pageIndex == 1) {
                            showStateView("network", false)
                        } else {
                            // This undoes the load-more increment, so the next pull asks for the
                            // same page again.
                            pageIndex--
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    Log.e(TAG, e.message.toString())
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    closeStateView()
                    if (pageIndex == 1) {
                        showStateView("network", false)
                    } else {
                        pageIndex--
                    }
                }

                override fun onComplete() {}
            })
    }

    inner class ContentAdapter(layoutResId: Int) :
        BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
        /**
         * Binds a cover image with a 5dp argument, a bold title, and prop4 as the duration text. A
         * null item leaves the recycled views untouched.
         */
        override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
            val logo = helper.getView<NetImageView>(R.id.logo)
            val duration = helper.getView<TextView>(R.id.duration)
            val title = helper.getView<TextView>(R.id.title)
            item?.apply {
                logo.load(this.logo, DisplayUtils.dp2px(helper.itemView.context, 5f))
                title.paint.isFakeBoldText = true
                title.text = this.title
                duration.text = this.prop4
            }
        }

    }
}
