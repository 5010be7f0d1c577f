/*
 * Shows a vertically paged feed of short videos for one channel, moving a single shared VideoView
 * into whichever page is selected and starting it there. Pages of articles arrive from
 * NewsListDataInvoker in success, which drops duplicates, appends them to items and notifies the
 * TiktokAdapter. setVideoInfo then fills the overlay for mCurPos (handle, title, topic tags, like
 * and comment counts) and asks for the next page when the user nears the end. Playback follows two
 * flags: chosen, set by choosed and unChosoed, and allowed, set by AllowedEvent over EventBus. The
 * lifecycle callbacks pause, resume and release the player and register page-beat collection for
 * the article on screen.
 */
package com.fenralia.app.tiktok

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.torvarex.project.shanshipin.activity.IVideoSizeChange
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
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.graphics.SelectStateDrawable
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.AllowedEvent
import com.fenralia.app.AllowedOpenDrawer
import com.fenralia.app.UpdateDrawerEvent
import com.fenralia.app.assembly.widget.SeekBarX
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentDialogFragment
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.datacollect.IPageEventDataCollect
import com.fenralia.app.newsmodule.utils.CollectionController
import com.fenralia.app.newsmodule.utils.HQYDataCollectUtils
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker
import com.fenralia.app.newsmodule.utils.share.ShareWrap
import com.fenralia.app.util.intentForResult
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.datacollect.collect.DataCollectRequest
import com.fenralia.datacollect.collect.IPageBeatDataProvider
import com.utils.read.ReadNewsObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives its own list results through success and fault, like results through ILikesNumUpdate,
 * and reports page start, beat and close events through IPageEventDataCollect.
 */
