/*
 * Lists recommended accounts with a name, a round avatar and a follow button whose selected state
 * tracks each account's follow status. Items come from the base adapter's getData(). Binding sets
 * the holder's data first, then registers the holder as a SpiderStatus observer for that record's
 * spiderId. While attached to a RecyclerView, the adapter is an EventBus subscriber, and a login
 * event asks SpiderKit for the statuses of all listed items.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.lanmelor.details.MediaAuthorDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Items are read through getData(). The adapter subscribes to EventBus while a list holds it, so
 * login changes refresh the follow buttons.
 */
class ShanShiPinRecommendAdapter(context: Context, data: List<PageRecords>) :
    BaseRecyclerAdapterX<PageRecords>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false)
        )
    }

    override fun getItemCount(): Int = getData().size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val pageRecords = getData()[position]
        if (holder is VH) {
            holder.tvName.text = pageRecords.userNickName
            Glide.with(context)
                .load(pageRecords.userImage).apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                ).into(holder.iv)
            // Must come before addObserver, which takes spiderId from this field, and before any
            // onChanged call, which compares incoming ids against it.
            holder.data = pageRecords
            holder.tvFollow.setOnClickListener {

                // The tapped view is passed as the vararg argument, spread from a one-element
                // array.
                SpiderKit.attention(context, pageRecords.spiderId, null, *arrayOf(it))
            }
            holder.addObserver(getData()[position] as ILanmeLor2ListItemInfo)
            holder.iv.setTag(R.id.tagSaveId, pageRecords)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // EventBus refuses to register the same subscriber twice, which could otherwise happen if
        // the adapter is attached to more than one RecyclerView.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    // Refreshes the follow status of the listed items after a login change
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        val searchHostActivity: FragmentActivity? =
            ViewUtils.searchTintContextHostActivity(this.context)
        // Skips the refresh when the context no longer leads to a live host activity, such as
        // after the screen holding the list is destroyed.
        if (this.context != null && null != searchHostActivity && !searchHostActivity.isDestroyed) {
            SpiderKit.getAttentionStatusList(context, getData())
        }
    }

    class VH(view: View) : RecyclerView.ViewHolder(view), Observer<SpiderStatus> {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvFollow: TextView = view.findViewById(R.id.tvFollow)
        var data: PageRecords? = null

        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            SpiderKit.observer(
                ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner,
                this, this.data?.spiderId
            )
        }

        /**
         * Only a status whose id equals the bound record's spiderId changes the button. With data
         * for spiderId 9, a status for 7 leaves tvFollow as it is.
         */
        override fun onChanged(status: SpiderStatus) {
            if (status.id == data?.spiderId) {
                tvFollow.isSelected = status.status
            }
        }

        val iv: ImageView = view.findViewById(R.id.iv)

        init {
            // Set once per holder. The record is read from the tag at tap time, so the detail
            // screen opens for whichever row is bound then.
            iv.setOnClickListener {
                val tag = iv.getTag(R.id.tagSaveId) as PageRecords?
                MediaAuthorDetailActivity.start(it.context, tag?.userId.toString())
            }
        }
    }
}
