/*
 * Sets up a list backed by ZCContactActivityAdapter and listens for the search key on the text
 * field. Each search goes through ZCCTDataHelper.searchPeople with the signed-in user's mobile,
 * and the answer comes back to this activity as its ZCCTCallBack. resultData replaces the list
 * with one person row per result. An empty answer and a failure both show the same nobody toast.
 */
package com.zc

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult

/**
 * The contacts' search: the people whose name or phone holds the typed word, sent with the
 * keyboard's search key.
 */
class ZCContactSearchActivity : BaseBackActivity(), ZCCTDataHelper.Companion.ZCCTCallBack {
    lateinit var adapter: ZCContactActivityAdapter

    override fun getLayoutResID(): Int {
        return R.layout.zccontact_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = findViewById<RecyclerView>(R.id.zcSearchList)
        adapter = ZCContactActivityAdapter(this)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter
        findViewById<EditText>(R.id.zcSearchText).setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && view.text.isNotBlank()) {
                // The word is trimmed, and blank text sends no request; the Disposable is kept in
                // mCompositeDisposable.
                mCompositeDisposable.add(ZCCTDataHelper.searchPeople(view.text.toString().trim(), UserInfo.getUserInfo(this).mobile, this))
            }
            // Returning true consumes every editor action, search or not.
            true
        }
    }

    override fun resultData(department: DepartmentResult?, dptUser: DepartmentPeopleResult?) {
        // Earlier results are cleared first, so a new search replaces the list instead of adding
        // to it.
        adapter.data.clear()
        dptUser?.data?.meta?.forEach {
            val item = ZCContactViewItem()
            item.type = 5
            item.data = it
            adapter.data.add(item)
        }
        if (adapter.data.isEmpty()) ToastUtil.showCustomView(this, getString(R.string.zc_nobody))
        adapter.notifyDataSetChanged()
    }

    override fun faultResult() {
        ToastUtil.showCustomView(this, getString(R.string.zc_nobody))
    }
}
