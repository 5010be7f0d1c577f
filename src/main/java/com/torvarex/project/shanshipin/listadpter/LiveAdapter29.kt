/*
 * Binds live-channel rows like LiveAdapter, but keys each row's player and URL by layout position.
 * convert stores them in videoMap and videoUrlMap under helper.layoutPosition, so rebinding a
 * position replaces its entry instead of adding one. The title gets a live label in front. The
 * card keeps the width and margins it was inflated with. The player is set up without naming a
 * media engine class. A failed parse still records an empty URL for that position.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.newsmodule.utils.VideoAddressGet

import org.json.JSONObject

class LiveAdapter29(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    var navigateId = 0
    /**
     * A recycled holder bound to a new position leaves its old key still pointing at the same
     * player view.
     */
    var videoMap: HashMap<Int, MyJzvdStd> = HashMap()
    /**
     * A failed parse stores an empty string, so every bound position has an entry.
     */
    var videoUrlMap: HashMap<Int, String> = HashMap()
    var live_bitmap = ""
    var poster = ""
    var isFirst = true
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val layoutParams = (helper.itemView.findViewById<ConstraintLayout>(R.id.content_container)).layoutParams as RecyclerView.LayoutParams
        val videoView = helper.getView<MyJzvdStd>(R.id.videoPlayer)
        val audioBg = helper.getView<ImageView>(R.id.audioBg)
        val title = helper.getView<TextView>(R.id.tv_title)
        // Puts a fixed live label before title, referName and the nowPlayBill name.
        title.text = "正在直播: ${item.title} ${item.referName} ${item.orginDataObject?.optJSONObject("nowPlayBill")?.optString("name")}"
        videoMap[helper.layoutPosition] = videoView

        // The params are read and written back unchanged, with no width or margin set here.
        helper.itemView.findViewById<ConstraintLayout>(R.id.content_container).layoutParams = layoutParams
        val json = if (item.type == 10) {
            audioBg.visibility = View.VISIBLE
            audioBg.load(live_bitmap, false, null, null)
            videoView.setMp3(true)

            item.audio
        } else {
            audioBg.visibility = View.GONE
            videoView.setMp3(false)

            item.video
        }
        try {
            val videoJson = JSONObject(json)
            val videoUrl = VideoAddressGet.getAddress(videoJson)
            val realUrl = if (videoUrl == null || videoUrl.length() == 0) "" else videoUrl.optJSONObject(0).optString("url")
            poster = videoJson.optString("poster")
            // No media engine class is passed here.
            videoView.setUp(realUrl, "", 0)
            videoUrlMap[helper.layoutPosition] = realUrl
            videoView.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            videoView.posterImageView.load(poster, false, null)
            videoView.setmClickListener {
                //跳转到DlnaDeviceListActivity
                val intent = Intent()
                intent.setClassName(mContext.packageName, "com.dlna.DlnaDeviceListActivity")
                intent.putExtra("playUrl", realUrl)
                mContext.startActivity(intent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            videoView.setUp("", "", 0)
            videoUrlMap[helper.layoutPosition] = ""
            videoView.setmClickListener { }

        }

    }

    /**
     * Returns one fixed sample URL each for positions 0, 1 and 2 and a fourth for any other value;
     * convert never calls it.
     */
    fun getTestUrl(pos: Int): String {
        return when (pos) {
            0 -> "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
            1 -> "https://media-bucket.example/b92d429b70dab52b830d99124d908f73.mp4"
            2 -> "https://media-bucket.example/3f4a65314ae666962dd1870d4d390d56.mp4"
            else -> "https://media-bucket.example/f2cd4ce84bc6c8948198c93d74856ffb.mp4"
        }
    }
}
