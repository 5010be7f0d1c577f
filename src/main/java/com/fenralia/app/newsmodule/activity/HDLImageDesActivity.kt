/*
 * Shows an image with styled description text taken from an intent extra, and plays a looping
 * background track from the app's assets while the screen is in the foreground. onCreate reads the
 * "title" and "other_field" extras and fills the image and text views. onResume calls playVoice,
 * which creates and prepares the player on its first call and then starts it. onPause pauses the
 * player and onDestroy releases it, so mediaPlayer is state shared by these lifecycle callbacks.
 */
package com.fenralia.app.newsmodule.activity

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class HDLImageDesActivity : BaseBackActivity() {
    var mediaPlayer: MediaPlayer? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_h_d_l_image_des
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("title"))
        val otherfield = intent.getParcelableExtra<ComponentItem.OtherFieldBean>("other_field")
        // These steps run in order, so an exception from one skips the styling after it. For
        // example, a font_color that Color.parseColor rejects, or a null font_size reaching the
        // !!, is only logged.
        try {
            GlideUtils.loadUrl(
                otherfield?.background_img,
                findViewById<ImageView>(R.id.image_src),
                null,
                AppFactoryGlobalConfig.defaultImageLoadDrawable
            )
            findViewById<TextView>(R.id.tv_des).text = otherfield?.content
            findViewById<TextView>(R.id.tv_des).setTextColor(Color.parseColor(otherfield?.font_color))
            findViewById<TextView>(R.id.tv_des).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                otherfield?.font_size?.toFloat()!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playVoice() {
        try {
            // 如果播放器尚未创建
            if (mediaPlayer == null) {
                // 创建背景音乐播放器 create BGM player
                mediaPlayer = MediaPlayer()
                val afd = assets.openFd("bgm.mp3")
                // The offset and length are passed because an asset's descriptor points into the
                // package file, not at a separate file.
                mediaPlayer!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
                afd.close()
                mediaPlayer!!.prepare()
                // 设置音频循环播放
                mediaPlayer!!.isLooping = true
            }
            // On later calls creation is skipped and playback resumes from where onPause left it.
            mediaPlayer!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mediaPlayer != null) {
            // Pausing keeps the playback position so that the next onResume continues the track
            // rather than restarting it.
            mediaPlayer!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        playVoice()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
        }


    }
}
