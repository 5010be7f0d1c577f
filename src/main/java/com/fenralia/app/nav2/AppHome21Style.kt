/*
 * Builds a home screen from the navigation entries in the server config. Each entry becomes a
 * ModuleItem and a bottom tab, and the entry flagged is_home becomes the starting tab. A type tag
 * stored on each tab view decides whether the tab launches a screen on touch or switches pages
 * when checked. init registers a callback with SdkInteractiveParam, through which other code can
 * ask this activity for the logged-in user, a share or the SMS login screen. Selecting a tab and
 * choosing the home tab both restyle the bottom bar through changeSelectedNavBg, while
 * second-floor header moves hide or restore that bar.
 */
package com.fenralia.app.nav2

import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.home.HomeActivityBase
import com.fenralia.app.appfactory.activity.sign.LoginBySMSActivity
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2
import com.fenralia.app.appfactory.view.ICustomRadioButton
import com.fenralia.app.asr.VoiceHelper
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils
import com.fenralia.app.fbnavsk.AppStyle21SecondFloorPullListener
import com.fenralia.app.fbnavsk.setFloorPullListener
import com.fenralia.app.model.ModuleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.share.SocialShareControl
import com.fenralia.app.share.SocialShareInfo
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.politics.activity.NeedToAskingPoliticsActivity
import com.politics.activity.PoliticsObjectListActivity
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.umeng.socialize.bean.SHARE_MEDIA

import common.callback.SdkInteractiveParam
import common.callback.SdkParamCallBack
import common.model.ShareInfo
import common.model.ThirdUserInfo

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the home activity, as a receiver of LBS city choices and as the pull listener for the
 * second-floor refresh header.
 */
class AppHome21Style : HomeActivityBase(), LBSChooseListener.LBSCityChoosed, NavigateHomeEvent, AppStyle21SecondFloorPullListener {

    /**
     * Position in the config's navigates list of the home entry; it stays 0 when no entry has
     * is_home == 1.
     */
    var homeIndex: Int = 0

    override fun startTwoLevel(topLayerRefreshLayout: XSmartRefreshLayout) {
        // The hide height is the tab bar dimension plus the layout's measured height; for example,
        // a 50px bar with a 1800px layout gives 1850.
        topLayerRefreshLayout.whenHideNavHeight = resources.getDimensionPixelOffset(R.dimen.home_table_btn_height) + topLayerRefreshLayout.measuredHeight
    }

    override fun init() {
        super.init()
        // 共享接口参数
        SdkInteractiveParam
            .getInstance()
            .setSdkCallBack(object : SdkParamCallBack {
                // Fills the user fields only while logged in; otherwise an empty ThirdUserInfo is
                // returned, so callers never receive null.
                override fun setThirdUserInfo(): ThirdUserInfo {
                    val userInfo = UserInfo.getUserInfo(this@AppHome21Style)
                    if (userInfo.isLogin) {
                        val swVideoUserInfo = ThirdUserInfo()
                        swVideoUserInfo.userId = userInfo.userid
                        swVideoUserInfo.headImageUrl = userInfo.avatar
                        swVideoUserInfo.nickName = userInfo.nickname
                        swVideoUserInfo.phoneNum = userInfo.mobile
                        return swVideoUserInfo
                    }
                    return ThirdUserInfo()
                }

                override fun shared(shareInfo: ShareInfo) {
                    val shareInfo1 = SocialShareInfo(
                        shareInfo.shareUrl,
                        shareInfo.shareTitle,
                        shareInfo.shareBrief,
                        shareInfo.shareImage
                    )
                    // Platform names are matched after uppercasing, so "wx" and "Wx" both map to
                    // WEIXIN; any name outside WX, CIRCLE and QQ gives a null platform to
                    // SocialShareControl.share.
                    val map = mutableMapOf<String, SHARE_MEDIA>().apply {
                        this["WX"] = SHARE_MEDIA.WEIXIN
                        this["CIRCLE"] = SHARE_MEDIA.WEIXIN_CIRCLE
                        this["QQ"] = SHARE_MEDIA.QQ
                    }
                    SocialShareControl.share(
                        this@AppHome21Style,
                        map[shareInfo.platform.uppercase()],
                        shareInfo1
                    )
                }

                override fun toLogin() {
                    // Opens the SMS login screen with no extras, leaving the result to that
                    // screen.
                    val intent = Intent(this@AppHome21Style, LoginBySMSActivity::class.java)
                    startActivity(intent)
                }
            })
    }

