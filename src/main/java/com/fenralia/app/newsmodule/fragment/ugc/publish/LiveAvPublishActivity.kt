/*
 * Lets a user publish a recorded or edited short video with a cover, title, topic and optional
 * location. onCreate reads the video path and cover from the intent, or grabs a frame from a
 * locally recorded video and writes it to disk as the cover, and wires up every button. Tapping
 * publish starts the video and cover uploads through upload. Either may finish first, so each
 * callback records its remote URL and flag, and whichever completes second calls publish. The
 * button stays disabled and the progress dialog stays shown until an upload fails or publish
 * handles its reply.
 */
package com.fenralia.app.newsmodule.fragment.ugc.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.cloudist.acplibrary.ACProgressFlower
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.search.core.PoiInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.ugc.IUGCSDKProvider
import com.talberio.common.load
import com.talberio.common.then
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.ugc.CameraToolsKt
import com.fenralia.app.newsmodule.fragment.ugc.MediaScanner
import com.fenralia.app.newsmodule.fragment.ugc.PopKit
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog
import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalogListResult
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.xutils.common.util.MD5

/**
 * 短视频发布页
 */
class LiveAvPublishActivity : SwipeBackFragmentActivity(), ICatalogListener {

    /**
     * Place chosen in the location picker result (request 12358) and cleared by the cancel icon;
     * only its name is sent, as "location".
     */
    var mPoiInfo: PoiInfo? = null

    /**
     * Local path of the cover image; while it is null, publishing is refused. It comes from the
     * intent's "coverpath", from the frame written by saveBitmap, or from a gallery pick in
     * onActivityResult, and the latest of these wins.
     */
    var logoPath: String? = null
    var videoPath: String? = null
    /**
     * Treated as milliseconds by durationFormat. It stays 0 for local camera videos, and 0 makes
     * publish read the length from the file instead.
     */
    var videoDuration = 0L//视频时长

    /**
     * Progress spinner shown while uploading and publishing; it is made non-cancellable by outside
     * touches when shown.
     */
    private var dialog: ACProgressFlower? = null

    /**
     * Built with this activity, which implements ICatalogListener; onCatalog handles a topic
     * choice.
     */
    var catalogAdapter: LiteCmsCatalogListAdapter? = null