class TiktokFragment : HqyNavFragment(), ILikesNumUpdate,
    DataInvokeCallBack<ArticleListData>, IPageEventDataCollect {

    /**
     * Ordered articles of the feed, where index mCurPos is the one playing. The list is handed to
     * TiktokAdapter, changed in place, and followed by notifyDataSetChanged.
     */
    private val items: MutableList<ArticleItem> = mutableListOf()

    /**
     * TiktokAdapter
     */
    private lateinit var adapter: TiktokAdapter

    /**
     * news catalogId（频道id）
     */
    private var catalogId: String? = null
    private var catalogItem: CatalogItem? = null
    private var dataInvoker: NewsListDataInvoker? = null
    private var newsDetailDataInvoker: NewsDetailInvoker? = null
    /**
     * Page size for every list request. success also compares it with the remaining room when a
     * display limit is set.
     */
    private val pageSize = 15

    /**
     * Taken from the response's more flag, and set false when a page comes back empty. Once false,
     * preloadNextPageData stops requesting pages.
     */
    private var haveMore = true
    /**
     * Page numbers start at 1. Refresh and retry reset it to 1, preloadNextPageData increments it,
     * and fault undoes that increment. success treats page 1 as a fresh load.
     */
    private var pageIndex = 1
    /**
     * Article on screen. The comment sheet, page-beat parameters, page events and the
     * detail-refresh comparison all read it.
     */
    private var articleItem = ArticleItem()
    /**
     * Stays true until the first choosed call starts position 0. Later selections only resume the
     * player.
     */
    private var isFirst = true
    /**
     * True while this tab is selected. It is also needed before success starts playback on page 1.
     */
    private var chosen = false
    /**
     * Last value from AllowedEvent. The player resumes only when this and chosen are both true.
     */
    private var allowed = true

    //显示条数限制，为0时不限制
    private var limitVideoCount = 0

    /**
     * Created in initView. setVideoInfo and updateLikesSuccess dereference it with !!, so both
     * must run after initView.
     */
    private var newsLikePresenter: NewsLikePresenter? = null
    private lateinit var shareWrap: ShareWrap
    private lateinit var topicAdapter: TopicAdapter
    /**
     * setVideoInfo reports every article it shows through this invoker. Results are only logged.
     */
    val readStatusInvoker = ReadStatusInvoker(object :
        DataInvokeCallBack<BaseMessageReciver?> {
        override fun success(data: BaseMessageReciver?) {
            Log.d(TAG, "readStatusInvoker success")
        }

        override fun fault(data: Any) {
            Log.d(TAG, "readStatusInvoker fault")
        }
    })

    var isCollection = false

    var collectionController: CollectionController? = null

    /**
     * Builds the parameters each time a beat fires, so they follow articleItem as the user swipes
     * rather than staying fixed at registration.
     */
    private val iPageBeatDataProvider: IPageBeatDataProvider = object : IPageBeatDataProvider {
        override fun getPageBeatData(): Map<String, String> {
            return HQYDataCollectUtils.buildDataCollectParamsMap(articleItem)
        }

        override fun getPageName(): String {
            return TAG
        }
    }

    override fun getLayoutResID(): Int = R.layout.xxqa_activity_douhuier_3

    private lateinit var launcher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = intentForResult { }

    }

    /**
     * Load-more is turned off, so further pages come only from preloadNextPageData. A
     * pull-to-refresh requests page 1 of the same channel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
            .setEnableLoadMore(false)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {

                pageIndex = 1
                Log.e("catalogId refresh", catalogId.toString())
                getArticleListById(catalogId, pageIndex, pageSize)
            }
    }

    /**
     * Prefers fresh fragment arguments and copies them into saveInstanceArguments; otherwise it
     * uses the saved ones. With neither, catalogId stays null and getArticleListById never sends a
     * request.
     */
    override fun initArgs() {
        super.initArgs()
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogId = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {
            catalogId = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        }
    }

    /**
     * Runs on the main thread because it drives the player. Any event that arrives while the tab
     * is not chosen, or with allowed false, pauses playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSpiderUserIdState(event: AllowedEvent) {
        allowed = event.allowed
        if (allowed && chosen) {
            player.resume()
        } else {
            player.pause()
        }
    }

    /**
     * Lets the drawer open and tells it which channel and catalog this tab shows. On the first
     * selection it starts position 0 rather than resuming.
     */
    override fun choosed() {
        super.choosed()
        EventBus.getDefault().post(AllowedOpenDrawer(true))
        EventBus.getDefault().post(UpdateDrawerEvent(catalogId, catalogItem))
        chosen = true
        if (allowed) {
            if (isFirst) {
                startPlay(0)
                isFirst = false
            } else {
                player.resume()
            }
        }

    }

    /**
     * Closes the drawer option and pauses, so videos on hidden tabs do not keep playing.
     */
    override fun unChosoed() {
        super.unChosoed()
        EventBus.getDefault().post(AllowedOpenDrawer(false))
        chosen = false
        player.pause()
    }

    /**
     * Order matters here. The state view, presenters and topic list are set up first, then
     * initVideoView creates the player that the listeners below use. dataInvoker is created before
     * the first request.
     */
    override fun initView() {
        //使用加载控件
        loadingView = requireView().findViewById(R.id.mLoadingView)
        loadingView.setBackgroundColor(Color.BLACK)
        initStateView()

        // A retry tap is ignored while a load is already showing. Otherwise it shows loading and
        // requests page 1 again.
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showState(0)
                pageIndex = 1
                getArticleListById(catalogId, 1, pageSize)
            }
        }
        // Starts in the loading state, which also disables the like, comment and share controls
        // until success calls closeState.
        showState(0)

        //添加喜欢图片通过代码
        val selectStateDrawable = SelectStateDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.tiktok_like)!!,
            ContextCompat.getDrawable(requireContext(), R.drawable.tiktok_liked)!!,
            DefaultBgUtil.getTintColor(requireContext())
        )
        // Built from the unliked and liked icons plus the tint color. updateLikesSuccess reads
        // this image's selected state to decide whether a tap removed or added a like.
        view?.findViewById<ImageView>(R.id.likeImage)?.setImageDrawable(selectStateDrawable)

        newsLikePresenter = NewsLikePresenter(requireContext(), this)
        shareWrap = ShareWrap(requireContext(), true, false)
        StatusBarUtil.setLightMode(requireActivity())

        // A wrapping Flexbox row, so topic tags flow onto as many lines as they need.
        requireView().findViewById<RecyclerView>(R.id.topic_content).layoutManager =
            FlexboxLayoutManager(
                requireContext(),
                FlexDirection.ROW,
                FlexWrap.WRAP
            )
        topicAdapter = TopicAdapter(R.layout.topic_item)
        requireView().findViewById<RecyclerView>(R.id.topic_content).setAdapter(topicAdapter)
        initVideoView()
        initViewPager()
        val backView: View? = findViewById(R.id.image_top_back)
        backView?.setOnClickListener {
            requireActivity().finish()
        }

        // Opens the comment sheet for articleItem and pauses the video. The sheet's close callback
        // resumes it.
        requireView().findViewById<LinearLayout>(R.id.commentLayout).setOnClickListener {
            val eventDialogFragment = XCommentDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", articleItem)
            bundle.putBoolean("HIDE_COMMENT_ICO", true)
            bundle.putInt("type",1);
            eventDialogFragment.arguments = bundle
            eventDialogFragment.show(childFragmentManager, "bottom");
            player.pause()
            eventDialogFragment.onFragmentCloseCallBack = {
                player.resume()
            }
        }
        // Each drag resets progress to -1, and only user-made changes overwrite it. Releasing
        // without moving, or at position 0, therefore does not seek. The bar's max is the duration
        // from the progress listener, so progress goes to seekTo in those same units.
        requireView().findViewById<SeekBarX>(R.id.seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            var progress: Int = -1
            override fun onProgressChanged(seekBar: SeekBar?, p: Int, fromUser: Boolean) {
                if (fromUser) progress = p
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                progress = -1
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (progress > 0) {
                    player.seekTo(progress.toLong())
                }
            }
        })
        // Shares items[mCurPos] together with an empty CatalogItem.
        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            shareWrap.init(items[mCurPos], CatalogItem())
            shareWrap.show(mRootView)
        }
        // Delivers list results to this fragment's success and fault.
        dataInvoker = NewsListDataInvoker(this)
        getArticleListById(catalogId, pageIndex, pageSize)

        // Swaps a fresher copy of an article into items. If the id differs from the one on screen,
        // the loop keeps the last index whose id matches, starting from 0, and overwrites that
        // slot. If it matches, the on-screen counters are refreshed too.
        newsDetailDataInvoker = NewsDetailInvoker(object :
            DataInvokeCallBack<ArticleItemReciver?> {
            override fun success(data: ArticleItemReciver?) {
                val newArticle = data?.articleItem ?: return
                if (newArticle.id != articleItem.id) {
                    var articleIndex = 0
                    items.forEachIndexed { index, articleItem ->
                        if (articleItem.id == newArticle.id) {
                            articleIndex = index
                            return@forEachIndexed
                        }
                    }
                    items[articleIndex] = newArticle
                } else {
                    items[mCurPos] = newArticle
                    articleItem = newArticle
                    val supportCount: Long = articleItem.supportCount
                    // A zero or negative count shows the placeholder word instead of a number, the
                    // same rule setVideoInfo follows.
                    if (supportCount <= 0) {
                        view?.findViewById<TextView>(R.id.likeCount)?.setText("赞")
                    } else {
                        view?.findViewById<TextView>(R.id.likeCount)
                            ?.setText(articleItem.supportCount.toString())
                    }
                    requireView().findViewById<TextView>(R.id.commentCount)
                        .setText(if (articleItem.commentCount <= 0) "评论" else articleItem.commentCount.toString())
                }
            }

            override fun fault(data: Any?) {}
        })

        // Fills the overlay at once when items already hold articles passed in through the intent.
        // With an empty list, mCurPos 0 equals size 0 and this step is skipped.
        if (mCurPos >= 0 && mCurPos != items.size) {
            setVideoInfo()
            collectPageStart()
        }

    }

    /**
     * Sends nothing for a null or empty channel id. In that case the loading state set earlier
     * stays up.
     */
    private fun getArticleListById(catalogId: String?, pageIndex: Int, pageSize: Int) {
        if (catalogId == null || catalogId == "") return
        dataInvoker?.getArticleListById(catalogId, pageIndex, pageSize)
    }

    /**
     * One VideoView is reused for all pages. startPlay releases it, detaches it and inserts it
     * into the selected page's container.
     */
    lateinit var player: VideoView<AbstractPlayer>
    private lateinit var mController: TikTokController
    /**
     * Cover view of the page holding the player. startPlay assigns it, the PLAYING state hides it
     * and IDLE shows it again.
     */
    private lateinit var thumb: View

    /**
     * Shared preloader. It receives the current position and scroll direction, and it supplies the
     * URL to play.
     */
    private lateinit var mPreloadManager: PreloadManager
    /**
     * Index in items of the page holding the player. It changes only once startPlay has a resolved
     * URL.
     */
    private var mCurPos = 0
    /**
     * Sets looping, reshapes the player when the render view reports a video size, and wires the
     * controller, the progress listener and the state listener.
     */
    private fun initVideoView() {
        player = VideoView(requireContext())
        player.setLooping(true)

        // 监听 VideoView 的视频尺寸
        player.setRenderViewFactory(TikTokRenderViewFactory.create(object : IVideoSizeChange {
            // Ignores the reported width and height. It sets full width, content height and
            // vertical centring, replacing the zero size that startPlay assigns.
            override fun onVideoSize(videoWidth: Int, videoHeight: Int) {
                player.layoutParams?.let {

                    (it as FrameLayout.LayoutParams).apply {
                        height =
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    player.layoutParams = it
                }
            }
        }))

        //创建自定义的控制器
        mController = TikTokController(requireContext())

        // TimeProgressListener 进度监听
        mController.timeProgressListener = object : TimeProgressListener {
            // Keeps the seek bar's max equal to the duration and its progress equal to the
            // position on every tick.
            override fun onTimeProgress(duration: Int, position: Int) {
                view?.findViewById<SeekBarX>(R.id.seekbar)?.max = duration
                view?.findViewById<SeekBarX>(R.id.seekbar)?.progress = position
            }
        }

        player.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                Log.e(TAG, "" + playState)

                // The controller's progress ticks run only while playing or buffered, so the bar
                // stops moving when paused.
                if (VideoView.STATE_PLAYING == playState || VideoView.STATE_BUFFERED == playState) {
                    mController.startProgress()
                } else {
                    mController.stopProgress()
                }
                when (playState) {
                    VideoView.STATE_IDLE -> {
                        thumb.visibility = View.VISIBLE
                    }

                    // Shows the playing icon, then clears it 100 ms later, so it appears as a
                    // short flash. The paused icon stays until playback resumes.
                    VideoView.STATE_PLAYING -> {
                        thumb.visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_isplay)
                            .setImageResource(R.drawable.icon_playing)
                        val handler = Handler()
                        handler.postDelayed({
                            view?.findViewById<ImageView>(R.id.iv_isplay)
                                ?.setImageResource(0)
                        }, 100)
                    }

                    VideoView.STATE_PAUSED -> {
                        requireView().findViewById<ImageView>(R.id.iv_isplay)
                            .setImageResource(R.drawable.icon_stop)

                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })

        player.setVideoController(mController)
    }

    /**
     * Keeps four pages on each side of the current one, so startPlay can find the target page
     * among the pager's children.
     */
    private fun initViewPager() {
        mPreloadManager = PreloadManager.getInstance(requireContext())
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).offscreenPageLimit = 4

        // 可以更新外层传入的数据
        val extras = requireActivity().intent.getParcelableArrayListExtra<ArticleItem>(
            Intent.ACTION_ATTACH_DATA
        )
        // Articles passed in the activity intent under ACTION_ATTACH_DATA replace the list. This
        // lets the feed open with items already loaded.
        if (extras != null) {
            items.clear()
            items.addAll(extras)
        }
        // A non-zero limit counts videos beyond those passed in. For example, a limit of 10 with 3
        // extras becomes 13.
        if (limitVideoCount != 0) limitVideoCount += items.size
        adapter = TiktokAdapter(requireContext(), items)

        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).adapter = adapter
        // 拖动边缘的回弹消除
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager)
            .overScrollMode = View.OVER_SCROLL_NEVER
        // 默认初始位置
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).currentItem = mCurPos

        // 默认自动播放
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).post { startPlay(mCurPos) }

        // mCurItem records the page shown when a drag begins. A scroll report for a lower position
        // marks the swipe as reverse, and that direction is passed to the preloader.
        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mCurItem = 0
            private var mIsReverseScroll = false
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                mIsReverseScroll = position < mCurItem
            }

            // Selecting the page that already plays does nothing. Pull-to-refresh is enabled only
            // on the first page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == mCurPos) {
                    return
                }
                startPlay(position)
                requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout)
                    .setEnableRefresh(position == 0)
                Log.e(TAG, "onPageSelected")
            }

            // Preloading pauses while the pager drags or settles and resumes once it is idle,
            // around mCurPos in the recorded direction.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                Log.e(TAG, "onPageScrollStateChanged $state")
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem =
                        requireView().findViewById<VerticalViewPager>(R.id.mViewPager).currentItem
                }
                //滑动时暂停预加载
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * Fills the overlay for items[mCurPos] and records the article as read and visited. From the
     * second-to-last item on, it asks for the next page; with 15 items, positions 13 and 14
     * trigger it.
     */
    private fun setVideoInfo() {
        if (mCurPos >= items.size) return
        if (mCurPos >= items.size - 2)   // 倒数第2项 马上要滑到最后一项时，开始预加载下一页
        {
            preloadNextPageData()
        }

        // Clears progress and time text until the new video reports its duration.
        view?.findViewById<SeekBarX>(R.id.seekbar)?.max = 0
        view?.findViewById<SeekBarX>(R.id.seekbar)?.progress = 0
        view?.findViewById<TextView>(R.id.videoDuration)?.setText("00:00/00:00")
        articleItem = items[mCurPos]
        // The handle comes from the spider's user name when there is one, and from the article's
        // author otherwise.
        if (articleItem.spider == null)
            requireView().findViewById<TextView>(R.id.titleText)
                .setText("@" + articleItem.Author)
        else
            requireView().findViewById<TextView>(R.id.titleText)
                .setText("@" + articleItem.spider.userName)
        requireView().findViewById<TextView>(R.id.summary).setText(articleItem.title)
        // Registered again for each article, so a tap uses the current article's tags.
        // TopicActivity receives all tags plus the tapped position.
        topicAdapter.setOnItemClickListener { adapter1, view, position ->
            val tags: Collection<String>? = articleItem.Tag
            if (tags?.isNotEmpty() != true) return@setOnItemClickListener
            val intent = Intent(requireContext(), TopicActivity::class.java)
            val bundle = Bundle()
            bundle.putStringArrayList("tag", articleItem.Tag)
            intent.putExtra("position", position)
            intent.putExtra("topic", bundle)
            startActivity(intent)
        }
        // One unselected TopicData per tag. An article with no tags clears the list.
        val list: MutableList<TopicData> = arrayListOf()
        if (articleItem.Tag?.isNotEmpty() == true) {
            for (s in articleItem.Tag) {
                val data = TopicData()
                data.tag = s
                data.isSelected = false
                list.add(data)
            }
        }
        topicAdapter.setNewData(list)
        // Reports a read of this article's id.
        readStatusInvoker.readStatistics(articleItem.id.toString(), 1, 0)
        // Hands the like image, the count view and the current article to the like helpers.
        NewsLikePresenter.initLikes(
            newsLikePresenter!!.addLikeDataInvoke,
            view?.findViewById<View>(R.id.likeImage),
            view?.findViewById<TextView>(R.id.likeCount),
            articleItem,
            requireContext(),
            1
        )

        LikeRefreshUtils.getLikeStatus(
            requireContext(),
            articleItem.id, newsLikePresenter!!, 1,
            null,
            requireView().findViewById<ImageView>(R.id.likeImage)
        )

        requireView().findViewById<TextView>(R.id.likeCount).visibility = View.VISIBLE
        // Zero or negative counts show placeholder words instead of numbers.
        if (articleItem.supportCount <= 0) {
            requireView().findViewById<TextView>(R.id.likeCount).setText("赞")
        } else {
            requireView().findViewById<TextView>(R.id.likeCount)
                .setText(articleItem.supportCount.toString())
        }
        if (articleItem.commentCount <= 0) {
            requireView().findViewById<TextView>(R.id.commentCount).setText("评论")
        } else {
            requireView().findViewById<TextView>(R.id.commentCount)
                .setText(articleItem.commentCount.toString())
        }

        // Adds the article to the local history.
        NewsItemClickUtils.addHistory(requireContext(), articleItem)
    }

    /**
     * 释放掉VideoView，然后重新加入到对应位置的视图中
     *
     * @param position
     */
    private fun startPlay(position: Int) {
        // Only pages the pager currently holds as children can take the player. If no child's
        // ViewHolder has the target position, nothing happens. Every child's tag must be a
        // TiktokAdapter.ViewHolder.
        if (view?.findViewById<VerticalViewPager>(R.id.mViewPager) == null)
            return
        val count =
            requireView().findViewById<VerticalViewPager>(R.id.mViewPager).childCount
        for (i in 0 until count) {
            val itemView =
                requireView().findViewById<VerticalViewPager>(R.id.mViewPager).getChildAt(i)
            val viewHolder = itemView.tag as TiktokAdapter.ViewHolder
            if (viewHolder.mPosition == position) {
                // The old video is released and detached before the new URL is resolved, so it
                // stops at once.
                player.release()
                removeViewFormParent(player)
                val articleItem = items[position]
                // The URL arrives through a callback. The thumb, mCurPos and the overlay change
                // only then, and setVideoInfo runs only if the position actually changed.
                TikTokUtils.optVideoInfo(requireContext(), articleItem,
                    object : UrlCallBack {
                        override fun onFinalUrl(url: String) {
                            thumb = viewHolder.mThumb
                            // The preload manager maps the resolved URL to the one that is
                            // actually played.
                            val playUrl = mPreloadManager.getPlayUrl(url)
                            L.i("startPlay: position: $position  url: $playUrl")
                            player.setUrl(playUrl)
                            mController.addControlComponent(
                                viewHolder.mTikTokView,
                                true
                            )
                            // Inserted at child index 1, so it draws above the container's first
                            // child and below any later ones.
                            viewHolder.mPlayerContainer.addView(player, 1)
                            val layoutParams = player.layoutParams

                            layoutParams?.let {
                                (layoutParams as FrameLayout.LayoutParams).apply {
                                    // Keeps zero size until onVideoSize sets full width and
                                    // content height.
                                    height = 0
                                    width = 0
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                                player.layoutParams = layoutParams
                            }
                            player.start()
                            val changed = mCurPos != position
                            mCurPos = position
                            if (changed) setVideoInfo()
                        }
                    })
                break
            }
        }
    }

    /**
     * Detaches the view only from a FrameLayout parent. Any other parent is left as it is.
     */
    private fun removeViewFormParent(v: View?) {
        if (v == null) {
            return
        }
        val parent = v.parent
        if (parent is FrameLayout) {
            parent.removeView(v)
        }
    }

    /**
     * Maps 0 to loading, 1 to no content and 2 to poor network. Any other value shows no content.
     * Every state disables the action controls.
     */
    private fun showState(type: Int) {
        var showType = TYPE_NO_CONTENT
        when (type) {
            0 -> {
                //正在加载
                showType = TYPE_LOADING
            }
            1 -> {
                //无内容
                showType = TYPE_NO_CONTENT
            }
            2 -> {
                //网络不给力
                showType = TYPE_NET_NOT_GIVE_FORCE
            }
        }
        showStateView(showType, false)

        enableClick(false)
    }

    /**
     * Hides the state view and enables the like, comment and share controls again.
     */
    private fun closeState() {
        closeStateView()

        enableClick(true)
    }

    private fun enableClick(enable: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.likeLayout).isEnabled = enable
        requireView().findViewById<ImageView>(R.id.likeImage).isEnabled = enable
        requireView().findViewById<LinearLayout>(R.id.commentLayout).isEnabled = enable
        requireView().findViewById<ImageView>(R.id.comment).isEnabled = enable
        requireView().findViewById<LinearLayout>(R.id.shareLayout).isEnabled = enable
    }

    /**
     * 预加载下一页数据
     */
    private fun preloadNextPageData() {
        // Advances pageIndex before requesting. fault rolls it back if the request fails.
        if (!haveMore) {
            return
        }
        Log.w(TAG, "预加载下一页数据")
        pageIndex += 1
        Log.e("catalogId preload", catalogId.toString())
        getArticleListById(catalogId, pageIndex, pageSize)
    }


    /**
     * Always stops the refresh spinner and clears the state view first. A response whose state is
     * false shows its message and the network state without touching items.
     */
    override fun success(data: ArticleListData?) {
        requireView().findViewById<XSmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        closeState()
        if (data != null && !data.state) {
            Toast.makeText(
                requireActivity(),
                data.message,
                Toast.LENGTH_SHORT
            ).show()
            showState(2)
            return
        }

        // An empty or missing list ends paging, and shows the no-content state only when nothing is
        // loaded.
        if (data?.articleList.isNullOrEmpty()) {
            haveMore = false
            if (items.isEmpty()) showState(1)
            return
        }

        // A null response or a missing more flag ends paging.
        haveMore = data?.more ?: false
        if (!haveMore) {
            Log.w(TAG, "没有更多数据了")
        }

        // Drops new articles that items.contains already finds, so overlapping pages do not repeat
        // videos. This relies on ArticleItem's equals.
        val articleList = mutableListOf<ArticleItem>()
        data?.articleList?.let { articleList.addAll(it) }
        val it = articleList.iterator()
        while (it.hasNext()) {
            if (items.contains(it.next())) {
                it.remove()
            }
        }
        // Without a limit, everything is appended. With a limit of 20 and 12 items, needCount is
        // 8, which is at most 15, so only the first 8 new articles are added. Once items reach the
        // limit, nothing is appended and the adapter is not notified.
        if (limitVideoCount == 0) {
            items.addAll(articleList)
        } else {
            val needCount = limitVideoCount - items.size
            if (needCount <= 0) return
            if (needCount <= pageSize) {
                if (articleList.size > needCount) {
                    items.addAll(articleList.subList(0, needCount))
                } else {
                    items.addAll(articleList)
                }
            } else {
                items.addAll(articleList)
            }

        }
        adapter.notifyDataSetChanged()
        // On page 1, plays from index 0 when the tab is chosen, then refreshes the overlay.
        if (pageIndex == 1 && items.isNotEmpty()) {
            if (chosen) startPlay(0)
            articleItem = items[0]
            setVideoInfo()
        }
        Log.w(TAG, "添加刷新数据")
    }

    /**
     * Undoes the increment made by preloadNextPageData, so the same page is requested next time.
     * Page 1 stays 1.
     */
    override fun fault(data: Any?) {
        if (pageIndex > 1) pageIndex--
        showState(2)
    }

    /**
     * Only shows the value it receives in a toast.
     */
    override fun updateLikesNum(value: Int) {
        Toast.makeText(requireActivity(), "更新数量: $value", Toast.LENGTH_SHORT).show()
    }

    /**
     * Works out the new count from the text on screen, where the placeholder word means 0, and
     * from the image's selected state before this toggle. Selected means the like was removed, so
     * 5 becomes 4 and 1 becomes the placeholder; unselected means a like was added, so 4 becomes
     * 5. A null or failed result goes to updateLikesFault and changes nothing.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver?) {
        val item: ArticleItem = items.get(mCurPos)
        val formerCount: Long
        val i: Long
        // If the count text is not a number, toLong throws before anything changes, and the catch
        // leaves the views and the item as they were.
        try {
            formerCount =
                if (view?.findViewById<TextView>(R.id.likeCount)?.text.toString() == "赞") {
                0
            } else {
                view?.findViewById<TextView>(R.id.likeCount)?.text.toString().toLong()
            }
            i = if (requireView().findViewById<ImageView>(R.id.likeImage).isSelected) {
                if (data == null || !data.state) {
                    updateLikesFault(null)
                    return
                }
                if (formerCount - 1 <= 0) {
                    view?.findViewById<TextView>(R.id.likeCount)?.setText("赞")
                } else {
                    view?.findViewById<TextView>(R.id.likeCount)?.setText((formerCount - 1).toString())
                }
                Toast.makeText(
                    requireActivity(),
                    R.string.dianzan_fase,
                    Toast.LENGTH_SHORT
                ).show()
                view?.findViewById<ImageView>(R.id.likeImage)?.isSelected = false
                item.isSupport = 0
                formerCount - 1
            } else {
                if (data == null || !data.state) {
                    updateLikesFault(null)
                    return
                }
                view?.findViewById<TextView>(R.id.likeCount)?.setText((formerCount + 1).toString())
                Toast.makeText(
                    requireActivity(),
                    R.string.dianzan_true,
                    Toast.LENGTH_SHORT
                ).show()
                item.isSupport = 1
                // The add branch does not set the image's selected state itself; this call
                // receives the image and the updated item.
                LikeRefreshUtils.getLikeStatus(requireContext(), item, newsLikePresenter!!,
                    requireView().findViewById<ImageView>(R.id.likeImage)
                )
                formerCount + 1
            }
            // The new count goes back into items[mCurPos], and the like state is copied to the
            // presenter.
            val count: Long = i
            item.supportCount = count
            if (newsLikePresenter != null) {
                newsLikePresenter!!.isSupport = item.isSupport
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateLikesFault(data: Any?) {
        Toast.makeText(requireActivity(), "点赞失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends the page-start event with the current article's parameters.
     */
    override fun collectPageStart() {
        DataCollectRequest.onPageStartEvent(TAG, HQYDataCollectUtils.buildDataCollectParamsMap(articleItem))
    }

    /**
     * Sends the close event for whichever article was last on screen.
     */
    override fun collectPageDestroy() {
        DataCollectRequest.onPageCloseEvent(TAG, HQYDataCollectUtils.buildDataCollectParamsMap(articleItem))
    }

    /**
     * Registered in both onStart and onResume and removed in both onPause and onStop.
     */
    override fun collectPageBeat() {
        DataCollectRequest.registerPageBeat(iPageBeatDataProvider)
    }

    override fun stopCollectPageBeat() {
        DataCollectRequest.unRegisterPageBeat(iPageBeatDataProvider)
    }

    override fun onStart() {
        super.onStart()
        collectPageBeat()
    }

    /**
     * Checks isInitialized before touching the player, and resumes only when the tab is chosen and
     * allowed.
     */
    override fun onResume() {
        super.onResume()
        collectPageBeat()
        if (::player.isInitialized && chosen && allowed)
            player.resume()
    }

    /**
     * Stops the beat and pauses playback whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopCollectPageBeat()
        player.pause()
    }

    /**
     * Closes an open share panel when the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        stopCollectPageBeat()
        if (shareWrap.isShowing)
            shareWrap.dismiss()
    }

    /**
     * Clears the open article id, sends the close event, releases the player and tears down both
     * invokers.
     */
    override fun onDestroy() {
        ReadNewsObject.getInstance(requireContext()).openArticleId = 0
        super.onDestroy()
        collectPageDestroy()
        player.release()
        dataInvoker?.destory()
        newsDetailDataInvoker?.destory()
    }
}
