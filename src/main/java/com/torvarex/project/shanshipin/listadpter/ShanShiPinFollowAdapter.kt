/*
 * Shows each followed account as a round avatar in a list and opens that account's detail screen
 * when the avatar is tapped. Binding loads userImage through Glide with a circle crop and stores
 * the PublicNumber as a view tag under tagSaveId. The click listener, attached once when the
 * holder is created, reads that tag back, so a recycled holder always opens the account it
 * currently shows.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.newsmodule.R
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class ShanShiPinFollowAdapter(private var context: Context, var data: List<PublicNumber>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return VH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_follow_headimg, parent, false)
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val publicNumber = data[position]
        if (holder is VH) {
            Glide.with(context)
                .load(publicNumber.userImage).apply(
                    RequestOptions.bitmapTransform(
                        CircleCrop()
                    )
                )
                .into(holder.iv)
            // Stored on every bind so the listener set in VH's init sees the current row's
            // account, not the first one bound.
            holder.iv.setTag(R.id.tagSaveId, data[position])
        }
    }
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById(R.id.iv)

        init {

            iv.setOnClickListener {
                val publicNumber = iv.getTag(R.id.tagSaveId) as PublicNumber?
                MediaAuthorDetailActivity.start(it.context, publicNumber?.userId.toString())

            }
        }

    }
}
