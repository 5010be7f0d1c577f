/*
 * Binds a component's JSON "element" array into a list of ArticleItem channels and shows it two
 * ways: as a vertical channel list that marks the playing item, and as a paged live list whose
 * pages hold MyJzvdStd players. Only the first setViewHolderData call does setup. It builds
 * mChannels, then the channel list, then the live list, and 100 ms later walks up the view tree to
 * find the SecondNav, HammerNavigateSub and HqyNavFragment around it. selectPos is the shared
 * state. Channel clicks, live page changes, program picks and pager page changes all read or move
 * it, then start the player at that index after a short delay. While attached, the holder
 * subscribes to EventBus and listens to the SecondNav ViewPager.
 */
package com.torvarex.project.shanshipin.listadpter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The holder is its own ViewPager.OnPageChangeListener so findLayerWrapper can add it to the
 * SecondNav pager it finds.
 */
@SuppressLint("NotifyDataSetChanged")
class Component29Holder(itemView: View) : BaseViewHolder(itemView),
    ViewPager.OnPageChangeListener {
    /**
     * Channel items parsed from the component and passed to both adapters through setNewData;
     * isPlayNow marks the selected one.
     */
    var mChannels: ArrayList<ArticleItem> = ArrayList()
    val liveRecyclerView: RecyclerView
    val layoutContent: LinearLayout
    val nameTv: TextView
    val programListTv: TextView
    val channelRecyclerView: RecyclerView
    val channelAdapter: ChannelAdapter29
    val liveAdapter: LiveAdapter29
    /**
     * Throttle timestamps: exitTime limits live page switches to one per 2000 ms, and exitTime2
     * limits the first-channel autoplay in setChanelAdaapter to one per 3000 ms.
     */
    var exitTime: Long = 0
    var exitTime2: Long = 0
    /**
     * Index of the playing channel in mChannels, or -1 when there are none; setChanelAdaapter sets
     * it to 0 when the list is non-empty.
     */
    var selectPos = -1
    /**
     * This holder's hashCode, fixed at init; it is sent to PopActivity, and programChanged only
     * acts on a ProgramClick carrying the same value.
     */
    val haseCode: Int
    /**
     * Set on the first bind only; the code checks it for null before reading orginDataObject or
     * widget.
     */
    var componentItem: ComponentItem? = null
    var navigateId = 0
    var liveImgUrl = ""
    var before_days = 0
    var next_days = 0
    /**
     * True until the first setViewHolderData call; later calls only re-register and post
     * OnVideoResume.
     */
    var isFirst = true
    var centerLayoutManager: CenterLayoutManager? = null
    /**
     * Set by a click on programListTv and cleared by the next OnVideoPause, which is then ignored
     * so playback continues.
     */
    var openProgramList = false
    var secondNav: SecondNav? = null
    var thirdNav: HammerNavigateSub? = null
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    /**
     * Guards findLayerWrapper so the parent walk runs once per holder.
     */
    var runFind = false
    var topLevelNav: HqyNavFragment? = null
    /**
     * Installs the paging layout manager and adapter for the players and loads the blurred
     * background; each selected page then switches the channel the same way a channel-list click
     * does.
     */
    private fun setLiveAdapter() {
        val liveLayoutManager = LiveLayoutManager(context)
        liveRecyclerView.layoutManager = liveLayoutManager
        // At this point liveImgUrl holds the value parsed in setViewHolderData; setBackGround
        // below reads it again from other_field.
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.navigateId = navigateId
        liveRecyclerView.adapter = liveAdapter
        liveAdapter.setNewData(mChannels)
        setBackGround()
        setRecycler()
        liveLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {}
            override fun onPageRelease(isNext: Boolean, position: Int) {}
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Selections within 2000 ms of the last handled one are dropped; for example, one
                // at t=1500 after one at t=0 leaves selectPos unchanged.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    // The old item is cleared before the new one is marked, so only one item has
                    // isPlayNow set.
                    val articleItem = mChannels[selectPos]
                    articleItem.isPlayNow = false
                    mChannels[position].isPlayNow = true
                    channelAdapter.notifyDataSetChanged()
                    selectPos = position
                    // Keeps the channel list in step by smooth-scrolling it to the same position
                    // as the live page.
                    centerLayoutManager?.smoothScrollToPosition(
                        channelRecyclerView,
                        RecyclerView.State(),
                        position
                    )
                    // The player is set up with its URL now and started 200 ms later; the map is
                    // read again at that moment.
                    val jzVideoPlayerStandard = liveAdapter.videoMap[position] as MyJzvdStd?
                    jzVideoPlayerStandard?.setUp(
                        liveAdapter.videoUrlMap[position], "", 0
                    )
                    itemView.postDelayed({
                        val videoView =
                            liveAdapter.videoMap[position] as MyJzvdStd?
                        videoView?.startVideo()
                    }, 200)
                    exitTime = System.currentTimeMillis()
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(context)
                    // Only when the widget is 999933 is the new position also posted to other
                    // modules through xxqhSwitch.
                    if (componentItem != null && componentItem!!.widget == 999933) xxqhSwitch(position)
                }
            }
        })
    }

    /**
     * Re-reads live_bitmap from other_field and loads it blurred at 300x300 as the background of
     * layoutContent; if the load fails, the default image drawable is used instead.
     */
    private fun setBackGround() {
        var devMoudleObject: JSONObject? = null
        if (componentItem != null && componentItem!!.orginDataObject != null) {
            devMoudleObject = componentItem!!.orginDataObject.optJSONObject("other_field")
        }
        if (devMoudleObject != null) {
            liveImgUrl = devMoudleObject.optString("live_bitmap")
        }
        val options =
            RequestOptions().transform(BlurTransformation(context)).placeholder(
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            ).override(300, 300)
        otherLoad(context, liveImgUrl, options,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    layoutContent.background =
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    layoutContent.background = resource
                    // Returning false lets Glide also deliver the resource to the target as usual.
                    return false
                }
            })
    }

    /**
     * Selects the first channel, binds the vertical channel list and its click handling, then
     * schedules autoplay of the first channel.
     */
    private fun setChanelAdaapter() {
        if (mChannels.size != 0) {
            selectPos = 0
        } else {
            selectPos = -1
        }
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(
            itemView.context, LinearLayoutManager.VERTICAL, false
        )
        channelRecyclerView.layoutManager = centerLayoutManager
        channelRecyclerView.adapter = channelAdapter
        channelAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectPos == position) return@setOnItemClickListener
            try {
                // Moves the live list straight to the clicked page; LiveLayoutManager refuses
                // horizontal scrolling, so pages change by position.
                liveRecyclerView.scrollToPosition(position)
                val articleItem_pre = mChannels[selectPos]
                articleItem_pre.isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                // Pauses the current player before selectPos moves. Unlike the page-selected path,
                // no setUp is done here, so the player at the new position starts 800 ms later
                // with the URL it already has.
                Jzvd.goOnPlayOnPause()
                selectPos = position
                itemView.postDelayed({
                    val videoView =
                        liveAdapter.videoMap[position] as MyJzvdStd?
                    videoView?.startVideo()
                }, 800)
                EventBus.getDefault().post(OnVideoPlayerPause())
                KillMusicUtils.stopAudioPlay(context)
                if (componentItem != null && componentItem!!.widget == 999933) xxqhSwitch(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A second call within 3000 ms skips autoplay. Otherwise, after 500 ms, if channel 0 is
        // selected and a URL is known, player 0 is set up and started 300 ms later, unless its
        // state is 1, 3 or 5.
        if (System.currentTimeMillis() - exitTime2 > 3000) {
            exitTime2 = System.currentTimeMillis()
            itemView.postDelayed({
                if (selectPos == 0) {
                    if (liveAdapter.videoUrlMap.size != 0) {
                        val jzVideoPlayerStandard =
                            liveAdapter.videoMap[selectPos] as MyJzvdStd?
                        jzVideoPlayerStandard?.setUp(
                            liveAdapter.videoUrlMap[selectPos], "", 0
                        )
                        itemView.postDelayed({
                            val videoView =
                                liveAdapter.videoMap[selectPos] as MyJzvdStd?
                            if (videoView != null && videoView.state != 1 && videoView.state != 3 && videoView.state != 5) {
                                videoView.startVideo()
                            }
                        }, 300)
                    }
                }
            }, 500)
        }
    }

    // 响应切换到其他模块事件
    private fun xxqhSwitch(position: Int) {
        // Reads the element at the same index as the channel and posts its id, show_default_news
        // and get_list_catalog_id (defaults "0", "1", "0") on the LiveEventBus channel named by
        // fragmentNavName.
        if (componentItem == null) return
        val jsonArray = componentItem!!.orginDataObject.optJSONArray("element")
        val `object` = jsonArray.optJSONObject(position)
        // optJSONObject gives null past the end of the array or for a non-object entry, and the
        // method stops there.
        if (`object` == null) return
        val id = `object`.optString("id", "0")
        val get_list_catalog_id = `object`.optString("get_list_catalog_id", "0")
        val show_default_news = `object`.optString("show_default_news", "1")
        val bus = LiveEventBus.get(componentItem!!.fragmentNavName, Cpt23SwitchData::class.java)
        bus.post(Cpt23SwitchData(id, show_default_news, get_list_catalog_id))
    }

    /**
     * Sends PopActivity the selected channel's vid, the before_days/next_days range from
     * other_field, the item itself, the name text and haseCode.
     */
    private fun openProgramList() {
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem", mChannels[selectPos])
        intent.putExtra("channelName", nameTv.text.toString())
        intent.putExtra("hashCode", haseCode)
        itemView.context.startActivity(intent)
    }

    /**
     * Called from setLiveAdapter during the first bind.
     */
    fun setRecycler() {
        liveRecyclerView.addOnScrollListener(Component29ScrollListener())
    }

    /**
     * The isRegistered check matters because this runs at init, on every attach and on each later
     * bind, and EventBus rejects a second registration.
     */
    private fun registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // 向上遍历父视图，查找所在的各级导航
    fun findLayerWrapper() {
        // setViewHolderData schedules this 100 ms after the first bind; the flag keeps it from
        // running again.
        if (runFind) {
            return
        }
        runFind = true
        // Climbs parents until it reaches a null parent or the activity's decor view, reading nav
        // objects stored as view tags. Each later match overwrites secondNav and thirdNav, so the
        // outermost wins, while topLevelNav keeps the first (innermost) one.
        val context = ViewUtils.searchTintContextHostActivity(itemView.context)
        var superView = itemView.parent
        while (null != superView && superView != context.window.decorView) {
            val view = superView as View
            if (view.getTag(R.id.secondNavTag) != null) {
                secondNav = view.getTag(R.id.secondNavTag) as SecondNav?
                secondNAvRootView = secondNav?.view
                // Pager page changes now reach onPageSelected, which plays or pauses this holder.
                secondNav?.viewPager?.addOnPageChangeListener(this)
                secondNav?.isContainsShanshiping = true
            }
            if (view.getTag(R.id.thirdNavTag) != null) {
                thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                thirdNavRootView = thirdNav?.view
            }
            if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment?
            }
            superView = view.parent
        }
    }

    /**
     * The first call parses the component and builds both lists. Later calls re-register and post
     * OnVideoResume, which this holder's own onVideoResume also receives.
     */
    fun setViewHolderData(componentItem: ComponentItem) {
        if (isFirst) {
            isFirst = false
            this.componentItem = componentItem
            navigateId = componentItem.navigate_id
            try {
                val jsonObject = componentItem.orginDataObject
                val jsonArray = jsonObject.optJSONArray("element")
                // Non-object entries are skipped, so an mChannels index matches an element index
                // only when every entry is an object.
                if (jsonArray != null) {
                    var i = 0
                    while (i < jsonArray.length()) {
                        val childObject = jsonArray.optJSONObject(i)
                        if (childObject != null) {
                            val articleItem = ArticleItem.parse(childObject)
                            mChannels.add(articleItem)
                        }
                        i++
                    }
                }
                programListTv.visibility = View.GONE
                val devMoudleObject = jsonObject.optJSONObject("other_field")
                if (devMoudleObject != null) {
                    liveImgUrl = devMoudleObject.optString("live_bitmap")
                    // optInt gives 0 when the key is missing.
                    before_days = devMoudleObject.optInt("before_days")
                    next_days = devMoudleObject.optInt("next_days")
                    if (devMoudleObject.optInt("is_playbill", 0) == 1) {
                        programListTv.visibility = View.VISIBLE
                    } else {
                        programListTv.visibility = View.GONE
                    }
                }
                // 名称和节目单始终隐藏
                nameTv.visibility = View.GONE
                programListTv.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Order matters: setChanelAdaapter sets selectPos before setLiveAdapter installs the
            // page listener that reads it.
            setChanelAdaapter()
            setLiveAdapter()
            itemView.postDelayed({ findLayerWrapper() }, 100)
        } else {
            registerBus()
            EventBus.getDefault().post(OnVideoResume())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {
        // Events for other holders are ignored. Otherwise the new URL is stored at selectPos so
        // later replays use it. Other players and audio are stopped at 200 ms, and the player is
        // started at 400 ms.
        if (haseCode != programClick.hashCode) return
        liveAdapter.videoUrlMap[selectPos] = programClick.url
        val jzVideoPlayerStandard = liveAdapter.videoMap[selectPos] as MyJzvdStd?
        jzVideoPlayerStandard?.setUp(
            programClick.url, "", 0
        )
        itemView.postDelayed({
            itemView.postDelayed({
                val videoView =
                    liveAdapter.videoMap[selectPos] as MyJzvdStd?
                videoView?.startVideo()
            }, 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(context)
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        // The first pause after the program-list click is swallowed and clears the flag; later
        // pauses stop playback when a channel is selected.
        if (openProgramList) {
            openProgramList = false
            return
        }
        if (selectPos != -1) {
            Jzvd.goOnPlayOnPause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoResume: OnVideoResume) {
        // Replays the pager's current page through onPageSelected, which restarts play only if
        // that page is the one holding topLevelNav.
        if (selectPos != -1) {
            val secordNav = secondNav
            if (secordNav !== null) {
                val viewPager = secordNav.viewPager
                if (null != viewPager) {
                    onPageSelected(viewPager.currentItem)
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Plays when the selected page is the one holding topLevelNav, and pauses otherwise. For a
     * list [A, topLevelNav, C], position 1 schedules playback, while 0 or 2 falls through to
     * goOnPlayOnPause. A missing topLevelNav or an adapter that is not a
     * CatalogContentFragmentAdapter also ends in a pause.
     */
    override fun onPageSelected(position: Int) {
        val secordNav = secondNav
        if (secordNav === null) return
        val gohzNav = topLevelNav
        if (gohzNav != null) {
            val contentAdapter = secordNav.contentFragmentAdapter
            if (contentAdapter !== null) {
                if (contentAdapter is CatalogContentFragmentAdapter) {
                    contentAdapter.list?.let {
                        val firstNavPosition = it.indexOf(gohzNav);
                        if (position == firstNavPosition) {
                            val navView = secordNav.view ?: return
                            navView.postDelayed(Runnable {
                                // Stops when fewer players are bound than selectPos needs, or when
                                // the current player's state is 5, so it is not set up again.
                                if (liveAdapter.videoMap.size <= selectPos) {
                                    return@Runnable
                                }
                                val video = liveAdapter.videoMap.get(selectPos) as MyJzvdStd?
                                if (video != null && video.state == 5) {
                                    return@Runnable
                                }
                                val jzVideoPlayerStandard =
                                    liveAdapter.videoMap[selectPos] as MyJzvdStd?
                                jzVideoPlayerStandard?.setUp(
                                    liveAdapter.videoUrlMap[selectPos], "", 0
                                )
                                itemView.postDelayed({
                                    val videoView =
                                        liveAdapter.videoMap[selectPos] as MyJzvdStd?
                                    videoView?.startVideo()
                                }, 200)
                                EventBus.getDefault().post(OnVideoPlayerPause())
                            }, 100)
                            return
                        }
                    }
                }
            }
        }
        try {
            Jzvd.goOnPlayOnPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Views, adapters and haseCode are resolved once per holder, so haseCode stays the same across
     * rebinds.
     */
    init {
        liveRecyclerView = itemView.findViewById(R.id.recycler_live)
        layoutContent = itemView.findViewById(R.id.layout_content)
        nameTv = itemView.findViewById(R.id.text_name)
        programListTv = itemView.findViewById(R.id.text_program_list)
        channelRecyclerView = itemView.findViewById(R.id.recycler_channel)
        channelAdapter = ChannelAdapter29(R.layout.item_channel_29)
        liveAdapter = LiveAdapter29(R.layout.item_live_shanshipin29)
        haseCode = hashCode()
        // Registered when the holder is created and while its view is attached. The subscribers
        // run on the main thread.
        registerBus()
        // On attach, the pager listener is removed before it is added, so a reattach never leaves
        // two copies; on detach, both the EventBus subscription and the pager listener are
        // dropped.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                registerBus()
                secondNav?.viewPager?.let {
                    it.removeOnPageChangeListener(this@Component29Holder)
                    it.addOnPageChangeListener(this@Component29Holder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@Component29Holder)) {
                    EventBus.getDefault().unregister(this@Component29Holder)
                }
                secondNav?.viewPager?.removeOnPageChangeListener(this@Component29Holder)
            }
        })
        programListTv.setOnClickListener {
            // The flag is set before launching so the next onVideoPause is ignored.
            openProgramList = true;
            openProgramList()
        }
    }
}
