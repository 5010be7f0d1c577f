/*
 * Shows a fixed list of PublicNumber entries as rows with a round avatar, a nickname and a follow
 * button. Binding a row stores the item on its VH and wires two taps. Tapping the avatar opens the
 * author detail screen for the item's userId. Tapping follow passes the item's spiderId to
 * SpiderKit.attention. The VH is then registered with SpiderKit.observer, so status changes reach
 * onChanged and update the follow button's selected state. onChanged only applies a status whose
 * id matches the spiderId of the item now stored on the holder, so a recycled holder ignores
 * updates meant for its earlier item.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class FollowTypeAdapter(private var context: Context,private var data: List<PublicNumber>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_follow, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (holder is VH) {
            // Must be set before addObserver, which reads the spiderId from this field rather than
            // from its argument.
            holder.data = item
            holder.tvName.text = item.userNickName
            Glide.with(context).load(item.userImage).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.iv)
            holder.iv.setOnClickListener {
                MediaAuthorDetailActivity.start(it.context, item.userId)
            }
            holder.tvFollow.setOnClickListener {
                SpiderKit.attention(context, item.spiderId, null, it)
            }
            holder.addObserver(item)
        }

    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView), Observer<SpiderStatus> {
        var data: ILanmeLor2ListItemInfo? = null
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvFollow = itemView.findViewById<TextView>(R.id.tvFollow)
        val iv = itemView.findViewById<ImageView>(R.id.iv)

        fun addObserver(spiderInfo: ILanmeLor2ListItemInfo) {
            // The host activity found from the item view's context must be a LifecycleOwner, since
            // the cast throws otherwise.
            SpiderKit.observer(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner, this, data?.spiderId)
        }

        override fun onChanged(t: SpiderStatus) {
            if (t.id == data?.spiderId) {
                // Selected means the status reported for this spiderId is true.
                tvFollow.isSelected = t.status
            }
        }
    }
}