    override fun onHeaderMove(
        topLayerRefreshLayout: XSmartRefreshLayout,
        header: RefreshHeader,
        dragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ) {
        // Hides the divider, hinderView and tab container only after the two-level release once
        // the drag passes a third of maxDragHeight (integer division, so a max of 900 means offset
        // above 300). The TwoLevelFinish state shows them again, and every other state leaves them
        // as they are.
        if (topLayerRefreshLayout.state == RefreshState.TwoLevelReleased && offset > maxDragHeight / 3) {
            homeBottomDivider.visibility = View.GONE
            hinderView.visibility = View.GONE
            homeTableContainer.visibility = View.GONE
        } else if (topLayerRefreshLayout.state == RefreshState.TwoLevelFinish) {
            homeBottomDivider.visibility = View.VISIBLE
            hinderView.visibility = View.VISIBLE
            homeTableContainer.visibility = View.VISIBLE
        }
    }

    override fun chooseHomePage() {
        var i = 0
        // Each match overwrites i, so when several entries have is_home == 1 the last one wins.
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates.forEachIndexed { index, navigate ->
            if (navigate.is_home == 1) {
                i = index
            }
        }
        homeIndex = i
        changeSelectedNavBg(homeIndex)
        // Assumes the group child at homeIndex implements Checkable; checks it only if it is still
        // unchecked.
        val checkable = homeTableGuideGroup.getChildAt(homeIndex) as Checkable
        if (!checkable.isChecked) checkable.isChecked = true
    }

