/*
 * Lists CmsCatalog names from its own copy of the data and reports taps to the ICatalogListener
 * given at construction. setData replaces the whole copy and rebinds every row. Each click passes
 * the row's position and catalog to the listener. The first row hides its catalogTag.
 */
package com.fenralia.app.newsmodule.fragment.ugc.publish

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog

class LiteCmsCatalogListAdapter(val context: Context, val call: ICatalogListener) : RecyclerView.Adapter<LiteCmsCatalogListAdapter.CmsCatalogHolder>() {

    val data: MutableList<CmsCatalog> = mutableListOf()

    /**
     * A null list just empties the adapter; later changes to the caller's list are not seen until
     * setData runs again.
     */
    fun setData(data: MutableList<CmsCatalog>?) {
        this.data.clear()
        if (data != null) {
            this.data.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiteCmsCatalogListAdapter.CmsCatalogHolder {
        return LiteCmsCatalogListAdapter.CmsCatalogHolder(LayoutInflater.from(context).inflate(R.layout.item_lite_av_catalog_item, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: LiteCmsCatalogListAdapter.CmsCatalogHolder, position: Int) {
        holder.hotTitle.text = data[position].name
        // Visibility is set in both branches because holders are reused; a holder last bound at
        // position 0 would otherwise keep its tag hidden.
        if (position == 0) {
            holder.catalogTag.visibility = View.GONE
        } else {
            holder.catalogTag.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // The position captured at bind time stays in step with data because every change goes
            // through setData, which rebinds all rows.
            call.onCatalog(position, data[position])
        }
    }


    class CmsCatalogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hotTitle: TextView = itemView.findViewById(R.id.hotTitle)
        val catalogTag: TextView = itemView.findViewById(R.id.catalogTag)


    }

}
