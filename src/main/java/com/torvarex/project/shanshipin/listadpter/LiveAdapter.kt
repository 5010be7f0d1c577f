/*
 * Lays out live-channel rows as cards sized to the screen width and prepares a MyJzvdStd player in
 * each. convert picks margins from the item's position in the adapter data. It chooses the audio
 * or video JSON by item type and takes the first stream URL from VideoAddressGet. It then sets up
 * the player with JZMediaIjk, loads the poster, and adds a click that opens the DLNA device list
 * with that URL. Every bind appends to videoList and videoUrlList, so both lists grow with each
 * call, including rebinds of recycled rows.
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
import com.torvarex.project.shanshipin.utils.JZMediaIjk
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.utils.DisplayUtil

import org.json.JSONObject

class LiveAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    var navigateId = 0
    /**
     * Players are added in bind order, so an index here counts convert calls, not adapter
     * positions.
     */
    var videoList: ArrayList<MyJzvdStd> = ArrayList()
    var videoUrlList: ArrayList<String> = ArrayList()
    /**
     * Image URL shown behind the player when the item is an audio item (type 10).
     */
    var live_bitmap = ""
    /**
     * Overwritten on every bind, so it holds the poster of the most recently bound item.
     */
    var poster = ""
    var isFirst = true
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val layoutParams = (helper.itemView.findViewById<ConstraintLayout>(R.id.content_container)).layoutParams as RecyclerView.LayoutParams
        val videoView = helper.getView<MyJzvdStd>(R.id.videoPlayer)
        val audioBg = helper.getView<ImageView>(R.id.audioBg)
        val title = helper.getView<TextView>(R.id.tv_title)
        // Joins title, referName and the name from the raw data's nowPlayBill object, separated by
        // spaces.
        title.text = "${item.title} ${item.referName} ${item.orginDataObject?.optJSONObject("nowPlayBill")?.optString("name")}"
        videoList.add(videoView)
        // Card width is the screen width less 20 dp; if dip2px turns 20 dp into 60 px, a 1080 px
        // screen gives a 1020 px card.
        layoutParams.width = mContext.resources.displayMetrics.widthPixels - DisplayUtil.dip2px(mContext, 20f)

        // indexOf gives the first item 10 dp start and 2 dp end, and the last item 2 dp start and
        // 10 dp end. All others get 2 dp on both sides. With a single item the 0 branch wins, and
        // duplicate items take the margins of their first occurrence.
        when (data.indexOf(item)) {
            0 -> {
                layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2f)
                layoutParams.marginStart = DisplayUtil.dip2px(mContext, 10f)
            }
            data.size - 1 -> {
                layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 10f)
                layoutParams.marginStart = DisplayUtil.dip2px(mContext, 2f)
            }
            else -> {
                layoutParams.marginStart = DisplayUtil.dip2px(mContext, 2f)
                layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2f)
            }
        }

        // Setting the params again makes the view request a new layout with the changed width and
        // margins.
        helper.itemView.findViewById<ConstraintLayout>(R.id.content_container).layoutParams = layoutParams
        // Type 10 shows the background image and puts the player in audio mode with the audio
        // JSON; any other type hides the image and uses the video JSON.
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
            // A missing or empty address list gives an empty URL; otherwise only the first entry's
            // url is used.
            val realUrl = if (videoUrl == null || videoUrl.length() == 0) "" else videoUrl.optJSONObject(0).optString("url")
            poster = videoJson.optString("poster")
            videoView.setUp(realUrl, "", 0, JZMediaIjk::class.java)
            videoUrlList.add(realUrl)
            videoView.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            videoView.posterImageView.load(poster, false, null)
            // The click starts the DLNA device list activity by class name inside this package and
            // passes the resolved URL as playUrl.
            videoView.setmClickListener {
                //跳转到DlnaDeviceListActivity
                val intent = Intent()
                intent.setClassName(mContext.packageName, "com.dlna.DlnaDeviceListActivity")
                intent.putExtra("playUrl", realUrl)
                mContext.startActivity(intent)
            }

        } catch (e: Exception) {
            // If the JSON fails to parse or read, the player gets an empty URL and a click that
            // does nothing. Nothing is added to videoUrlList, so it can hold fewer entries than
            // videoList.
            e.printStackTrace()
            videoView.setUp("", "", 0, JZMediaIjk::class.java)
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
