/*
 * Binds tag chips in one of two styles picked by isTiktok. When it is true, every chip gets white
 * text on a translucent background with the same icon, whatever its selection. When it is false,
 * isSelected switches between a blue background with a white icon and an outlined white background
 * with a black icon. Each branch sets colour, background and icon on every bind, so recycled views
 * never keep another chip's look.
 */
package com.fenralia.app.tiktok

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.newsmodule.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class TopicAdapter(layoutResId: Int) :
    BaseQuickAdapter<TopicData, BaseViewHolder>(layoutResId) {
    /**
     * Defaults to the translucent style. TopicActivity sets it to false to get the selectable
     * style.
     */
    var isTiktok = true
    override fun convert(helper: BaseViewHolder, item: TopicData?) {
        val tv = helper.getView<TextView>(R.id.topic)
        item?.apply {
            tv.paint.isFakeBoldText = true
            tv.text = this.tag
            if (isTiktok) {
                tv.textColor = Color.WHITE
                tv.textSize = 15f
                tv.backgroundResource = R.drawable.shape_white_alpha_25_corner_10_bg
                //设置左边图标
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tiktok_topic, 0, 0, 0)
            } else {
                // The selectable style uses a larger 16sp text, against 15sp in the translucent
                // style.
                tv.textSize = 16f
                if (this.isSelected){
                    tv.textColor = Color.WHITE
                    tv.backgroundResource = R.drawable.shape_1a6eff_corner_10_bg
                    //设置左边图标
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tiktok_topic, 0, 0, 0)
                }else{
                    tv.textColor = Color.parseColor("#1E1E1E")
                    tv.backgroundResource = R.drawable.shape_white_stroke_a4a4a4_1_corner_10_bg
                    //设置左边图标
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tiktok_topic_black, 0, 0, 0)
                }
            }
        }

    }

}
