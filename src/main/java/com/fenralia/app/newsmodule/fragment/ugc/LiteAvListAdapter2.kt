/*
 * Shows a catalog's short videos in a grid. addData keeps adding to data, and each row shows the
 * item's title and loads its logo as the cover. A tap hands a copy of the whole list, the tapped
 * position, navigateId and pageIndex to TikTokActivity. navigateId and pageIndex should therefore
 * be set before the user can tap.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.torvarex.project.shanshipin.activity.TikTokActivity

/**
 * The users' short videos of a catalog, a cover and title each; a tap plays them from that one
 * (TikTokActivity), which goes on with the catalog's pages after pageIndex.
 */
class LiteAvListAdapter2(val context: Context) : RecyclerView.Adapter<LiteAvListAdapter2.VideoHolder>() {

    val data: MutableList<ArticleItem> = mutableListOf()
    /**
     * navigateId stays empty until setNavigateId is called; pageIndex starts at 1, the first page.
     */
    private var navigateId = ""
    private var pageIndex = 1

    fun setNavigateId(navigateId: String) {
        this.navigateId = navigateId
    }

    /** The last page that the list holds. */
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    fun addData(list: List<ArticleItem>) {
        // Items are appended as given, duplicates included, and the whole list is redrawn.
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder =
        VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_lite_av_video, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val item = data[position]
        holder.title.text = item.title
        load(holder.cover, item.logo)
        holder.itemView.setOnClickListener {
            // The player gets a snapshot of the list, so later addData calls do not change it. The
            // position indexes that snapshot; for example, the third row passes 2. The listener is
            // set again on every bind, so it uses the position from the latest bind.
            TikTokActivity.startActivity(context, ArrayList(data), position, navigateId, pageIndex, 0)
        }
    }

    class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.cover)
        val title: TextView = itemView.findViewById(R.id.title)
    }
}
