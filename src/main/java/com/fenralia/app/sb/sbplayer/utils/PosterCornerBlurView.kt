/*
 * Shows a poster image in a rounded frame, stacked over a blurred, low-resolution copy of the same
 * image that fills the frame. load either sets up the blurred backdrop and the corner radius or,
 * for imgCut 2, hides the backdrop and center-crops the poster. In both cases it then loads the
 * poster at screen width and a 16:9 height.
 */
package com.fenralia.app.sb.sbplayer.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.views.BlurTransformation
import com.leaf.corner.CornerFrameLayout
import com.fenralia.app.cloud.ijkplayer.R

class PosterCornerBlurView(context: Context, attrs: AttributeSet?) : CornerFrameLayout(context, attrs) {

    var bgImage: ImageView = ImageView(context)
    var iv: ImageView = ImageView(context)

    init {
        bgImage.scaleType = ImageView.ScaleType.FIT_XY

        val params = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        // This view is added first, so the poster view added next draws over it.
        addView(bgImage, params)

        val bgParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        )

        bgParams.gravity = Gravity.CENTER
        iv.adjustViewBounds = true
        addView(iv, bgParams)
    }

    fun load(url: String?, drawable: Drawable?, imgCut: Int) {

        // cut为2的时候不需要给它模糊效果
        if (imgCut == 2) {
            bgImage.visibility = GONE
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            // The same dimension is used for all four corners.
            val radius = resources.getDimension(R.dimen.defaultloading_roundradius)
            setCornderRadius(radius, radius, radius, radius)

            val requestOptions = RequestOptions()
                .transform(BlurTransformation(context))
                .placeholder(drawable)
                .error(drawable)
                .override(100, 100)

            Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(bgImage)

        }

        val width = ScreenUtil.getScreenWidth(context)
        val ratio = 9.0f / 16f
        // For a screen 1080 pixels wide: 1080 * 0.5625 = 607.5, which is truncated to 607.
        val height = (width * ratio).toInt()
        val imgOptions = RequestOptions()
            .override(width, height) // 按照16：9的比例来设置，即屏幕的宽，屏幕的宽*9/16的高

        Glide.with(context)
            .load(url)
            .apply(imgOptions)
            .into(iv)


    }



}
