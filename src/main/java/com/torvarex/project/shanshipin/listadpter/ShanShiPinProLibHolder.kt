package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class ShanShiPinProLibHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var logo: CornerBlurView = itemView.findViewById(R.id.logo)
    var title: TextView = itemView.findViewById(R.id.title)
    var live_status: ImageView = itemView.findViewById(R.id.live_status)
    var viewers: TextView = itemView.findViewById(R.id.viewers)
    private var preDrawListenerAdded = false
    fun setBaseNewsItemData(articleItem: ArticleItem) {
        logo.load(articleItem.logo, true)
        title.text = articleItem.title
        viewers.text = articleItem.hitCount.toString() + "观看"

        // Runs before each draw and moves the viewer count so it starts at the badge's measured
        // width minus dimen5. For example, a 60px badge and a 10px dimen5 give a 50px start
        // margin. Returning true lets the draw go ahead. Only a changed margin lays the row out
        // again (setting the params asks for a layout, and so for another draw, each time).
        if (!preDrawListenerAdded) {
        preDrawListenerAdded = true
        live_status.viewTreeObserver.addOnPreDrawListener {
            val measuredWidth = live_status.measuredWidth
            val marginLayoutParams = viewers.layoutParams as ViewGroup.MarginLayoutParams
            val marginStart = measuredWidth - itemView.resources.getDimensionPixelOffset(
                    R.dimen.dimen5)
            if (marginLayoutParams.marginStart != marginStart) {
                marginLayoutParams.marginStart = marginStart
                viewers.layoutParams = marginLayoutParams
            }
            true
        }
        }

        // liveStatus values: 0 is preview, 1 is live, 2 is ended and 3 is playback. Any other
        // value hides both the badge and the viewer count.
        viewers.visibility=View.VISIBLE
        live_status.visibility=View.VISIBLE
        if (articleItem.liveStatus == 1) {
            live_status.setImageResource(R.drawable.living)
        } else if (articleItem.liveStatus == 0) {
            live_status.setImageResource(R.drawable.live_preview_icon)
        } else if (articleItem.liveStatus == 2) {
            live_status.setImageResource(R.drawable.living_over_icon)

        } else if (articleItem.liveStatus == 3) {
            live_status.setImageResource(R.drawable.living_playback_icon)
        } else {
            viewers.visibility=View.GONE
            live_status.visibility=View.GONE
        }


    }

}