    /**
     * Topic sent as catalog_id and as the catalogId upload field. It is preset to the first list
     * entry once the list loads, so it is null only before then or after a failed load, and
     * publish refuses while it is null.
     */
    var selectedCatalog : CmsCatalog? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_liteav_publish
    }

    //是否使用本地摄像头录制的视频
    var isLocalCamera = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Path of the video to publish; it is uploaded and, for local camera videos, is also the
        // source of the cover frame.
        videoPath = intent.extras?.getString("key_video_editer_path")
        intent.extras?.let {
            isLocalCamera = it.getBoolean("local_camera")
        }
        // Videos not from the local camera arrive with a ready cover path and a duration in the
        // extras.
        if (!isLocalCamera) {
            logoPath =
                intent.extras?.getString("coverpath")
            intent.extras?.let {
                videoDuration = it.getLong("duration")
            }
            Glide.with(this) .load(logoPath).into(findViewById<ImageView>(R.id.logo))
        } else {
            // Glide's frame option takes microseconds, so 1000000 picks the frame one second into
            // the video.
            val options = RequestOptions().frame(1000000).centerCrop()
            Glide.with(this).asBitmap().load(videoPath).apply(options).listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // The decoded frame is written out as the cover file; returning false still
                    // lets Glide show it in the logo view.
                    saveBitmap(resource)
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    return false
                }

            }).into(findViewById<ImageView>(R.id.logo))
        }
        // Pushes the title bar below the status bar: a 24 px status bar gives a 36 px top margin.
        findViewById<RelativeLayout>(R.id.titleBar).layoutParams = findViewById<RelativeLayout>(R.id.titleBar).layoutParams.apply {
            this as ViewGroup.MarginLayoutParams
            this.topMargin = (StatusBarUtil.getStatusBarHeight(this@LiveAvPublishActivity) * 1.5).toInt()
        }
        dialog = ACProgressFlower.Builder(this).direction(100).bgColor(Color.parseColor("#ffffff")).bgAlpha(1f).sizeRatio(0.18f).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build()


        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        catalogAdapter = LiteCmsCatalogListAdapter(this, this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = catalogAdapter
        // Toggles the topic list; the keyboard is hidden before opening so it does not cover the
        // list.
        findViewById<TextView>(R.id.hotSelected).setOnClickListener {
            if(findViewById<LinearLayout>(R.id.hotListLayout).visibility == View.VISIBLE) {
                close()
            } else {
                hintKeyBoard()
                open()
            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            PopKit.chose(this, "是否退出发布?", "退出后视频编辑内容将无法保存"
                , PopKit.ChoseItem("取消", Color.parseColor("#333333")) {
                }, PopKit.ChoseItem("确认", Color.parseColor("#4ca9f7")) {
                    finish()
                }
                )
        }

        findViewById<TextView>(R.id.logoChose).setOnClickListener {
            openPhoto()
        }

        findViewById<LinearLayout>(R.id.locationLayout).setOnClickListener {
            PermissionUtil.invokeLocationPermission(this, object : IPermissionsAgree {
                override fun onAgree() {
                }
            })
        }

        // Resets the location row to its placeholder; with mPoiInfo null, all three views become
        // unselected.
        findViewById<ImageView>(R.id.locationCancel).setOnClickListener {
            mPoiInfo = null
            findViewById<TextView>(R.id.location).text = "我在哪里"
            findViewById<ImageView>(R.id.locationIco).isSelected = mPoiInfo != null
            findViewById<TextView>(R.id.location).isSelected = mPoiInfo != null
            findViewById<ImageView>(R.id.locationCancel).isSelected = mPoiInfo != null
        }

        // Loads topics right away so selectedCatalog is set before the user can publish.
        getCmsCatalogList()
        findViewById<FrameLayout>(R.id.publish).setOnClickListener {
            // Checks run in order title, topic, cover, so only the first missing item is reported.
            if (findViewById<EditText>(R.id.titleView).text.toString().isBlank()) {
                toast(this, "视频标题不能为空")
            } else {
                if (selectedCatalog == null) {
                    toast(this, "话题不能为空")
                } else if (logoPath == null) {
                    toast(this, "封面不能为空")
                } else {
                    dialog?.show()
                    dialog?.setCanceledOnTouchOutside(false)
                    // Disabled so a second tap cannot start duplicate uploads; the upload failure
                    // branches and the publish reply enable it again.
                    findViewById<FrameLayout>(R.id.publish).isEnabled = false
                    // Both uploads start here; the one whose callback runs second sees both flags
                    // set and calls publish.
                    uploadVideo(videoPath!!)
                    uploadImage(logoPath!!)
                }
            }
        }

        findViewById<TextView>(R.id.saveVideo).setOnClickListener {
            PopKit.chose(this, null, "是否将此作品保存至手机？"
                , PopKit.ChoseItem("不保存", Color.parseColor("#333333")) {
                }, PopKit.ChoseItem("保存", Color.parseColor("#333333")) {
                    // A local camera video is made visible to the gallery by scanning
                    // CameraToolsKt.file; otherwise the provider found through ARouter saves the
                    // video with its duration and cover.
                    if(isLocalCamera) {
                        MediaScanner(this).scanFile(CameraToolsKt.file, null)
                    } else {
                        val iUGCSDKProvider = ARouter.getInstance().navigation(IUGCSDKProvider::class.java)
                        iUGCSDKProvider?.saveVideoToDCIM(this, videoPath, videoDuration, logoPath)
                    }
                    toast(this, "视频已保存到手机相册")
                }
            )
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus, and does nothing when no view is
     * focused.
     */
    private fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm = this
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm.isActive && currentFocus != null) {
            //拿到view的token 不为空
            if (currentFocus!!.windowToken != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        }
    }

    /**
     * Opens a single-image picker with a camera entry and compression; the pick comes back to
     * onActivityResult with request code 1.
     */
    private fun openPhoto() {
        PictureSelector.create((this as Activity))
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageSpanCount(3)
            .enableCrop(false)// 是否裁剪 true or false
            .cropCompressQuality(70)// 裁剪压缩质量 int
            .compress(true)// 是否压缩 true or false
            .minimumCompressSize(800)// 小于多少kb的图片不压缩
            .isGif(false)//是否显示gif图片 true or false
            .previewImage(false)
            .isCamera(true)
            .selectionMode(1)
            .forResult(1) //结果回调onActivityResult code
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key gets the same exit confirmation as the back icon; returning true consumes
        // it, so the activity closes only on 确认.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PopKit.chose(this, "是否退出发布?", "退出后视频编辑内容将无法保存"
                , PopKit.ChoseItem("取消", Color.parseColor("#333333")) {
                }, PopKit.ChoseItem("确认", Color.parseColor("#4ca9f7")) {
                    finish()
                }
            )
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Writes the frame as a JPEG at quality 90 to camera/<current millis>.jpg under the app's
     * external files folder, creating the folder if it is missing. A null bitmap or a missing
     * folder leaves logoPath as it was.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        val sdcardDir =  getExternalFilesDir(null)
        if (sdcardDir == null) {
            Log.e(TAG, "sdcardDir is null")
            return
        }
        val path = sdcardDir.toString() + File.separator + "camera"
        val f = File(path)
        if (!f.exists()) {
            f.mkdirs()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(f, fileName)
        load(this) {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
        } then {
            // logoPath is set only here, so until this step runs the publish check still reports a
            // missing cover.
            logoPath = file.absolutePath
        }
    }

    /**
     * Fetches the topic list. Errors are only printed, which leaves the list empty and
     * selectedCatalog null, and that blocks publishing.
     */
    private fun getCmsCatalogList() {
        DataInvokeUtil.getLanmeLorApi().getCmsCatalogList(31)
            .compose(TransUtils.fastJSonTransform(CmsCatalogListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                if(it.data.meta.isNotEmpty()) {
                    // The first entry is renamed to the "no topic" label and preselected, so
                    // publishing without a topic still sends that entry's id.
                    it.data.meta[0].name = "不选择话题"
                    selectedCatalog = it.data.meta[0]
                }
                catalogAdapter?.setData(it.data.meta)
            }, { e -> e.printStackTrace() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick that returns no data changes nothing.
        if (data != null) {
            when (requestCode) {
                1 -> {
                    val list = PictureSelector.obtainMultipleResult(data)
                    if (list.isNotEmpty()) {
                        logoPath = list[0].path
                        // Memory and disk caches are skipped, so the view shows the file as it is
                        // now, not a cached image for the same path.
                        val requestOptions = RequestOptions().skipMemoryCache(true).diskCacheStrategy(
                            DiskCacheStrategy.NONE)
                        Glide.with(this).load(logoPath).apply(requestOptions).into(findViewById<ImageView>(R.id.logo))
                    }
                }

                // Result from the location picker. An empty name or "不显示位置" restores the
                // placeholder with the icons unselected, and "我的地址" shows the address instead of
                // the name. mPoiInfo keeps the returned value in every case, so its name is what
                // gets sent.
                12358 ->{
                    mPoiInfo = data.getParcelableExtra<PoiInfo>("location")
                    var show = false
                    var locationName = mPoiInfo?.name
                    if (!locationName.isNullOrEmpty() && "不显示位置" != locationName) {
                        if (locationName == "我的地址") {
                            // 我的位置
                            locationName = mPoiInfo?.address
                        }
                        show = true
                    } else {
                        locationName = "我在哪里"
                    }
                    findViewById<TextView>(R.id.location).text = locationName
                    findViewById<ImageView>(R.id.locationIco).isSelected = show
                    findViewById<TextView>(R.id.location).isSelected = show
                    findViewById<ImageView>(R.id.locationCancel).isSelected = show
                }
            }
        }
    }

    /**
     * Slides the topic list out and hides it only when the animation ends, so it stays visible
     * while it animates.
     */
    private fun close() {
        val navigationOutAnim = AnimationUtils.loadAnimation(this, R.anim.edit_nav_close)
        navigationOutAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {

            }
            override fun onAnimationEnd(p0: Animation?) {
                findViewById<LinearLayout>(R.id.hotListLayout).visibility = View.GONE
            }
            override fun onAnimationStart(p0: Animation?) {

            }

        })
        findViewById<LinearLayout>(R.id.hotListLayout).startAnimation(navigationOutAnim)
    }

    /**
     * Makes the list visible as the animation starts, so it is drawn while sliding in.
     */
    private fun open() {
        val navigationOutAnim = AnimationUtils.loadAnimation(this, R.anim.edit_nav_show)
        navigationOutAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {

            }
            override fun onAnimationEnd(p0: Animation?) {

            }
            override fun onAnimationStart(p0: Animation?) {
                findViewById<LinearLayout>(R.id.hotListLayout).visibility = View.VISIBLE
            }

        })
        findViewById<LinearLayout>(R.id.hotListLayout).startAnimation(navigationOutAnim)
    }

    /**
     * Position 0 is the renamed "no topic" entry. It is still stored as selectedCatalog, but the
     * label returns to the grey prompt. Any other entry shows "#name" in blue.
     */
    override fun onCatalog(position: Int, catalog: CmsCatalog) {
        close()
        selectedCatalog = catalog
        if(position == 0) {
            findViewById<TextView>(R.id.hotSelected).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.hotSelected).text = "#选择话题"
        } else {
            findViewById<TextView>(R.id.hotSelected).setTextColor(Color.parseColor("#7095F7"))
            findViewById<TextView>(R.id.hotSelected).text = "#${catalog.name}"
        }
    }

    /**
     * Server URLs returned by the uploads, sent as video_url and tip_image.
     */
    var remoteVideo: String? = null
    var remoteImage: String? = null

    /**
     * Each is reset when its upload starts and set by that upload's callback on success; publish
     * runs only once both are true.
     */
    var videoOver = false
    var imageOver = false

    /**
     * Builds the form for publishSmallVideo from the remote URLs, title, user info, topic,
     * location and an "mm:ss" duration. It is called only from an upload callback after both
     * uploads have succeeded.
     */
    fun publish() {
        val keyValue = HashMap<String, String>()
        keyValue["video_url"] = remoteVideo.toString()
        keyValue["title"] = findViewById<EditText>(R.id.titleView).text.toString()
        val userInfo = UserInfo.getUserInfo(this)
        keyValue["tip_image"] = remoteImage.toString()
        keyValue["user_id"] = userInfo.userid
        keyValue["nickname"] = userInfo.nickname
        keyValue["logo"] = userInfo.avatar
        keyValue["catalog_id"] = selectedCatalog?.id.toString()
        // Starts empty so the check below can tell whether a duration has been found yet.
        keyValue["duration"] =""
        mPoiInfo?.let {
            keyValue["location"] = it.name.toString()
        }
        if(videoDuration != 0L) {
            keyValue["duration"] = durationFormat(videoDuration)
        }
        // Fallback that reads the length in ms from the file's metadata. A missing key or
        // unreadable file throws, the error is printed, and duration stays empty. release sits in
        // finally so the retriever is freed on failure too.
        if(keyValue["duration"].isNullOrEmpty()) {
            try {
                //media容器
                val media = MediaMetadataRetriever()
                try {
                    media.setDataSource(videoPath)
                    val duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
                    keyValue["duration"] = durationFormat(duration)
                } finally {
                    media.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The publishSmallVideo call is executed inside load, and the then step handles its reply.
        load(this) {
            DataInvokeUtil.getLanmeLorApi().publishSmallVideo(keyValue).execute()
        } then {
            // The button and dialog are reset whenever the reply is handled, so a failed publish
            // can be retried. A non-successful HTTP reply resets them without any toast.
            findViewById<FrameLayout>(R.id.publish).isEnabled = true
            dialog?.dismiss()
            if(it.isSuccessful) {
                val result = it.body()
                // Success needs a body whose "state" is true. The page then closes and opens the
                // "my small videos" page by class name, where the app declares it.
                if (result != null && result.optBoolean("state")) {
                    toast(this, "发布成功")
                    finish()
                    Intent().apply {
                        putExtra("POSITION", 1)
                        putExtra("SHOW_LOADING", false)
                        setClassName(
                            this@LiveAvPublishActivity,
                            "com.fenralia.app.appfactory.activity.smallvideo.MySmallVIdeo"
                        )
                        if (packageManager.resolveActivity(this, 0) != null) startActivity(this)
                    }
                } else {
                    toast(this, "发布失败")
                }
            }
        }
    }

    /**
     * Checks that the file exists, uploads it through upload, and expects JSON with state 200 and
     * success true, taking "data" as the remote URL. A missing file, a null response or any other
     * reply resets the button and dialog without publishing.
     */
    private fun uploadVideo(path: String) {
        videoOver = false
        val uploadFile = File(path)
        if (!uploadFile.exists()) {
            findViewById<FrameLayout>(R.id.publish).isEnabled = true
            dialog?.dismiss()
            return
        }
        load(this) {
            upload(uploadFile)
        } then {
            if(it != null) {
                // optInt and optBoolean give 0 and false for missing keys, so a body without them
                // falls into the failure branch.
                val jsonObject = JSONObject(it.body()?.string().toString())
                if (jsonObject.optInt("state") == 200 && jsonObject.optBoolean("success")) {
                    remoteVideo = jsonObject.optString("data")
                    videoOver = true
                    if (videoOver && imageOver) {
                        publish()
                    }
                } else {
                    findViewById<FrameLayout>(R.id.publish).isEnabled = true
                    dialog?.dismiss()
                }
            } else {
                findViewById<FrameLayout>(R.id.publish).isEnabled = true
                dialog?.dismiss()
            }
        }
    }

    /**
     * Follows the same flow as uploadVideo for the cover image, filling remoteImage and imageOver
     * instead.
     */
    private fun uploadImage(path: String) {
        imageOver = false
        val uploadFile = File(path)
        if (!uploadFile.exists()) {
            findViewById<FrameLayout>(R.id.publish).isEnabled = true
            dialog?.dismiss()
            return
        }
        load(this) {
            upload(uploadFile)
        } then {
            if(it != null) {
                val jsonObject = JSONObject(it.body()?.string().toString())
                if (jsonObject.optInt("state") == 200 && jsonObject.optBoolean("success")) {
                    remoteImage = jsonObject.optString("data")
                    imageOver = true
                    if (videoOver && imageOver) {
                        publish()
                    }
                } else {
                    findViewById<FrameLayout>(R.id.publish).isEnabled = true
                    dialog?.dismiss()
                }
            } else {
                findViewById<FrameLayout>(R.id.publish).isEnabled = true
                dialog?.dismiss()
            }
        }
    }

    /**
     * Posts the file as multipart form data together with the selected topic's id, using a new
     * client with 300000 ms (five minute) read and connect timeouts. The part's file name is the
     * MD5 of the original name plus its suffix, so "clip.mp4" becomes the hash followed by ".mp4".
     * It returns null when the call throws; both callers run it inside load.
     */
    private fun upload(file: File): okhttp3.Response? {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        val filename = MD5.md5(file.getName())
        requestBody.addFormDataPart("file", filename + "." + fileSuffix(file.absolutePath), RequestBody.create(MediaType.parse("application/octet-stream"), file))
        requestBody.addFormDataPart("catalogId", selectedCatalog?.id.toString())
        val builder = OkHttpClient.Builder()
        builder.readTimeout((1000 * 300).toLong(), TimeUnit.MILLISECONDS)
        builder.connectTimeout((1000 * 300).toLong(), TimeUnit.MILLISECONDS)
        val httpClient = builder.build()
        // The endpoint is the spider_cms base from the server config with the upload path
        // appended.
        val url = AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider_cms.toString() + "api/tipoff/uploadFile"
        val body = requestBody.build()
        var response: okhttp3.Response? = null
        try {
            val request = Request.Builder()
                .url(url)
                .post(body).apply {
                    // Each upload carries the tenantid string resource as the tenantId header.
                    addHeader("tenantId", resources.getString(R.string.tenantid))
                }
            response = httpClient.newCall(request.build()).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    //获取文件后缀
    private fun fileSuffix(filePath: String): String {
        // Takes the text after the last dot of the file name, so "/x/clip.mp4" gives "mp4". A name
        // without a dot is returned whole, because lastIndexOf gives -1 and the substring then
        // starts at 0.
        var filePath = filePath
        val file = File(filePath)
        filePath = file.name
        return filePath.substring(filePath.lastIndexOf(".") + 1)
    }

    //时长格式化
    private fun durationFormat(millisecond: Long): String {
        // Formats as minutes:seconds with hours dropped. For example, 3725000 ms is 3725 s, giving
        // 5 s and 62 % 60 = 2 min, so the result is "02:05".
        val totalSeconds = millisecond / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    override fun getFitSystemWindow(): Boolean = false

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }
}
