/*
 * Shows one full-screen page per ArticleItem in a ViewPager and keeps pages that were removed so
 * they can be used again. instantiateItem takes a pooled view or inflates a new one, then
 * registers the item's video with PreloadManager under its position. It then loads tipImage twice
 * with Glide, once blurred as the background and once plain as the thumbnail, and adds the view to
 * the container. destroyItem undoes this in reverse: it detaches the view, drops the preload task
 * and puts the view back in the pool. Each page's ViewHolder rides on the view's tag, so a reused
 * view keeps its looked-up children.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class LiteAvDetailAdapter(val context: Context, val items: List<ArticleItem>) : PagerAdapter() {

    /**
     * Filled only by destroyItem and drained from the front by instantiateItem, so it holds at
     * most the pages detached and not yet reused.
     */
    private val mViewPool: MutableList<View> = mutableListOf()
    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Reuse a recycled page view if one is available
        var view: View? = if (mViewPool.size > 0) {
            mViewPool.removeAt(0)
        } else {
            null
        }

        val holder: ViewHolder?

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
            holder = ViewHolder(view)
        } else {
            // Every pooled view was inflated in the branch above, whose ViewHolder constructor set
            // the tag, so this cast holds.
            holder = view.tag as ViewHolder
        }

        val item = items[position]

        // The task is added with its position but removed in destroyItem by URL alone.
        PreloadManager.getInstance(context).addPreloadTask(item.tipVideoAdress, position)

        val placeholderBg = ContextCompat.getDrawable(context, R.drawable.smallvideodetailbg)
        // The blurred background is decoded at 100x100 before blurring, and both option sets show
        // the same drawable while loading and on error.
        val blurOptions = RequestOptions()
            //这里可以对图片进行裁剪，圆角，模糊等操作，使用Glide的强大之处尽情发挥吧
            .transform(BlurTransformation(context))
            .placeholder(placeholderBg)
            .error(placeholderBg)
            .override(100, 100)
        val thumbOptions = RequestOptions()
            .placeholder(placeholderBg)
            .error(placeholderBg)

        // Glide clears any earlier request on a reused ImageView, so a recycled page does not show
        // the previous item's image once this load starts.
        Glide.with(context).load(item.tipImage).apply(blurOptions).into(holder.mIvBg)
        Glide.with(context).load(item.tipImage).apply(thumbOptions).into(holder.mThumb)
        // Kept for code outside this adapter; nothing in this file reads it.
        holder.mPosition = position

        // A PagerAdapter must attach the page itself; ViewPager only keeps the returned key.
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val objectList = `object` as View
        container.removeView(objectList)

        // position indexes the same list as in instantiateItem, so items must not change while
        // pages are alive.
        val item = items[position]
        PreloadManager.getInstance(container.context).removePreloadTask(item.tipVideoAdress)

        // The holder stays in the view's tag, ready for the next instantiateItem.
        mViewPool.add(objectList)
    }

    class ViewHolder {
        var mTikTokView: TikTokView
        var mThumb: ImageView

        var mIvBg: ImageView
        var mPlayerContainer: FrameLayout
        var mPosition: Int = 0

        constructor(itemView: View) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View)
            mThumb = itemView.findViewById(R.id.iv_thumb)
            // iv_bg is looked up inside the TikTokView, not the whole item view.
            mIvBg = mTikTokView.findViewById(R.id.iv_bg)
            mPlayerContainer = itemView.findViewById(R.id.container)
            itemView.tag = this
        }

    }

}
