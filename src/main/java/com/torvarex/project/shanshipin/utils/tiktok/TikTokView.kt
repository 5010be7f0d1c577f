package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.IControlComponent

/**
 * One page's own part of the player's controls: the blurred cover behind the video (iv_bg, in its
 * layout), kept as the page shows it.
 */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IControlComponent {

    var playState = 0
        private set

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        this.playState = playState
    }
}