    override fun initDefaultStyle() {
        // Builds one ModuleItem per navigate entry before any tab views or fragments are created.
        window.decorView.fitsSystemWindows = getFitSystemWindow()
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates.forEachIndexed { index, navigate ->
            var icon: String? = null
            var checked_icon: String? = null
            var roll_icon: String? = null
            // The first icon serves as both the normal and the roll icon, and the second as the
            // checked icon. With a single icon, checked_icon stays null; with no icons, all three
            // stay null.
            if (navigate.icon.size > 0) {
                icon = navigate.icon[0]
                roll_icon = icon
                if (navigate.icon.size > 1) {
                    checked_icon = navigate.icon[1]
                }
            }

            // checked_icon is passed in both the third and the fifth argument positions.
            var moduleItem = ModuleItem(
                navigate.name,
                icon,
                checked_icon,
                roll_icon,
                checked_icon,
                navigate.category,
                navigate.isBigIco
            )
            moduleItem.navigate = navigate
            // Marks the activity intent as having a home entry and stores its index. indexOf
            // returns the first equal entry, which can differ from chooseHomePage's last-match
            // rule.
            if (moduleItem.navigate.is_home == 1) {
                intent.putExtra("HOME_ARGS_2RD", true)
                homeIndex = AppFactoryGlobalConfig
                    .getAppServerConfigInfo(this)
                    .navigates
                    .indexOf(navigate)
                intent.putExtra("HOME_ARGS_BENXI_NAV_INDEX", homeIndex)
            }
            moduleItems.add(moduleItem)
        }

        // Runs only after moduleItems holds an item for every navigate entry.
        loadTabels()

        initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).navigates)

        LBSChooseListener.getInstance().addLBSChoosedListener(this)
        // Skips restyling when the config yields no navigate entries.
        if (moduleItems.size > 0) {
            changeSelectedNavBg(homeIndex)
        }
    }

    override fun setRadionBtnListener(radioButtonX: View?, index: Int) {
        radioButtonX?.apply {
            // The return exits setRadionBtnListener itself, because apply is inline. An
            // out-of-range index therefore wires nothing and also skips setFloorPullListener,
            // whereas a null view still reaches it.
            if (index >= AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style).navigates.size)
                return
            val navigate =
                AppFactoryGlobalConfig.getAppServerConfigInfo(this@AppHome21Style).navigates[index]
            // The cast requires the tag to be a String. The values "31", "40", "43" and "44" get
            // touch handlers that launch a screen; every other value gets checked-state handling.
            val typeTag = getTag(R.id.tag_radio_ModuleItem_type) as String
            when {
                "31" == typeTag -> {
                    // Clears isSelected on every touch event and acts only on ACTION_UP. Returning
                    // true consumes all events, so the view never becomes checked through a normal
                    // click.
                    setOnTouchListener { _, event ->
                        isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                startActivity(Intent(this@AppHome21Style, BaoLiaoActivity::class.java).apply {
                                    try {
                                        // A failed lookup of the title is only printed, so the
                                        // report screen still opens with the catalogId extra.
                                        putExtra("title", moduleItems?.get(index)?.name)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    putExtra(
                                        "catalogId",
                                        AppFactoryGlobalConfig
                                            .getAppServerConfigInfo(this@AppHome21Style).navigates[index].id
                                    )
                                })
                            }
                            else -> {
                            }
                        }
                        true
                    }
                }

                "40" == typeTag -> {
                    setOnTouchListener { _, event ->
                        isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                NeedToAskingPoliticsActivity.startActivity(
                                    this@AppHome21Style,
                                    navigate.name,
                                    navigate.name,
                                    navigate.id,
                                    true,
                                    AppModuleUtils.getNavigateArgs(navigate)
                                )
                            }
                            else -> {
                            }
                        }
                        true
                    }
                }

                "43" == typeTag -> {
                    setOnTouchListener { _, event ->
                        isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                // When is_select_politics_spider is 1, the user first picks a
                                // politics object; otherwise the asking screen opens with a null
                                // object.
                                if (navigate.is_select_politics_spider == 1) {
                                    // 选择对象
                                    val nav = AppModuleUtils.getNavigateArgs(navigate)
                                    PoliticsObjectListActivity.startChoosePoliticsObject(
                                        this@AppHome21Style,
                                        nav,
                                        true
                                    )
                                } else {
                                    NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(
                                        this@AppHome21Style,
                                        null,
                                        AppModuleUtils.getNavigateArgs(navigate)
                                    )
                                }
                            }
                            else -> {
                            }
                        }
                        true
                    }
                }

                "44" == typeTag -> {
                    setOnTouchListener { v: View?, event: MotionEvent ->
                        isSelected = false
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                /** 打开语音助手 */
                                val intent = Intent(this@AppHome21Style, VoiceHelper::class.java).apply {
                                    // Passes the tab's normal icon URL under the
                                    // ACTION_ATTACH_DATA key.
                                    putExtra(Intent.ACTION_ATTACH_DATA, moduleItems[index].imgNormalUrl)
                                }
                                startActivity(intent)
                            }
                        }
                        true
                    }
                }

                else -> {
                    /**
                     * 滚动 和 点击 相关事件监听
                     */
                    val listener = ScrollRangeChangeListener(radioButtonX) as IScrollerRangeChangeListener
                    // Only ICustomRadioButton views get check handling; plain views of other types
                    // are left without listeners.
                    if (this is ICustomRadioButton) {
                        // A tab that is already checked when wired still gets its back-to-top
                        // scroll, which is posted so it runs after the current layout work.
                        if ((this as ICustomRadioButton).isChecked && moduleItems[index].navigate.is_back_top) {
                            post {
                                initBottomNavScroll(radioButtonX, index, listener)
                            }
                        }
                        (this as ICustomRadioButton).setOnCheckedChangeListener { button: ICustomRadioButton?, isChecked: Boolean ->
                            if (isChecked) {
                                // On becoming checked, the tab closes any playing video, switches
                                // the page, restyles the bar and, when is_back_top is set, posts
                                // the back-to-top scroll setup.
                                MultiUtils.sendClosePlayerBrode(this@AppHome21Style)

                                onPageSelected(index)
                                changeSelectedNavBg(index)
                                if (moduleItems[index].navigate.is_back_top) {
                                    post {
                                        initBottomNavScroll(radioButtonX, index, listener)
                                    }
                                }
                            } else {
                                // Clearing the click listener on uncheck removes whatever
                                // initBottomNavScroll may have attached to the tab.
                                setOnClickListener(null)
                            }
                        }
                    }
                }
            }
        }
        // Registers this activity as the floor pull listener each time a tab is wired.
        setFloorPullListener(this)
    }

    /**
     * 改变选中的菜单背景
     */
    private fun changeSelectedNavBg(index: Int) {
        // An index past moduleItems is ignored; a null bottom_background leaves the current
        // styling unchanged.
        if (index >= moduleItems.size) return

        when (val bgg = moduleItems[index].navigate.bottom_background) {
            null -> {

            }
            else -> {
                // Type "1" means a solid color: the skin image is hidden, hinderView takes the
                // color and each HomeNavigateLinearV2 tab gets it as the circle title background.
                val equals = bgg.type == "1"
                if (equals) {
                    skinFooterImage.visibility = View.GONE
                    try {
                        // A color string that parseColor rejects is caught silently, so the skin
                        // image stays hidden while the old colors remain.
                        val color = Color.parseColor(bgg.color)
                        hinderView.setBackgroundColor(color)
                        val childCount = homeTableGuideGroup.childCount
                        (0..childCount).forEach { position ->
                            val child = homeTableGuideGroup.getChildAt(position)
                            if (child is HomeNavigateLinearV2) {
                                child.setCircleTitleBgColor(color, false)
                            }
                        }
                    } catch (e1: Exception) {
                    }

                } else {
                    // Any other type uses an image: the skin image is stretched with FIT_XY,
                    // hinderView is cleared and each HomeNavigateLinearV2 tab gets a white circle
                    // title background with the flag set to true.
                    skinFooterImage.run {
                        visibility = View.VISIBLE
                        scaleType = ImageView.ScaleType.FIT_XY
                        load(bgg.img)
                        hinderView.setBackgroundColor(0x0000)
                        val childCount = homeTableGuideGroup.childCount
                        (0..childCount).forEach { position ->
                            val child = homeTableGuideGroup.getChildAt(position)
                            if (child is HomeNavigateLinearV2) {
                                child.setCircleTitleBgColor(0xFFFFFFFF.toInt(), true)
                            }
                        }
                    }

                }
            }
        }
    }

    override fun lbsCityChoosed(catalogItem: CatalogItem, old: Fragment, sameId: Boolean) {
        // Hands the chosen city's catalog item, the old fragment and the sameId flag to the base
        // class's table update.
        updateTableFrameStyleLBSItem(catalogItem, old, sameId)
    }

    override fun onDestroy() {
        // Unregisters the listener added in initDefaultStyle, so the LBS singleton no longer holds
        // this activity.
        LBSChooseListener.getInstance().removeLBSChoosedListener(this)
        super.onDestroy()
    }

    override fun onPause() {
        // Posts OnVideoPause before the base pause runs; onResume mirrors this by posting
        // OnVideoResume.
        EventBus.getDefault().post(OnVideoPause())
        super.onPause()
    }

    override fun onResume() {
        EventBus.getDefault().post(OnVideoResume())
        super.onResume()
    }
}
