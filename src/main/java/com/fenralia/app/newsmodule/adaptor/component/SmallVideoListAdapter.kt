/*
 * Adapter for a short-video list with two row layouts, chosen by each item's type. Every row shows
 * its title and poster. Only the row at playIndex hands its video container, first video URL and
 * loading view to one shared SimpleVideoUtil. Row taps report the bound position through click,
 * which is read from the row's tag. setData replaces the whole list and rebinds every row.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SimpleVideoUtil

class SmallVideoListAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Owned by the adapter, and setData clears and refills it in place.
     */
    val list: MutableList<SmallVideoMod> = ArrayList()
    /**
     * Overwritten on every bind, so it holds the view of the row bound last, which is not
     * necessarily the playing row.
     */
    var itemView: View? = null
    /**
     * Each bind checks this, so a new value only takes effect for rows that are rebound. Because
     * it starts at 0, the first row plays after the first setData.
     */
    var playIndex = 0
    fun setData(list: List<SmallVideoMod>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * A single helper shared by all rows, and each bind of the play row gives it that row's
     * container.
     */
    private var simpleVideoUtil = SimpleVideoUtil(context)
    var is_title_read = 0
    override fun onClick(v: View?) {
        // The position comes from the Int tag that onBindViewHolder sets on each row.
        click?.onItemClick(v?.tag as Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 inflates component32_item as a VideoHolder. Any other type inflates
        // component32_item_ as a VideoHolder2.
        val inflate = if (viewType == 0) {

            LayoutInflater.from(context).inflate(R.layout.component32_item, parent, false).let {
                VideoHolder(it)
            }
        } else {

            LayoutInflater.from(context).inflate(R.layout.component32_item_, parent, false).let {
                VideoHolder2(it)
            }
        }
        return inflate
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's type picks both the layout and the binding branch. Any type other than 0 or 1
        // gets a VideoHolder2 that is bound only with its tag and click listener.
        return list[position].type
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val mod = list[position]

        when (mod.type) {
            0 -> {
                (viewHolder as VideoHolder).let {
                    // Sets the container ratio to 0.56 (56 / 100) before each type-0 bind.
                    simpleVideoUtil.setContainerRatio(56f / 100)
                    // A recycled row first gets its play icon back and its container emptied. Only
                    // the play row hides the icon again and receives the video.
                    it.play_icon.visibility = View.VISIBLE
                    it.videoContainer.removeAllViews()


                    it.title.text = mod.title
                    load(it.videoPoster, (mod.poster))

                    if (playIndex == position){
                        // get(0) throws on an empty address list. The catch logs the title and
                        // position, and at that point the play icon is already hidden.
                        try {
                            it.play_icon.visibility = View.GONE
                            simpleVideoUtil.setData(
                                it.videoContainer,
                                mod.videoAddress?.get(0)?.url,
                                it.mLoadingView
                            )
                        }catch (e:Exception){
                            Log.e("SmallVideoListAdapter", "出错的小视频 名字： " + mod.title + "  position " +position )
                            e.printStackTrace()
                        }

                    }
                }
            }

            1 -> {
                (viewHolder as VideoHolder2).let {
                    it.videoContainer.removeAllViews()

                    it.title.text = mod.title
                    it.source.text = (mod.source)
                    load(it.videoPoster, (mod.poster))

                    // Type 1 uses getOrNull and skips a null or empty URL, instead of relying on a
                    // catch.
                    val url = mod.videoAddress?.getOrNull(0)?.url
                    if (playIndex == position && !url.isNullOrEmpty())
                        simpleVideoUtil.setData(
                            it.videoContainer,
                            url,
                            it.mLoadingView

                        )

                }
            }
        }
        // The tag is refreshed on every bind, so a tap reports the position this view was last
        // bound at.
        viewHolder.itemView.tag = position
        viewHolder.itemView.setOnClickListener(this)
        itemView = viewHolder.itemView
    }


    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer: FrameLayout = itemView.findViewById(R.id.videoContainer)
        val videoPoster: ImageView = itemView.findViewById(R.id.videoPoster)
        val title: TextView = itemView.findViewById(R.id.title)
        val mLoadingView:View = itemView.findViewById(R.id.mLoadingView)
        val play_icon:View = itemView.findViewById(R.id.play_icon)
    }

    inner class VideoHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer: FrameLayout = itemView.findViewById(R.id.videoContainer)
        val videoPoster: ImageView = itemView.findViewById(R.id.videoPoster)
        val title: TextView = itemView.findViewById(R.id.title)
        val source: TextView = itemView.findViewById(R.id.source)
        val mLoadingView:View = itemView.findViewById(R.id.mLoadingView)

    }

    /**
     * Receives the position of the tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    var click: OnItemClickListener? = null

}
