/*
 * Supplies the player with a render view that is a plain SurfaceView and passes each positive
 * video size on to the IVideoSizeChange given to create. The factory is built only through create,
 * and each createRenderView call makes a new view sharing that same listener.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.view.SurfaceView
import android.view.View
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.torvarex.project.shanshipin.activity.IVideoSizeChange

/**
 * Makes the short videos' render view, which tells sizeChange the size of each video it shows.
 */
class TikTokRenderViewFactory private constructor(private val sizeChange: IVideoSizeChange?) : RenderViewFactory() {

    override fun createRenderView(context: Context): IRenderView = TikTokRenderView(context, sizeChange)

    class TikTokRenderView(context: Context, private val sizeChange: IVideoSizeChange?) : IRenderView {
        private val surface = SurfaceView(context)

        override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
            // A size of 0 on either side is not passed on, so sizeChange never gets a zero width
            // or height.
            if (videoWidth > 0 && videoHeight > 0) sizeChange?.onVideoSize(videoWidth, videoHeight)
        }

        override fun getView(): View = surface

        override fun release() {}
    }

    companion object {
        @JvmStatic
        fun create(sizeChange: IVideoSizeChange?): TikTokRenderViewFactory = TikTokRenderViewFactory(sizeChange)
    }
}
