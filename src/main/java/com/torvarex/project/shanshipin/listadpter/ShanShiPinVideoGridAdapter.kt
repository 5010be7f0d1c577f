/*
 * Feeds ArticleItem rows into a grid, inflating shanshipin_videolibpro_griditem through the base
 * adapter's inflate helper and wrapping each view in ShanShiPinProLibHolder. Binding runs the base
 * adapter's own step first, then hands getItem(position) to the holder, which fills the logo,
 * title, viewer count and live-status badge.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class ShanShiPinVideoGridAdapter : BaseRecyclerAdapterX<ArticleItem> {
    constructor(context: Context?) : super(context) {}

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View = inflate(R.layout.shanshipin_videolibpro_griditem, parent)
        return ShanShiPinProLibHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ShanShiPinProLibHolder) {
            holder.setBaseNewsItemData(getItem(position))
        }
    }
}
