/*
 * Binds each ArticleItem into a row by loading its logo through GlideUtils with the app's default
 * placeholder and setting its title, then colours the title blue while the item is marked as
 * playing now and black otherwise.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.jetbrains.anko.textColor

class ChannelAdapter29(layoutResId: Int) :

    BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val imgBg = helper.getView<ImageView>(R.id.logo)
        val tvTitle = helper.getView<TextView>(R.id.title)
        GlideUtils.loadUrl(item.logo, imgBg, null, AppFactoryGlobalConfig.defaultImageLoadDrawable, false, true)
        tvTitle.text = item.title

        // Both branches set a colour, so a recycled row that was highlighted before is reset to
        // black.
        if (item.isPlayNow) {
            tvTitle.textColor = Color.parseColor("#1868F1")
        } else {
            tvTitle.textColor = Color.parseColor("#000000")
        }
    }


}
