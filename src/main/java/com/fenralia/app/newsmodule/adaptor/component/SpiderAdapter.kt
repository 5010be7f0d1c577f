/*
 * Adapter that lists PublicNumber entries from its mutable data list. Each row shows the entry's
 * avatar and userName. Callers fill data directly and must notify the adapter themselves.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.attentionlist.PublicNumber

class SpiderAdapter(val context: Context): RecyclerView.Adapter<SpiderHolder>() {
    val data: MutableList<PublicNumber> = mutableListOf<PublicNumber>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpiderHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.component_49item, parent, false)
        return SpiderHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SpiderHolder, position: Int) {
        val number = data[position]
        load(holder.spiderAvatar, number.userImage)
        holder.spiderName.text = number.userName
        // The listener is replaced on every bind, so it opens the detail screen for the entry
        // bound now, using the adapter's context.
        holder.itemView.setOnClickListener {
            MediaAuthorDetailActivity.start(
                context,
                number.userId
            )
        }
    }
}
