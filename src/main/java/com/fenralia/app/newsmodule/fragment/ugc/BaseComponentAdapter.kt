/*
 * Keeps its own list of components, which setDate replaces as a whole. Each row is an empty
 * full-width FrameLayout. Binding clears the row and fills it with the view that
 * ComponentListItemStyleAdaptor builds for that item. setCatalogItem passes the catalog to that
 * adaptor, so it should be called before rows are bound.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.adaptor.ComponentListItemStyleAdaptor

/**
 * A catalog's components, one row each, made as the news lists make them.
 */
class BaseComponentAdapter<T : ComponentItem>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val styles = ComponentListItemStyleAdaptor(context)
    private val data: MutableList<T> = mutableListOf()

    fun setCatalogItem(catalogItem: CatalogItem?) {
        styles.catalogItem = catalogItem
    }

    /** The components of a first page, in place of those shown. */
    fun setDate(list: List<T>) {
        data.clear()
        // The items are copied into data, so later changes to the caller's list do not reach the
        // adapter until setDate is called again.
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = FrameLayout(context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // There is only one view type; every holder is a bare wrapper around its row.
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as FrameLayout
        // A recycled row may still hold the previous component's view, so it is emptied first to
        // keep one view per row. If getView returns null, the row stays empty.
        row.removeAllViews()
        styles.getView(data[position], row)?.let { row.addView(it) }
    }
}
