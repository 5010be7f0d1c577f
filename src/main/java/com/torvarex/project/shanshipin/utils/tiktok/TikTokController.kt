/*
 * Polls the player on the main thread's handler while progress is started: startProgress posts
 * tick once, and tick reposts itself every 500 ms until stopProgress clears running and drops any
 * pending post.
 */
package com.torvarex.project.shanshipin.utils.tiktok

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dueeeke.videoplayer.controller.BaseVideoController

/**
 * The short-video player's controller: while started, tells timeProgressListener the video's
 * length and position twice a second.
 */
class TikTokController(context: Context) : BaseVideoController(context) {

    var timeProgressListener: TimeProgressListener? = null

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // With no player the tick returns without reposting, while running stays true.
            val player = mMediaPlayer ?: return
            timeProgressListener?.onTimeProgress(player.duration.toInt(), player.currentPosition.toInt())
            if (running) handler.postDelayed(this, 500)
        }
    }

    fun startProgress() {
        if (running) return
        running = true
        handler.post(tick)
    }

    fun stopProgress() {
        running = false
        handler.removeCallbacks(tick)
    }
}
