/*
 * Shows a vertically paged feed of video articles, with one shared player that is moved into
 * whichever page is selected. The initial list, start position, paging id, page index, optional
 * type and tag, and a video cap arrive as intent extras written by the companion's startActivity
 * overloads. onCreate wires the player, pager, topic chips, comment and share actions, then fills
 * the info overlay through setVideoInfo. Page changes call startPlay and setVideoInfo, and
 * setVideoInfo asks preloadNextPageData for more items near the end of the list. mCurPos is the
 * shared index that the overlay, likes, share and follow updates all read, so it must match the
 * page on screen.
 */
package com.torvarex.project.shanshipin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.listadpter.TiktokAdapter
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokController
import com.torvarex.project.shanshipin.utils.tiktok.TikTokRenderViewFactory
import com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils
import com.torvarex.project.shanshipin.utils.tiktok.TimeProgressListener
import com.torvarex.project.shanshipin.utils.tiktok.UrlCallBack
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.widget.SeekBarX
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.interfaces.ICommentObj
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.HandleDataCollectActivity
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.tiktok.TopicActivity
import com.fenralia.app.tiktok.TopicAdapter
import com.fenralia.app.tiktok.TopicData
import com.tencent.mm.opensdk.utils.Log

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class TikTokActivity : HandleDataCollectActivity(), DataInvokeCallBack<ArticleListData> , ILikesNumUpdate,
    Observer<SpiderStatus> {
    /**
     * Created over mVideoList in initViewPager; every append to mVideoList in this class is
     * followed by notifyDataSetChanged on it.
     */
    lateinit var mTiktokAdapter: TiktokAdapter
    /**
     * Index of the page being shown. It starts from the intent extra (-1 when missing) and is
     * updated by onPageSelected and by startPlay's URL callback.
     */
    var mCurPos: Int = 0
    /**
     * Assigned only inside startPlay's URL callback, from the selected page's holder; the state
     * listener shows it on idle and hides it on playing.
     */
    lateinit var thumb: View  // 视频的第一帧图片

    /**
     * Single player instance reused for every page; startPlay detaches it from the old page
     * container and adds it to the new one.
     */
    private lateinit var mVideoView: VideoView<AbstractPlayer>
    private lateinit var mPreloadManager: PreloadManager
    private lateinit var mController: TikTokController
    /**
     * Backing list for the pager. It is filled from the intent, grown by success and by the topic
     * branch of preloadNextPageData, and has one entry replaced when detail data arrives.
     */
    private val mVideoList: MutableList<ArticleItem> = ArrayList()
    private lateinit var topicAdapter: TopicAdapter


    override fun getLayoutResID(): Int {
        return R.layout.xxqa_activity_douhuier_2
    }

    /**
     * Creates the player, its render view factory and the controller. It must run before
     * initViewPager, because the posted startPlay uses mVideoView and mController.
     */
    private fun initVideoView() {
        mVideoView = VideoView<AbstractPlayer>(this)
        mVideoView.setLooping(true)
        mVideoView!!.setRenderViewFactory(
            TikTokRenderViewFactory.create(
                object :
                    IVideoSizeChange {
                    // Reached through the render view factory with the video size. It turns the 0
                    // by 0 params that startPlay sets into full width, wrapped height and vertical
                    // centering, so the player takes space only once the size is known.
                    override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                        mVideoView.run {
                            // Returns without changes while the player has no layout params, which
                            // is the case before it is added to a container.
                            val params = layoutParams ?: return
                            (params as FrameLayout.LayoutParams).apply {
                                height = FrameLayout.LayoutParams.WRAP_CONTENT
                                width = FrameLayout.LayoutParams.MATCH_PARENT
                                gravity = Gravity.CENTER_VERTICAL
                            }.let {
                                mVideoView.setLayoutParams(it)
                            }
                        }
                    }
                })
        )
        mController = TikTokController(this);
        // On each tick the controller reports duration and position, which become the seek bar's
        // max and progress.
        mController.timeProgressListener = object : TimeProgressListener {
            override fun onTimeProgress(duration: Int, position: Int) {
                findViewById<SeekBarX>(R.id.seekbar)?.max = duration
                findViewById<SeekBarX>(R.id.seekbar)?.progress = position
            }
        }
        mVideoView!!.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                Log.e("wywwy", "" + playState)
                // The progress timer runs only while playing or buffered, so the seek bar stops
                // moving on pause, idle and every other state.
                if (VideoView.STATE_PLAYING == playState || VideoView.STATE_BUFFERED == playState) {
                    mController.startProgress()
                } else {
                    mController.stopProgress()
                }

                when (playState) {
                    VideoView.STATE_IDLE -> {
                        thumb.visibility = View.VISIBLE
                    }
                    VideoView.STATE_PLAYING -> {
                        thumb.visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_playing)
                        // The playing icon is shown and cleared after 100 ms, while the paused
                        // icon stays until the next state change.
                        Handler().postDelayed(Runnable {
                            findViewById<ImageView>(R.id.iv_isplay).setImageResource(0)
                        }, 100)
                    }

                    VideoView.STATE_PAUSED -> {
                        findViewById<ImageView>(R.id.iv_isplay).setImageResource(R.drawable.icon_stop)
                    }
                }
            }
        })
        mVideoView.setVideoController(mController)
    }

    /**
     * Reads the initial list, sets up the adapter and page listener, and posts the first startPlay
     * so that it runs after the pager has laid out the children that startPlay looks up.
     */
    private fun initViewPager() {
        //获取预加载控制器
        mPreloadManager = PreloadManager.getInstance(this)
        findViewById<VerticalViewPager>(R.id.mViewPager).setOffscreenPageLimit(4) //预加载

        // An absent extra leaves the list empty.
        val articleList = intent.getParcelableArrayListExtra<ArticleItem>(Intent.ACTION_ATTACH_DATA)
        if (articleList != null) {
            mVideoList.clear()
            mVideoList.addAll(articleList)
        }
        // A nonzero cap is counted on top of the items passed in: a cap of 10 with 5 items
        // received becomes 15, so paging may add at most 10 more. A cap of 0 means no limit.
        if (limitVideoCount != 0) {
            limitVideoCount += mVideoList.size
        }

        mTiktokAdapter = TiktokAdapter(this, mVideoList)
        findViewById<VerticalViewPager>(R.id.mViewPager).adapter = mTiktokAdapter
        findViewById<VerticalViewPager>(R.id.mViewPager).overScrollMode = View.OVER_SCROLL_NEVER //去除滑动的白边
        findViewById<VerticalViewPager>(R.id.mViewPager).setCurrentItem(mCurPos)
        findViewById<VerticalViewPager>(R.id.mViewPager).post { startPlay(mCurPos) }

        //页面切换逻辑
        findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Page that was current when the last drag began; compared with the scrolled position
            // to get the scroll direction.
            private var mCurItem = 0
            private var mIsReverseScroll = false
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                // A scrolled position below the drag start means the user is moving back toward
                // earlier items. The flag is passed to the preload manager together with mCurPos.
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips a page that is already marked current, so the same video is not restarted.
                if (position == mCurPos) {
                    return
                }
                // startPlay runs before mCurPos changes; setVideoInfo then reads the new mCurPos
                // to refresh the overlay and possibly fetch the next page.
                startPlay(position)
                mCurPos = position
                setVideoInfo(false)
                Log.e("YYYYYY", "onPageSelected")
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.e("YYYYYY", "onPageScrollStateChanged $state")
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //滑动空闲时恢复预加载，滑动中暂停预加载
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * 将View从其所在的FrameLayout中移除
     */
    private fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        // Only a FrameLayout parent is handled; with any other parent the view stays attached.
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * Finds the on-screen page whose holder position matches, then resolves the video URL
     * asynchronously and attaches the shared player to that page. If no laid-out child holds that
     * position, nothing is changed and the player keeps its current state.
     */
    private fun startPlay(position: Int) {
        val count = findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        if (count > 0) {

            for (i in 0 until count) {
                // Each pager child is expected to carry its TiktokAdapter.ViewHolder as its tag;
                // mPosition is the adapter index that the child shows.
                val viewHolder: TiktokAdapter.ViewHolder =
                    findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i).tag as TiktokAdapter.ViewHolder
                if (viewHolder.mPosition == position) {

                    //释放mVideoView，重置mVideoView
                    mVideoView.release()
                    //把mVideoView从原来的容器中移除
                    removeViewFormParent(mVideoView)

                    val item = mVideoList[position];

                    // The URL arrives through a callback. thumb and the controller component change
                    // only when it fires, so until then they still refer to the previous item.
                    TikTokUtils.optVideoInfo(this, item, object : UrlCallBack {
                        override fun onFinalUrl(url: String) {
                            thumb = viewHolder.mThumb;
                            //从mPreloadManager获取播放地址
                            var playUrl = mPreloadManager!!.getPlayUrl(url)
                            L.i("startPlay: position: $position  url: $playUrl")
                            //把视频网址赋予mVideoView
                            mVideoView.setUrl(playUrl);
                            //把自定义的视频界面添加到控制器
                            mController.addControlComponent(viewHolder.mTikTokView, true);
                            //把mVideoView添加到自己的容器中
                            viewHolder.mPlayerContainer.addView(mVideoView, 1);
                            // A width and height of 0 keep the player out of the layout until
                            // onVideoSize in initVideoView sets real dimensions.
                            mVideoView.layoutParams?.also {
                                mVideoView.layoutParams = (it as FrameLayout.LayoutParams).apply {
                                    width = 0
                                    height = 0
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                            }

                            //开始播放
                            mVideoView.start();
                            //更新当前正在播放视频的position
                            mCurPos = position
                        }
                    })
                    // Only the first matching child is used.
                    break;
                }
            }
        }
    }

    /**
     * Paging id. When it is null or empty, onCreate turns haveMore off, so no further pages are
     * requested.
     */
    var navigateId: String? = null
    /**
     * Last page number requested. preloadNextPageData increments it before each request, and both
     * failure paths decrement it back.
     */
    var pageIndex = -1
    /**
     * With "topic", paging uses the tag search instead of navigateId, and setVideoInfo builds no
     * topic chips.
     */
    private var type = ""
    private var tag = ""

    /**
     * 0 means no cap; otherwise it is the maximum list size, as adjusted in initViewPager.
     */
    var limitVideoCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra keys are standard Intent constants reused as plain keys; they must match the
        // ones written by the companion startActivity functions.
        navigateId = intent.getStringExtra(Intent.EXTRA_ASSIST_UID)
        pageIndex = intent.getIntExtra(Intent.EXTRA_INDEX, -1)
        mCurPos = intent.getIntExtra(Intent.EXTRA_UID, -1)
        type = intent.getStringExtra("type") ?: ""
        tag = intent.getStringExtra("tag") ?: ""
        limitVideoCount = intent.getIntExtra("limitVideoCount", 0)
        val drawableNormal: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_normal)!!
        val drawableSelect: Drawable = ContextCompat.getDrawable(this, R.drawable.douhuier_like_select)!!
        var color: Int = DefaultBgUtil.getTintColor(this)
        // Combines the normal and selected like icons with the theme tint color.
        var pressed = SelectStateDrawable(drawableNormal, drawableSelect, color)
        findViewById<ImageView>(R.id.likeImage)?.setImageDrawable(pressed)
        // Built before setVideoInfo runs, since that method dereferences it with !!.
        newsLikePresenter = NewsLikePresenter(this, this)
        initVideoView();
        StatusBarUtil.setDarkMode(this);
        // initViewPager posts the first startPlay. The topic adapter set up below is needed by
        // setVideoInfo, which is called later in this method and on each page change.
        initViewPager();

        findViewById<RecyclerView>(R.id.topic_content).layoutManager = FlexboxLayoutManager(this)
        topicAdapter = TopicAdapter(R.layout.topic_item)
        findViewById<RecyclerView>(R.id.topic_content).run {
            adapter = topicAdapter
        }

        findViewById<View>(R.id.image_top_back)?.setOnClickListener{
            finish()
        }

        if (navigateId.isNullOrEmpty()) haveMore = false

        // Opens the comment dialog fragment for the current article and pauses playback until it
        // closes; nothing happens while articleItem is null.
        findViewById<ImageView>(R.id.comment).setOnClickListener {
            articleItem?.let {
                val d = XCommentDialogFragment()
                val b = Bundle()
                b.putParcelable("data", it)
                b.putBoolean("HIDE_COMMENT_ICO", true)
                b.putInt("type", intent.getIntExtra("type", 1))
                d.arguments = b
                d.show(supportFragmentManager, "bottom")
                mVideoView.pause()
                d.onFragmentCloseCallBack = {
                    mVideoView.resume()
                }
            }
        }
        findViewById<LinearLayout>(R.id.letmesayRootContainer).run {
            var letmeSay = this@TikTokActivity.findViewById<TextView>(R.id.letmeSay)
            letmeSay.setTextColor(Color.parseColor("#6F95F7"))
            letmeSay.setBackgroundResource(R.drawable.edtextbiankuang_transparent_audio)
            setOnClickListener {
                // Second comment entry. It reuses the shared comment dialog and resumes playback
                // on dismiss.
                commentDialogFram.articleItem = articleItem as ICommentObj?
                commentDialogFram.show(mRootView)
                mVideoView.pause()
                commentDialogFram.setOnDismissListener {
                    mVideoView.resume()
                }
            }
        }
        dataInvoker = NewsListDataInvoker(this)
        // Detail requests are made by setVideoInfo for items that carry only an id.
        newsDetailDataInvoker = NewsDetailInvoker(object : DataInvokeCallBack<ArticleItemReciver> {
            override fun success(data: ArticleItemReciver?) {
                data?.run {
                    articleItem?.let {
                        // The isOnlyId flag is read before the slot is overwritten, because it
                        // decides below whether playback must start.
                        var onlyId = this@TikTokActivity.articleItem.isOnlyId
                        mVideoList.set(mCurPos, it)
                        this@TikTokActivity.articleItem = it
                        // refresh = true keeps setVideoInfo from requesting details again for this
                        // item.
                        setVideoInfo(true)
                        if (onlyId) {
                            mVideoList[mCurPos].isOnlyId = false
                            this@TikTokActivity.articleItem.isOnlyId = false;
                            //只有ID的数据初始化播放
                            startPlay(mCurPos)
                        }

                        // Zero or negative counts show a label instead of a number;
                        // updateLikesSuccess reads that label as 0.
                        if(it.supportCount <= 0){
                            findViewById<TextView>(R.id.likeCount)?.setText("赞")
                        }else{
                            findViewById<TextView>(R.id.likeCount)?.setText("${it.supportCount}")
                        }

                        if(it.commentCount <= 0){
                            findViewById<TextView>(R.id.commentCount).setText("评论")
                        }else{
                            findViewById<TextView>(R.id.commentCount).setText("${it.commentCount}")
                        }

                    }

                }
            }
            override fun fault(data: Any?) {

            }
        });

        // A missing start position (-1), or one equal to the list size, stops setup here. The seek
        // bar, share buttons and onPageStart are then left unset.
        if (mCurPos < 0 || mCurPos == mVideoList.size) {
            return
        }

        setVideoInfo(false)
        findViewById<SeekBarX>(R.id.seekbar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Last drag position; -1 means the user has not dragged yet.
            var progress = -1;

            override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                if (fromUser) progress = p
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progress = -1
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeks only after a user drag to a position above 0, so a touch without movement
                // does not jump.
                if (progress > 0) {
                    mVideoView.seekTo(progress.toLong())
                }
            }
        })
        findViewById<LinearLayout>(R.id.shareLayout)?.setOnClickListener {
            // Shares whichever item is current at click time.
            ShareGridPopUtils.show(this, mVideoList[mCurPos], CatalogItem(), true, false, window.decorView.rootView);
        }

        findViewById<ImageView>(R.id.topMore)?.setOnClickListener {
            ShareGridPopUtils.show(this, mVideoList[mCurPos], CatalogItem(), true, false, window.decorView.rootView);
        }

        onPageStart();
    }

    /**
     * The avatar and follow button are shown only when the article has a spider_user; the avatar
     * is loaded with the default logo drawable as its placeholder.
     */
    private fun showSpiderInfo() {
        if (articleItem?.spider_user != null) {
            findViewById<CircleImageView>(R.id.userIcon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.attention).visibility = View.VISIBLE

            ContextCompat.getDrawable(this, R.drawable.new_user_logo_login)?.let{
                load(findViewById<CircleImageView>(R.id.userIcon), articleItem!!.spider_user.userImage, it)
            }!!
        } else {
            findViewById<CircleImageView>(R.id.userIcon).visibility = View.GONE
            findViewById<ImageView>(R.id.attention).visibility = View.GONE
        }
    }

    private fun setAttention() {
        // The initial follow state comes from the article; later changes arrive through onChanged.
        findViewById<ImageView>(R.id.attention).isSelected = articleItem?.isFollowed ?: false
        findViewById<ImageView>(R.id.attention).setOnClickListener {
            SpiderKit.attention(this, articleItem?.spider_user?.userId, null, findViewById<ImageView>(R.id.attention));
        }
    }

    /**
     * 预加载下一页的数据
     */
    private fun preloadNextPageData() {
        // Paging stops once the server reports no more data or no navigateId was given. An empty
        // tag also returns here for the topic type, which needs a tag for its request.
        if (!haveMore) return
        if (type == "topic" && tag.length == 0) return
        Log.w("XXQA", "预加载下一页数据")
        // Incremented before the request; both failure paths decrement it, so the same page is
        // requested again next time.
        pageIndex++
        if (type == "topic") {
            var map = mutableMapOf<String, Any>()
            map["tag"] = tag!!
            map["pageNumber"] = pageIndex!!

            map["pageSize"] = pageSize
            // Topic results arrive on the main thread and are appended directly, without the
            // duplicate check or video cap that success applies.
            DataInvokeUtil.getLanmeLorApi().classificationSearch(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.Observer<JSONObject> {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(`object`: JSONObject) {
                            Log.e(TAG, `object`.toString())
                            val dt = ArticleListData()
                            dt.readFromJson(`object`)
                            if (dt.state) {
                                haveMore = dt.haveMore()
                                mVideoList?.let {
                                    it.addAll(dt.articleList)
                                    mTiktokAdapter?.notifyDataSetChanged()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            Log.e(TAG, e.message.toString())
                            pageIndex--
                        }

                        override fun onComplete() {}
                    })
        } else {
            // dataInvoker is built with this activity as its callback, and the activity implements
            // DataInvokeCallBack<ArticleListData>, handled by success and fault below.
            dataInvoker?.getArticleListById(navigateId, pageIndex, pageSize)
        }
    }

    var dataInvoker: NewsListDataInvoker? = null

    /**
     * Refreshes the overlay for mCurPos. refresh is true only when the method is called with
     * freshly loaded detail data.
     */
    fun setVideoInfo(refresh: Boolean) {
        if(mCurPos>=mVideoList.size){
            return
        }

        mVideoList[mCurPos].spider_user?.let { SpiderKit.observer(this, this, it.userId) }
        // Triggers paging when the current index is one of the last two: with 15 items, positions
        // 13 and 14 request the next page. Each such selection may request again while haveMore
        // holds.
        if(mCurPos >= mVideoList.size - 2){
            preloadNextPageData()
        }

        // Progress is reset so that the previous video's position is not shown before the new
        // player ticks.
        findViewById<SeekBarX>(R.id.seekbar)?.max = 0
        findViewById<SeekBarX>(R.id.seekbar)?.progress = 0
        findViewById<TextView>(R.id.videoDuration)?.text = "00:00/00:00"

        articleItem = mVideoList[mCurPos];

        // The title prefers the spider's user name and falls back to the article author.
        if (articleItem.spider == null) {
            findViewById<TextView>(R.id.titleText).text = "@" + articleItem.Author
        } else {
            findViewById<TextView>(R.id.titleText).text = "@" + articleItem.spider.userName
        }
        findViewById<TextView>(R.id.summary).text = articleItem.title

        var topicData = ArrayList<TopicData>()
        if (articleItem.Tag != null && !articleItem.Tag.isEmpty()) {
            // Topic chips are built only when no type was given; inside a topic feed the list
            // stays empty.
            if (type.isEmpty()) {
                for (item in articleItem.Tag) {
                    var tagData = TopicData()
                    tagData.setTag(item)
                    tagData.setSelected(false)
                    topicData.add(tagData)
                }
            }
        }

        // The listener is set again on every call. It reads articleItem at click time and passes
        // all of its tags along with the tapped index.
        topicAdapter.setOnItemClickListener { adapter, view, position ->

            var intent = Intent(this@TikTokActivity, TopicActivity::class.java)
            var bundle = Bundle()
            bundle.putStringArrayList("tag", articleItem.Tag)
            intent.putExtra("position", position)
            intent.putExtra("topic", bundle)
            this@TikTokActivity.startActivity(intent)
        }
        topicAdapter.setNewData(topicData)

        showSpiderInfo()
        setAttention()

        // Ids that are not numeric give -1.
        currentId = articleItem.id.toLongOrNull() ?: -1L

        // Id-only items fetch their details first. Read statistics and history are recorded for
        // full items, including those just loaded through the detail callback with refresh = true.
        if (!refresh && articleItem.isOnlyId) {
            newsDetailDataInvoker?.getArticleById(articleItem.id.toString(), "", "")

        }else{
            readStatusInvoker.readStatistics(articleItem.id.toString(), 1, 0)
            NewsItemClickUtils.addHistory(this, articleItem)
        }



        // Inside apply, this is the presenter's addLikeDataInvoke, which is passed as the first
        // argument to initLikes.
        newsLikePresenter!!.addLikeDataInvoke.apply {
            NewsLikePresenter.initLikes(
                    this,
                    findViewById<ImageView>(R.id.likeImage),
                    findViewById<TextView>(R.id.likeCount),
                    articleItem,
                    this@TikTokActivity,
                    1
            )
            LikeRefreshUtils.getLikeStatus(
                    this@TikTokActivity,
                    articleItem.id,
                    newsLikePresenter!!,
                    1,
                    null,
                    findViewById<ImageView>(R.id.likeImage)!!
                )
        }

        findViewById<TextView>(R.id.likeCount).visibility = View.VISIBLE
        if(articleItem.supportCount <= 0){
            findViewById<TextView>(R.id.likeCount)?.setText("赞")
        }else{
            findViewById<TextView>(R.id.likeCount)?.setText("${articleItem.supportCount}")
        }

        findViewById<TextView>(R.id.commentCount).visibility = View.VISIBLE
        if(articleItem.commentCount <= 0){
            findViewById<TextView>(R.id.commentCount)?.setText("评论")
        }else{
            findViewById<TextView>(R.id.commentCount)?.setText("${articleItem.commentCount}")
        }

    }

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    override fun finish() {
        // The player and invokers are released in finish, before super.finish; the spider observer
        // is removed separately in onDestroy.
        mVideoView.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
        commentDialogFram?.destory()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        SpiderKit.unObserver(this)
    }

    /**
     * Handles pages requested through dataInvoker. A null or failed result shows the server
     * message or a fallback, and leaves pageIndex unchanged.
     */
    override fun success(data: ArticleListData?) {
        if (data == null || !data.state) {
            toast(this, data?.message ?: "加载失败")
            return
        }

        data?.more?.let {
            haveMore = it;
            if (!it)
                Log.w("XXQA", "没有更多数据了")
        }
        // Items already in mVideoList are removed from the received list in place, compared by
        // equals.
        data?.articleList?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                var item = iterator.next()
                if (mVideoList.contains(item)) iterator.remove()
            }
            // With a cap, only the remaining room is filled. With a cap of 15, 12 items held and a
            // page of 10, remain is 3, so the first 3 are added. When remain exceeds pageSize, the
            // whole page is added.
            if(limitVideoCount == 0){
                mVideoList.addAll(it)
            }else{
                var remain = limitVideoCount - mVideoList.size
                if(remain <= 0){
                    // When the list is full, this returns before notifying the adapter.
                    return
                }

                if(remain <= pageSize){
                    if(it.size > remain){
                        var subSet = it.subList(0, remain)
                        mVideoList.addAll(subSet)
                    }else{
                        mVideoList.addAll(it)
                    }
                }else{
                    mVideoList.addAll(it)
                }
            }

            mTiktokAdapter.notifyDataSetChanged()
            Log.w("XXQA", "添加刷新数据")
        }

    }

    override fun fault(data: Any?) {
        // Rolls back the increment from preloadNextPageData, so the same page is retried.
        pageIndex--
    }

    var currentId = -1L
    var haveMore = true
    var newsLikePresenter: NewsLikePresenter? = null

    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(this@TikTokActivity, "点赞失败")
    }

    /**
     * Works from the displayed count and the like image's selected state, not from the item. An
     * unselected image means this call was a like; a selected one means an unlike.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        var receive = data
        var item =  mVideoList[mCurPos]
        try {
            // The zero-count label stands for 0. Any other non-numeric text makes toLong throw,
            // which the catch below absorbs without changing anything.
            var count: Long = if (findViewById<TextView>(R.id.likeCount)?.text.toString().equals("赞")) {
                0
            } else {
                findViewById<TextView>(R.id.likeCount)?.text.toString().toLong()
            }
            var num = 0L
            if (findViewById<ImageView>(R.id.likeImage) != null && !findViewById<ImageView>(R.id.likeImage).isSelected) {
                if (receive != null && receive.state) {
                    // With the label at 3 and the image unselected, the count becomes 4. With the
                    // label at 1 and the image selected, it becomes 0, which shows the label
                    // again.
                    count++
                    num = count;
                    findViewById<TextView>(R.id.likeCount)?.setText("${count}")
                    ToastUtil.show(this@TikTokActivity, R.string.dianzan_true)
                    item.isSupport = 1;

                    LikeRefreshUtils.getLikeStatus(this, item, newsLikePresenter!!, findViewById<ImageView>(R.id.likeImage)!!)
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (receive != null && receive.state) {
                    count--
                    num = count
                    if (count <= 0) {
                        findViewById<TextView>(R.id.likeCount)?.setText("赞")
                    } else {
                        findViewById<TextView>(R.id.likeCount)?.setText("${count}")
                    }
                    ToastUtil.show(this@TikTokActivity, R.string.dianzan_fase)
                    findViewById<ImageView>(R.id.likeImage)?.setSelected(false)
                    item.isSupport = 0;
                } else {
                    updateLikesFault(null)
                    return

                }
            }

            // The item's stored count follows the label, so setVideoInfo shows the same number
            // when the page is revisited.
            item.supportCount = num;


            if (newsLikePresenter != null) {
                newsLikePresenter!!.setIsSupport(item.getIsSupport());
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesNum(value: Int) {
        ToastUtil.show(this@TikTokActivity, "更新数量")
    }

    /**
     * Only the current item's spider user is matched; status changes for other users are ignored.
     */
    override fun onChanged(status: SpiderStatus) {
        var item = mVideoList[mCurPos];
        val user = item.spider_user

        if (user != null && user.userId == status.id) {
            findViewById<ImageView>(R.id.attention).setSelected(status.status)
        }

    }

    /**
     * Used by setVideoInfo to report reads; results are only logged.
     */
    var readStatusInvoker: ReadStatusInvoker = ReadStatusInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })

    /**
     * Page size used by both paging requests and by the cap calculation in success.
     */
    val pageSize = 15;

    var newsDetailDataInvoker: NewsDetailInvoker? = null

    companion object {
        /**
         * Before parceling, content, custom columns and movie are set to null on each item. These
         * are the caller's own objects, so the caller's list loses those fields too.
         */
        @JvmStatic
        fun startActivity(context: Context, videoArray: ArrayList<ArticleItem>, mCurPos: Int, navigateId: String, pageIndex: Int, limitVideoCount: Int) {
            val intent = Intent(context, TikTokActivity::class.java)
            for (item in videoArray) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null

            }
            // These keys must match the ones read in onCreate and initViewPager.
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray)
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId)
            intent.putExtra(Intent.EXTRA_INDEX, pageIndex)
            intent.putExtra(Intent.EXTRA_UID, mCurPos)
            intent.putExtra("limitVideoCount", limitVideoCount)
            context.startActivity(intent)
        }

        /**
         * Same as the overload above, plus type and tag, which switch paging to the topic search.
         */
        @JvmStatic
        fun startActivity(context: Context, videoArray: ArrayList<ArticleItem>, type: String, tag: String, mCurPos: Int, navigateId: String, pageIndex: Int, limitVideoCount: Int) {
            val intent = Intent(context, TikTokActivity::class.java)
            for (item in videoArray) {
                item.content = null
                item.customColumns = null
                item.customColumn = null
                item.movie = null

            }
            intent.putExtra(Intent.ACTION_ATTACH_DATA, videoArray)
            intent.putExtra(Intent.EXTRA_ASSIST_UID, navigateId)
            intent.putExtra(Intent.EXTRA_INDEX, pageIndex)
            intent.putExtra(Intent.EXTRA_UID, mCurPos)
            intent.putExtra("type", type)
            intent.putExtra("tag", tag)
            intent.putExtra("limitVideoCount", limitVideoCount)
            context.startActivity(intent)
        }
    }
}
