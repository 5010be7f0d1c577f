/*
 * Shows a department directory with a breadcrumb row on top (topLayerList) and a paged list of
 * sub-departments and members below. Refresh and load-more both adjust the shared paging fields
 * and call loadData, which passes currentDepartment, page and the two flags to getDepartmentData.
 * The result comes back through resultData or faultResult. Breadcrumb and department-row clicks
 * change currentDepartment and invokeDepartmentUser first and then force a refresh, so the list
 * always reflects the last selected department.
 */
package com.zc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zc.ZCCTDataHelper.Companion.ZCCTCallBack
import com.zc.ZCCTDataHelper.Companion.getDepartmentData
import com.zc.ccmode.Department
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult

class ZCContactsActivity : BaseBackActivity(), OnRefreshLoadMoreListener, ZCCTCallBack {
    /**
     * Advances to the next page and clears invokeDepartment, so this request asks only for more
     * people. If it fails, faultResult steps page back.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        invokeDepartment = false
        loadData()
    }

    /**
     * Restarts paging at page 1 and asks for sub-departments again along with people.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        invokeDepartment = true
        loadData()
    }

    /**
     * True only for refresh requests, because sub-departments are shown on page 1 only.
     */
    var invokeDepartment = true
    var currentDepartment: String? = null
    /**
     * Stays false at the root level, so people are requested only once a specific department is
     * selected.
     */
    var invokeDepartmentUser = false
    var page = 1
    var pageSize = 15
    lateinit var adapter: ZCContactActivityAdapter
    lateinit var topOrgLayerAdapter: ZCContactOrgLayerAdapter


    lateinit var refreshLayout: SmartRefreshLayout
    override fun getLayoutResID(): Int {
        return R.layout.zccontacts
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        titleBar?.setBackgroundColor(Color.WHITE)
    }

    lateinit var recyclerView: RecyclerView
    lateinit var topLayerList: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView = findViewById(R.id.recyclerView)
        findViewById<View>(R.id.searchtxt).setOnClickListener {
            startActivity(Intent(this, ZCContactSearchActivity::class.java))
        }
        adapter = ZCContactActivityAdapter(this)

        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter

        topLayerList = findViewById(R.id.topLayerList)
        topOrgLayerAdapter = ZCContactOrgLayerAdapter(this)
        topLayerList.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, false)
        topLayerList.adapter = topOrgLayerAdapter

        topOrgLayerAdapter.data = buildDefaultTopLayerOrgData()
        topOrgLayerAdapter.notifyDataSetChanged()
        // A top-level crumb resets the path to the two defaults. Any other crumb keeps the
        // defaults plus only that crumb. For example, [通讯录, 中国传媒大学, A, B] becomes [通讯录, 中国传媒大学, A]
        // when A is clicked.
        topOrgLayerAdapter.setItemClickListener { position, view, data ->
            val item = topOrgLayerAdapter.getItem(position)
            if (item.isTopLevel) {
                topOrgLayerAdapter.data = buildDefaultTopLayerOrgData()
                currentDepartment = null
                invokeDepartmentUser = false
            } else {
                currentDepartment = item.departId
                invokeDepartmentUser = true
                topOrgLayerAdapter.data.clear()
                topOrgLayerAdapter.data.addAll(buildDefaultTopLayerOrgData())
                topOrgLayerAdapter.data.add(item)
            }
            topOrgLayerAdapter.notifyDataSetChanged()
            // Keeps the newest crumb visible after the row changes.
            topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount - 1)
            onRefresh(refreshLayout)
        }
        // Only type 3 rows drill down. resultData stores a Department in those rows, which makes
        // the cast valid. The crumb is appended, so the path grows one level per click.
        adapter.setItemClickListener { position, view, data ->
            val item = adapter.getItem(position)
            if (item.type == 3) {
                val layerData = ZCTopLayerData()
                val department = item.data as Department
                layerData.title = department.name
                layerData.departId = department.id
                currentDepartment = department.id
                topOrgLayerAdapter.data.add(layerData)

                topOrgLayerAdapter.notifyDataSetChanged()
                topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount - 1)
                invokeDepartmentUser = true
                onRefresh(refreshLayout)
            }
        }

        // These extras are set by the companion startActivity, which omits empty values.
        currentDepartment = intent.extras?.getString(ID)
        val name = intent.extras?.getString(Name)

        // Both id and name are needed to open directly at a department. Otherwise the screen
        // starts at the root crumbs, although currentDepartment keeps any id that was passed.
        if (currentDepartment.isNullOrEmpty() || name.isNullOrEmpty()) {
        } else {
            invokeDepartmentUser = true
            topOrgLayerAdapter.data.clear()
            topOrgLayerAdapter.data.addAll(buildDefaultTopLayerOrgData())
            val layerData = ZCTopLayerData()
            layerData.title = name
            layerData.departId = currentDepartment
            topOrgLayerAdapter.data.add(layerData)

            topOrgLayerAdapter.notifyDataSetChanged()
            topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount - 1)
        }
        // Triggers onRefresh through the listener, which performs the first load.
        refreshLayout.autoRefresh()
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Builds fresh objects on every call because callers mutate the returned list and add crumbs
     * to it.
     */
    fun buildDefaultTopLayerOrgData(): MutableList<ZCTopLayerData> {
        val titl1 = ZCTopLayerData()
        titl1.title = "通讯录"
        titl1.isTopLevel = true

        val titl2 = ZCTopLayerData()
        titl2.title = "中国传媒大学"
        titl2.isTopLevel = true
        return mutableListOf(titl1, titl2)
    }

    /**
     * If the user is not logged in, no request is sent. Only the spinners are stopped so the
     * layout does not stay busy.
     */
    fun loadData() {
        val userInfo = UserInfo.getUserInfo(this)
        if (userInfo.isLogin) {
            getDepartmentData(
                currentDepartment,
                userInfo.mobile, page, pageSize, invokeDepartment, invokeDepartmentUser, this
            )
        } else {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }


    /**
     * On page 1 the list is rebuilt as department rows (type 3), then a type 4 header, then people
     * (type 5). Later pages only append people. For example, 2 departments and 15 people give 18
     * rows on page 1, and page 2 then adds its people after them.
     */
    override fun resultData(
        department: DepartmentResult?,
        dptUser: DepartmentPeopleResult?
    ) {
        // Ignores callbacks that arrive after the activity is finishing, so views are not touched.
        if (isFinish) {
            return
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        //只有第一页时才填充下级机构
        if (page == 1) {
            adapter.data.clear()
            if (!department?.data?.meta.isNullOrEmpty()) {
                department?.data?.meta?.forEach {
                    val item = ZCContactViewItem()
                    item.type = 3
                    item.data = it
                    adapter.data.add(item)
                }
            }
        }
        // An empty or null people result ends load-more. On page 1 this also means no type 4
        // header is added.
        if (dptUser == null || dptUser.data?.meta.isNullOrEmpty()) {
            //没有更多人员
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            if (page == 1) {
                val item = ZCContactViewItem()
                item.type = 4
                adapter.data.add(item)
            }
            dptUser.data?.meta?.forEach {
                val item = ZCContactViewItem()
                item.type = 5
                item.data = it
                adapter.data.add(item)
            }
            // The response decides whether load-more stays available. setNoMoreData(false)
            // re-enables load-more after an earlier exhausted state.
            if (dptUser.haveMore()) {
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setNoMoreData(false)
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // Page 1 replaces the whole list, so the view jumps back to the top.
        if (page == 1) {
            recyclerView.scrollToPosition(0)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Rolls page back so the next load-more asks for the same page again. For example, if page 3
     * fails, page returns to 2 and the next load-more requests 3. Page 1 is never decremented.
     */
    override fun faultResult() {
        if (isFinish)return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (page > 1) {
            page--
        }
        ToastUtil.showCustomView(this, "没有想要的东西")
    }

    companion object {
        const val ID = "departId"
        const val Name = "deparName"

        /**
         * Extras are added only when non-empty, so calling this with no arguments opens the root
         * view.
         */
        @JvmStatic
        fun startActivity(context: Context, departmentId: String? = null, departmentName: String? = null) {
            val intent = Intent(context, ZCContactsActivity::class.java)
            if (!departmentId.isNullOrEmpty()) {
                intent.putExtra(ID, departmentId)
            }
            if (!departmentName.isNullOrEmpty()) {
                intent.putExtra(Name, departmentName)
            }
            context.startActivity(intent)
        }
    }
}
