/*
 * Builds a horizontal strip in code: an icon, a bold "hot topics" title, then a horizontally
 * scrolling list of catalog chips. setCmsCatalogList hands the list to the nested
 * LiteAvHotAdapter. The adapter copies it and shows each name with a leading "#". Tapping a chip
 * starts LiteAvHotDetailActivity with that CmsCatalog under the extra key "CMS_CATALOG".
 */
package com.fenralia.app.newsmodule.fragment.ugc.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.LiteAvHotDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog

class LiteAvHotView : LinearLayout {

    /**
     * Both are set in the three-argument constructor, which the other two delegate to, so they are
     * ready before setCmsCatalogList can be called.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: LiteAvHotAdapter

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Children are added in order icon, title, list, so they lay out left to right.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val hotIcon = ImageView(context)
        hotIcon.setImageResource(R.drawable.lite_av_hot_ico)
        addView(hotIcon)

        val hotTitle = TextView(context)
        hotTitle.setTextColor(Color.BLACK)
        hotTitle.textSize = 17f
        hotTitle.text = "热门话题"
        hotTitle.setTypeface(Typeface.DEFAULT_BOLD)
        val titleLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Dimension resources space the title from the icon on its start side and from the list on
        // its end side.
        titleLayoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.dimen5)
        titleLayoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen2)
        addView(hotTitle, titleLayoutParams)

        recyclerView = RecyclerView(context)
        adapter = LiteAvHotAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter

        // Added with LinearLayout's default layout params, which for a horizontal layout wrap
        // content in both directions.
        addView(recyclerView)
    }

    /**
     * The constructor used by XML inflation; it passes 0 so no default style attribute is applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    fun setCmsCatalogList(list: List<CmsCatalog>) {
        adapter.setData(list)
    }


    class LiteAvHotAdapter(val context: Context) : RecyclerView.Adapter<LiteAvHotItemHolder>() {
        val data: MutableList<CmsCatalog> = mutableListOf()

        /**
         * A null list clears the chips; the caller's list is copied, not kept.
         */
        fun setData(data: List<CmsCatalog>?) {
            this.data.clear()
            if (data != null) {
                this.data.addAll(data)
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiteAvHotItemHolder {
            return LiteAvHotItemHolder(LayoutInflater.from(context).inflate(R.layout.item_lite_av_hot_item, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: LiteAvHotItemHolder, position: Int) {

            val c = data[position]
            // The "#" prefix is added only for display; the CmsCatalog itself is not changed.
            holder.hotTitle.text = "#" + c.name
            holder.itemView.setOnClickListener {
                val intent = Intent(context, LiteAvHotDetailActivity::class.java)
                // putExtra accepts the CmsCatalog only through its Parcelable or Serializable
                // overload, so the activity must read it back under this same key.
                intent.putExtra("CMS_CATALOG", c)
                context.startActivity(intent)
            }

        }


    }

    /**
     * Caches the chip's title view so onBindViewHolder does not look it up again on each bind.
     */
    class LiteAvHotItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hotTitle: TextView = itemView.findViewById(R.id.hotTitle)

    }
}
