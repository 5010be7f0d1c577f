/*
 * Supplies ViewPager pages for a list of ArticleItem entries, and each page shows the item's logo
 * twice: once as a blurred, heavily downscaled background and once as a plain thumbnail. Pages
 * removed in destroyItem go into a pool, and instantiateItem takes from that pool before inflating
 * a new layout. Each inflated view stores its ViewHolder in its tag, so a reused view is rebound
 * without new findViewById lookups. Both methods also pass the page's item to
 * TikTokUtils.optVideoInfo.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class TiktokAdapter(val context: Context, val mVideoBeans: MutableList<ArticleItem>) : PagerAdapter() {

    /**
     * Detached page views waiting for reuse. Only destroyItem adds to this pool, and
     * instantiateItem removes views from the front.
     */
    private val mViewPool = mutableListOf<View>()

    override fun getCount(): Int = mVideoBeans.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key object for each page is its root view, because instantiateItem returns the view,
        // so comparing identity is enough.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        var view: View?
        if (mViewPool.isNotEmpty()) {
            view = mViewPool[0]
            mViewPool.removeAt(0)
        } else {
            view = null
        }
        val viewHolder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
            viewHolder = ViewHolder(view)
        } else {
            // A pooled view always came from an earlier inflation in this adapter, and
            // ViewHolder's init stored itself in that view's tag, so this cast holds for every
            // reused view.
            viewHolder = view.tag as ViewHolder
        }
        val videoBean = mVideoBeans[position]
        TikTokUtils.optVideoInfo(context, videoBean, object : UrlCallBack {
            override fun onFinalUrl(url: String) {
            }
        })
        // One drawable serves as both placeholder and error image for the two logo loads below.
        val drawable = context.resources.getDrawable(R.drawable.smallvideodetailbg)
        val requestOptions = RequestOptions()
                .transform(BlurTransformation(context))
                .placeholder(drawable)
                .error(drawable)
                .centerCrop()
                .override(10, 10)
        // override(10, 10) decodes the logo at ten by ten pixels before the blur runs, so the
        // center-cropped result fills the background as a soft wash instead of a detailed picture.
        Glide.with(context).load(videoBean.logo).apply(requestOptions).into(viewHolder.mIvBg)
        val vRequestOptions = RequestOptions()
                .placeholder(drawable)
                .error(drawable)
        Glide.with(context).load(videoBean.logo).apply(vRequestOptions).into(viewHolder.mThumb)
        viewHolder.mPosition = position
        // ViewPager expects instantiateItem to attach the page itself, so the view is added here
        // before it is returned.
        container.addView(view)
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        // The view leaves its parent before it is pooled, because adding a view that still has a
        // parent throws IllegalStateException.
        container.removeView(view)
        // The position must still be a valid index into mVideoBeans, or this lookup throws
        // IndexOutOfBoundsException.
        val item = mVideoBeans[position]
        TikTokUtils.optVideoInfo(context, item, object : UrlCallBack {
            override fun onFinalUrl(url: String) {
            }
        })
        mViewPool.add(view)
    }

    /**
     * Caches the page's child views once per inflation. mIvBg is looked up inside mTikTokView, not
     * inside the root view.
     */
    class ViewHolder(itemView: View) {
        var mIvBg: ImageView
        var mPlayerContainer: FrameLayout
        var mTikTokView: TikTokView
        var mThumb: ImageView
        var mPosition = 0

        init {
            mTikTokView = itemView.findViewById(R.id.tiktok_View)
            mThumb = itemView.findViewById(R.id.iv_thumb)
            mIvBg = mTikTokView.findViewById(R.id.iv_bg)
            mPlayerContainer = itemView.findViewById(R.id.container)
            itemView.tag = this
        }
    }
}
