/*
 * Hosts a row of second-level tabs over a ViewPager of child content fragments for one navigate.
 * getArgs reads the catalog items and the navigate from the fragment arguments or the activity
 * intent. initOther then either fetches the child list through NavigateDataInvoker or calls
 * success directly. success prepends the parent column's own item, gogogo prepares the tab area,
 * and setTabLayoutData gives each item its own copy of the navigate. setCatalogItemContentList
 * then builds the pager adapter, and initIndicator builds the MagicIndicator navigator, whose
 * adapters read the shared title list mDataList. Refresh, scroll-to-top, chosen-state and
 * scroll-dispatch calls are forwarded to the fragment on the pager's current page.
 */
package com.fenralia.app.fbnavsk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.bean.OnPauseBaoliaoViedeoList
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.fenralia.app.centerStyle
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.adapter.IAdapterTitle
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.barrage.until.ScreenUtils
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.AppModuleUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.nav2.interfaces.ISecondFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity
import com.fenralia.app.newsmodule.fragment.navigate.IHammerNavigate4LBS
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker
import com.fenralia.app.newsmodule.utils.getIndicatorLineColor
import com.fenralia.app.newsmodule.utils.getTabLayoutStateColor
import com.fenralia.app.newsmodule.utils.getTableIndicatorGap
import com.fenralia.app.newsmodule.utils.getTableIndicatorScaleTextSize
import com.fenralia.app.newsmodule.utils.getTableIndicatorTextSize
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.enums.haveSecondNavigate
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.scroller.IListItemScroller
import com.fenralia.app.scroller.IListItemScrollerParent
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.scroller.IScrollerRangeChangeObserver
import com.fenralia.app.view.XSecondContainer
import com.fenralia.app.view.XViewPager
import com.fenralia.app.xnav.EditColumnViewX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * One object receives the child-list result, pager events, channel edits and selections from
 * EditColumnViewX, the expand-button click, toolbar refresh and top actions, and scroll-range
 * changes. The class is open, and subclasses can override setCatalogItemContentList and
 * onInterceptScroller.
 */
open class SecondNav : HqyNavFragment(), ISecondFragment, DataInvokeCallBack<NavigateListReciver>,
    ViewPager.OnPageChangeListener, EditColumnViewX.OnChangeListener, EditColumnViewX.OnChannelSelectLisener,
    View.OnClickListener, ToolBarActionF5OrTop, IListItemScrollerParent,
    IScrollerRangeChangeListener {

    /**
     * True when the arguments or the intent carry a boolean true under Intent.ACTION_INSERT. It
     * stops success from prepending the parent item when no fetched list arrives, and it stops
     * setTabLayoutData from cloning the navigate into each item.
     */
    var fromNavigateActivity = false
    var hadChooseZero = false

    companion object {
        /**
         * Key under which getArgs reads the catalog item list and onSaveInstanceState writes it
         * back.
         */
        const val Catatlogs = "catalogs"
    }
    /**
     * magic indicator
     */
    var mCatalogItemContainer: MagicIndicator? = null
    var viewPager: XViewPager? = null
    var mShowEdit: RelativeLayout? = null
    var expand_Btn: ImageView? = null
    private var tabLayoutStub: ViewStub? = null

    /**
     * Normal (first) and selected (second) tab text colors. setTableColor sets them, and the title
     * views, updateEditColor and refreshColor unwrap them with !!. setTableColor therefore has to
     * run before any tab view is built; setTabLayoutData does this as its first step.
     */
    var secondTabColors: Pair<Int?, Int?>? = null
    /**
     * Indicator line color for the non-rect styles. It stays -1 until setTableColor loads it from
     * the second-navigation settings.
     */
    var lineColor = -1
    /**
     * Items actually shown as tabs, which can be a prefix of the source list when navigate_num
     * truncates it. onChange replaces its contents, and the click that opens the channel editor
     * passes it to the editor.
     */
    protected var mShowMenuData: ArrayList<CatalogItem>? = null

    /**
     * 频道编辑view
     */
    var mEditColumnView: EditColumnViewX? = null
    /**
     * Copied from second_navigate.style in initIndicator. Value 3 switches both title adapters to
     * image tabs that use each item's second_icon_info. Value 2 is tested separately on the
     * navigate itself.
     */
    var style = 1

    /**
     * 二级栏目数据
     */
    var navigateItems: MutableList<CatalogItem>? = null
    /**
     * Read from the "navigate" argument only when still null. initTableView passes its id to the
     * channel editor.
     */
    protected var mNavigate: Navigate? = null
    var navigateDatInvoker: NavigateDataInvoker? = null
    /**
     * Page chosen in the channel editor. setCatalogItemContentList resets it to 0 every time it
     * builds a new adapter.
     */
    var lastSelectIndex = -1
    /**
     * Titles the indicator adapters count and render. It must be assigned before the navigator
     * first asks getCount, which is why onChange assigns it before setCatalogItemContentList runs
     * initIndicator.
     */
    lateinit var mDataList:ArrayList<IAdapterTitle>
    var contentFragmentAdapter: CatalogContentFragmentAdapter? = null
    /**
     * When true, hiding this fragment posts OnVideoPause.
     */
    var isContainsShanshiping = false
    /**
     * Set by choosed and unChosoed. choosedIndexNavigate does nothing while it is false, so pages
     * are not told they are chosen while this fragment itself is not.
     */
    protected var isChoosed = false
    /**
     * Fragments handed to the pager adapter. setTabLayoutData fills it with one null placeholder
     * per item, and onChange fills it with created fragments.
     */
    internal var list = ArrayList<Fragment>()

    var isDefaultColor = true
    /**
     * Page shown first. -1 means not yet found. setTabLayoutData takes the first item whose
     * second_is_home is greater than 0, and setCatalogItemContentList falls back to 0. It is also
     * the key checked in cpt26Map when choosing title colors.
     */
    var secondHomeIndex = -1
    var isRectTabStyle = false
    /**
     * Page index to fragment. When an index has an entry, that page's tabs and indicator are drawn
     * white, and onPageSelected skips resetDefaultStyle for it.
     */
    var cpt26Map:HashMap<Int, Fragment> = HashMap()
    /**
     * lateinit. initIndicator creates it, so resetIndicatorPadding, updateChildItemFragment and
     * refreshColor must not run before the first initIndicator call.
     */
    lateinit var commonNavigator: CommonNavigator
    var lastColor:Int = 0
    /**
     * choosedIndexNavigate registers this listener with the chosen page only. Its flag is passed
     * on to this fragment's own scroller state.
     */
    override fun onScrollRangeChange(scrollFlag: Int) {
        setScrollerFlag(scrollFlag)
    }

    /**
     * When onInterceptScroller claims the event, handleScroller decides alone. Otherwise the
     * current page gets the event if it is an IListItemScroller, and the base class handles it
     * only when that page returns false, is not such a scroller, or the pager has no valid page.
     */
    override fun dispatchScroller(): Boolean {

        if (onInterceptScroller())
            return handleScroller()
        var res = false

        val mAdapter = contentFragmentAdapter

        // The count check and the currentItem < count check keep getItem within the adapter's
        // range.
        if (mAdapter != null && viewPager != null && mAdapter.count > 0 && viewPager!!.currentItem < mAdapter.count) {
            val currentFragment = mAdapter.getItem(viewPager!!.currentItem)
            if (currentFragment != null && currentFragment is IListItemScroller) {
                res = (currentFragment as IListItemScroller).dispatchScroller()
            }
        }
        return if (!res) super.dispatchScroller() else res
    }

    /**
     * Creates the invoker with this as the callback, so results arrive in success or fault. A
     * navigate with second navigation but no preloaded items fetches its child list by id.
     * Preloaded items, or a navigate without second navigation, go straight to success(null). With
     * a null navigate nothing is built here.
     */
    override fun initOther() {
        super.initOther()
        navigateDatInvoker = NavigateDataInvoker(this)
        val navigate = navigate
        navigate?.let {
            if (haveSecondNavigate(it)) {
                if (navigateItems != null && navigateItems!!.size > 0) {
                    success(null)
                } else {
                    navigateDatInvoker?.invokeChildNavigate(it.id, activity)
                }
            } else {
                success(null)
            }
        }
    }

    /**
     * While the channel editor is visible, any key closes and hides it and is consumed. Otherwise
     * the base class decides.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (mEditColumnView != null && mEditColumnView!!.visibility == View.VISIBLE) {
            mEditColumnView!!.close()
            mEditColumnView!!.visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The parent column's own item is inserted at index 0 so it is always the first tab. Its
     * sname, when not empty, replaces its title. NavigateActivity's catalogs already start with it.
     */
    override fun success(data: NavigateListReciver?) {
        // getNavigateArgs turns the parent navigate into its own CatalogItem. When it yields null,
        // nothing is prepended in either branch.
        val item = AppModuleUtils.getNavigateArgs(
            navigate as ICatalogNav?
        )
        item?.navigate = navigate
        // A fetched list replaces navigateItems entirely, for example [A, B] with parent P becomes
        // [P, A, B]. With no fetched list, which happens for success(null) and after fault, the
        // preloaded items get P prepended instead.
        val catalogs: MutableList<CatalogItem>? = data?.catalogs
        if (catalogs != null) {
            if (item != null) {
                if (!TextUtils.isEmpty(item.navigate.sname)) {
                    item.catname = item.navigate.sname
                }
                catalogs.add(0, item)
            }
            navigateItems = catalogs
        } else if (navigateItems != null && item != null && !fromNavigateActivity) {
            if (!TextUtils.isEmpty(item.navigate.sname)) {
                item.catname = item.navigate.sname
            }
            navigateItems?.add(0, item)
        }
        gogogo()
    }

    /**
     * If the navigate puts the second tabs on the toolbar, the tabs are built in place. Otherwise,
     * including a null navigate, the tab-layout stub is inflated first. A ViewStub can be inflated
     * only once, so this must run once per view.
     */
    private fun gogogo() {
        val navigate = navigate
        if (navigate != null && secondNavOnToolBar(navigate)) {
            initTableView()
        } else {
            secondTabIsNotOnToolBar = true
            tabLayoutStub?.inflate()
            initTableView()
        }
    }

    /**
     * Only gogogo sets it. getTableLayoutHeight, updateEditColor, setTableColor and
     * setRelayContentViewPadding branch on it.
     */
    var secondTabIsNotOnToolBar = false
        private set


    /**
     * Returns second_tablelayout_height only when the tab layout exists, is not GONE and sits
     * below the toolbar. Otherwise it returns 0, for example after setCatalogItemContentList hid
     * the row for a single page.
     */
    fun getTableLayoutHeight(): Int {
        var height = 0
        mRootView?.let {
            val view = it.findViewById<View>(R.id.table_layout)
            view?.let {
                if (it.visibility != View.GONE && secondTabIsNotOnToolBar) {
                    height = it.context.resources.getDimensionPixelOffset(R.dimen.second_tablelayout_height)
                }
            }
        }
        return height
    }


    /**
     * Style-2 navigations and toolbar-hosted tabs leave the expand icon untouched. Otherwise the
     * icon is tinted white in immersion mode, or with the normal tab color, which needs
     * secondTabColors to be loaded.
     */
    fun updateEditColor(immersion: Boolean) {
        val navigate = navigate
        var isShanshi = false
        // Inside run, style resolves to second_navigate's own style and not to this fragment's
        // style field.
        navigate?.second_navigate?.run {
            isShanshi = style == 2
        }
        if (!isShanshi) {
            if (secondTabIsNotOnToolBar) {
                if (immersion) {

                    expand_Btn?.apply {
                        setImageDrawable(
                            Utility.tintDrawable(
                                Color.WHITE, ContextCompat.getDrawable(
                                    this@SecondNav.context!!, R.drawable.new_expand_ico
                                )
                            )
                        )
                    }
                } else {

                    expand_Btn?.apply {
                        setImageDrawable(
                            Utility.tintDrawable(
                                secondTabColors!!.first!!, ContextCompat.getDrawable(
                                    activity!!, R.drawable.new_expand_ico
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A failed fetch is logged and then treated like an empty result, so tabs are still built from
     * the preloaded items.
     */
    override fun fault(data: Any?) {
        Log.w("APPTAG", "get second navigate error")
        success(null)
    }

    override fun onClick(v: View?) {
        val i = v?.id ?: -1
        when (i) {
            R.id.expand_container_taps -> {
                if (mEditColumnView != null) {
                    // Opening brings the editor to the front, scrolls it to the top and feeds it
                    // the shown items and the current page before the show animation starts. A
                    // click while it is shown closes it instead.
                    if (!mEditColumnView!!.isShown) {
                        mEditColumnView!!.bringToFront()
                        val mScrollView = mEditColumnView!!.mScrollView
                        mScrollView?.scrollTo(0, 0)
                        mEditColumnView!!.visibility = View.VISIBLE
                        mEditColumnView!!.setCurrShowData(mShowMenuData as List<CatalogItem>?)
                        // A missing pager is reported to the editor as page 0.
                        mEditColumnView!!.currPage(if (viewPager?.getCurrentItem() != null) viewPager!!.getCurrentItem() else 0)
                        mEditColumnView!!.setTagView()
                        val animation = AnimationUtils.loadAnimation(activity, R.anim.edit_nav_show)
                        animation.setAnimationListener(ShowEditAnimationListener())
                        mEditColumnView!!.startAnimation(animation)
                    } else {
                        mEditColumnView!!.close()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Called when the channel editor picks channel ps. The index is stored, reported to
     * SearchNavigateActivity and scrolled to smoothly, and a pause event is posted for video
     * lists. Any exception is only printed.
     */
    override fun onSelect(ps: Int) {
        lastSelectIndex = ps
        SearchNavigateActivity.setCatalogId(ps)
        try {
            viewPager?.setCurrentItem(lastSelectIndex, true)
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called with the editor's new channel list, which rebuilds the pages. Items for which no
     * content fragment is created are skipped in the page list but kept in the titles, so the two
     * counts can differ.
     */
    override fun onChange(catalogItems: List<CatalogItem>?) {
        if (catalogItems != null) {
            mShowMenuData?.clear()
            list.clear()
            mShowMenuData?.addAll(catalogItems)
            val cListTitle = ArrayList<IAdapterTitle>()

            mShowMenuData?.let {
                for (catalogItem in it) {
                    val child = getViewContentFragment(catalogItem)
                    if (child != null) {
                        list.add(child)
                    }
                }
                cListTitle.addAll(it)
                // mDataList needs a value before setCatalogItemContentList, because
                // initIndicator's adapter reads mDataList.size.
                if(!this::mDataList.isInitialized){
                    mDataList = cListTitle
                }

                val manager = childFragmentManager
                setCatalogItemContentList(manager, list)
                contentFragmentAdapter?.titleList = cListTitle
                // setCatalogItemContentList has just reset lastSelectIndex. An index at or past
                // the new size, for example 5 with 3 items, falls back to page 0.
                if (lastSelectIndex >= it.size) {
                    lastSelectIndex = 0
                    viewPager?.setCurrentItem(lastSelectIndex)
                } else {
                    viewPager?.setCurrentItem(lastSelectIndex)
                }

                mCatalogItemContainer?.onPageSelected(lastSelectIndex)
                mDataList = cListTitle

                // The navigator re-reads mDataList, and the divider spacing is applied again to
                // the rebuilt title container.
                commonNavigator?.notifyDataSetChanged()
                resetIndicatorPadding()
            }
        }
    }

    /**
     * Tab spacing comes from a transparent divider bitmap between titles. Its width is the
     * configured gap minus twice dimen1, and it is reduced only when the gap is larger. For
     * example, a 30 px gap with a 2 px dimen1 gives a 26 px divider. Style 2 keeps the container's
     * existing divider, and style_align 1 centres the tabs.
     */
    fun resetIndicatorPadding() {
        commonNavigator.titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        val context = activity!!
        var lineWidth = getTableIndicatorGap(context, navigate?.second_navigate)
        val dimen1 = resources.getDimension(R.dimen.dimen1).toInt() * 2
        if (lineWidth > dimen1) {
            lineWidth -= dimen1
        }
        val isAlbumTab = navigate?.second_navigate?.style == 2
        if (!isAlbumTab) {
            commonNavigator.titleContainer.dividerDrawable =
                BitmapDrawable(activity!!.resources, Bitmap.createBitmap(lineWidth, 1, Bitmap.Config.ALPHA_8))
        }

        val isCenterStyle = navigate?.second_navigate?.style_align == 1
        if (isCenterStyle) {
            commonNavigator.centerStyle()
        }
    }

    /**
     * Creates the navigator and chooses the adapter by style: style 2 gets rect pills with
     * container clipping, all others get scale-transition titles with a line indicator. It then
     * attaches the navigator and binds it to the pager, so the pager adapter must already be set.
     */
    fun initIndicator() {


        val isShanshipTab = navigate?.second_navigate?.style == 2
        // A navigate without second-navigation settings (NavigateActivity's) keeps the default style.
        style = navigate?.second_navigate?.style ?: style

        commonNavigator = SecondIndicatorNavigator(isShanshipTab,this, activity!!)

        commonNavigator.setSkimOver(true)


        if(isShanshipTab){

            (mCatalogItemContainer as XSecondContainer?)?.needClip = true

            initRectStyleIndicator()
        }else{
            initOldStyleIndicator()
        }
        mCatalogItemContainer?.navigator = commonNavigator
        resetIndicatorPadding()
        ViewPagerHelper.bind(mCatalogItemContainer, viewPager)
    }

    /**
     * setTableColor runs before refreshColor because refreshColor reads the secondTabColors and
     * lineColor that it reloads.
     */
    fun resetDefaultStyle(immersion:Boolean) {
        Log.e("YOAKE","resetDefaultStyle $immersion")
        setTableBottomDivideVisible(true)
        updateEditColor(immersion)
        resetTopBackGroundHeight()
        setTableColor()
        refreshColor(immersion)
    }

    /**
     * The colors are reloaded even when navigate is null. The early return only skips the
     * background work, and every branch shown leaves table_layout transparent.
     */
    fun setTableColor() {
        isDefaultColor = true
        lineColor = getIndicatorLineColor(activity!!, navigate?.second_navigate)
        secondTabColors = getTabLayoutStateColor(activity!!, navigate?.second_navigate)
        val navigate = navigate ?: return
        val isShanshipTab = navigate.second_navigate?.style == 2
            if (isShanshipTab) {
                mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)

            }else{
                if (secondTabIsNotOnToolBar) {
                    val background = navigate.second_navigate?.navigate_show_backgroud
                    if (background != null) {
                        // Starts from the app's main color. A type-2 background replaces it with
                        // the parsed string, and a string Color.parseColor rejects leaves the main
                        // color in place.
                        var color = AppFactoryGlobalConfig.getAppServerConfigInfo(activity).getMainColor()
                        if (background.type == 2) {
                            try {
                                color = Color.parseColor(background.color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else {
                    mRootView?.findViewById<View>(R.id.table_layout)?.setBackgroundColor(Color.TRANSPARENT)
                }
            }


    }

    /**
     * 矩形样式
     */
    private fun initRectStyleIndicator() {
        Log.e("YOAKE", "initRectStyleIndicator" )
        // The init block runs once when the adapter is created. It marks the rect style and turns
        // off left/right swiping on the pager.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            init {
                isRectTabStyle = true
                viewPager?.allowLeftRightTouch = false
            }

            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ImageSimplePagerTitleView(context!!)
                val paddingLeft = context.resources.getDimensionPixelOffset(R.dimen.dimen22)
                simplePagerTitleView.setPaddingRelative(paddingLeft,0,paddingLeft,0)
                // Style 3 takes the images from navigateItems at the same index as mDataList, so
                // the two lists must keep the same order up to the tab count.
                if (style == 3) {
                    commonNavigator.setReselectWhenLayout(false)
                    simplePagerTitleView.setPadding(0,0,0,0)

                    simplePagerTitleView.setOnSelectedImg(
                        navigateItems?.get(index)?.second_icon_info?.on
                    )
                    simplePagerTitleView.setUnSelectedImg(
                        navigateItems?.get(index)?.second_icon_info?.un
                    )
                    simplePagerTitleView.setStyle(style)
                }
                else{
                    simplePagerTitleView.setStyle(0)
                }
                simplePagerTitleView.text = mDataList[index].getTitle().toString()

                // Titles are white when cpt26Map has an entry for the home page, and use the
                // configured colors otherwise.
                if(cpt26Map[secondHomeIndex] == null){
                    simplePagerTitleView.normalColor = secondTabColors?.first!!
                    simplePagerTitleView.selectedColor = secondTabColors?.second!!
                }
                else{

                    simplePagerTitleView.normalColor = Color.WHITE
                    simplePagerTitleView.selectedColor = Color.WHITE
                }


                simplePagerTitleView.setOnClickListener {
                    viewPager?.setCurrentItem(index, true)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The pill fills the tab height minus dimen1 on each side, with fully rounded
                // ends. For example, a 64 px tab and a 2 px inset give a 60 px line, a radius of
                // 30 and a Y offset of 2.
                val indicator = RectIndicator(context)
                val height = context.resources.getDimension(R.dimen.dimen32).toFloat()
                val offsetX = context.resources.getDimension(R.dimen.dimen1).toFloat()
                indicator.setLineHeight(height-2*offsetX)
                indicator.roundRadius = (height-2*offsetX)/2f
                indicator.setYOffset(offsetX)


                if(cpt26Map[secondHomeIndex] ==  null){
                    indicator.setColors(secondTabColors?.first)

                }
                else{
                    indicator.setColors(Color.WHITE)
                }
                return indicator
            }
        }
    }

    /**
     * 原始样式
     */
    private fun initOldStyleIndicator(){
        Log.e("YOAKE", "initOldStyleIndicator")
        commonNavigator.adapter =
            object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mDataList.size
                }
                // The first tab gets a wider left padding (dimen10), and the others get dimen1 on
                // both sides.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView =
                        ScaleTransitionPagerTitleView(context!!)

                    if (index == 0) {
                        simplePagerTitleView.setPadding(
                            resources.getDimension(R.dimen.dimen10).toInt(),0,
                            resources.getDimension(R.dimen.dimen1).toInt(),0
                        )
                    } else {
                        simplePagerTitleView.setPadding(
                            resources.getDimension(R.dimen.dimen1).toInt(),0,
                            resources.getDimension(R.dimen.dimen1).toInt(),0
                        )
                    }
                    setTextViewFont(simplePagerTitleView)
                    if (style == 3) {
                        commonNavigator.setReselectWhenLayout(false)

                        // Half a second later, each tab after the first is pulled 3 dp left with a
                        // negative margin, so the image tabs overlap. The cast holds because the
                        // title container is a LinearLayout.
                        simplePagerTitleView.postDelayed(Runnable {
                            val layoutParams = simplePagerTitleView.layoutParams as LinearLayout.LayoutParams
                            if (index == 0) {
                                layoutParams.setMargins(0, 0, 0, 0)
                            } else {
                                layoutParams.setMargins(
                                    -ScreenUtils.dpToPx(activity,3f).toInt(),0,0,0
                                )
                            }
                            simplePagerTitleView.layoutParams = layoutParams
                        }, 500)
                        simplePagerTitleView.setPadding(0,0,0,0)

                        simplePagerTitleView.setOnSelectedImg(
                            navigateItems?.get(index)?.second_icon_info?.on
                        )
                        simplePagerTitleView.setUnSelectedImg(
                            navigateItems?.get(index)?.second_icon_info?.un
                        )
                        simplePagerTitleView.setStyle(3)
                    }
                    else{
                        simplePagerTitleView.setStyle(0)
                    }

                    if(cpt26Map[secondHomeIndex] ==  null){
                        simplePagerTitleView.setNormalColor(secondTabColors?.first!!)
                        simplePagerTitleView.setSelectedColor(secondTabColors?.second!!)
                    }
                    else{

                        simplePagerTitleView.setNormalColor(Color.WHITE)
                        simplePagerTitleView.setSelectedColor(Color.WHITE)
                    }
                    simplePagerTitleView.text = mDataList[index]!!.getTitle()
                    // The first size is the normal text size and the second is the enlarged size
                    // for the selected tab.
                    simplePagerTitleView.setOriginTextSize(
                        getTableIndicatorTextSize(context, navigate?.second_navigate),
                        getTableIndicatorScaleTextSize(context, navigate?.second_navigate)
                    )
                    simplePagerTitleView.setOnClickListener { viewPager?.setCurrentItem(index, true) }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // Image tabs (style 3) get a zero-height line, so no underline is drawn.
                    if (style == 3) {
                        val indicator = LinePagerIndicatorX(context)
                        indicator.setLineHeight(0.0f)
                        return indicator
                    } else {
                        val indicator = LinePagerIndicatorX(context)
                        // fixed line width, set below
                        indicator.mode = 2
                        indicator.setLineHeight(
                            context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                        )
                        indicator.setLineWidth(
                            context.resources.getDimensionPixelOffset(R.dimen.dimen12).toFloat()
                        )
                        indicator.setRoundRadius(
                            context.resources.getDimensionPixelOffset(R.dimen.dimen3).toFloat()
                        )
                        // The start edge accelerates and the end edge decelerates, so the line
                        // stretches and then settles as pages change.
                        indicator.startInterpolator = AccelerateInterpolator()
                        indicator.endInterpolator = DecelerateInterpolator(2.0f)
                        if(cpt26Map[secondHomeIndex] ==  null){
                            indicator.setColors(lineColor)
                        }
                        else{
                            indicator.setColors(Color.WHITE)
                        }
                        return indicator
                    }
                }
            }
    }

    override fun getLayoutResID(): Int {
        return R.layout._newfs2rdnavbk
    }

    /**
     * Tapping the loading view, when it is not already loading, fetches the child navigate again
     * and shows loading. tabLayoutStub is looked up here, before gogogo inflates it, and getArgs
     * fills navigateItems before initOther reads it.
     */
    override fun initView() {
        loadingView = findViewById(R.id.loadingLayout)
        loadingView?.setBackgroundColor(Color.TRANSPARENT)
        initStateView()
        loadingView.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                navigate?.let {
                    navigateDatInvoker?.invokeChildNavigate(it.id, activity)
                }
                showStateView(TYPE_LOADING, false)
            }
        }
        viewPager = Utility.findViewById(mRootView, R.id.mContentViewPager) as XViewPager?
        tabLayoutStub = mRootView.findViewById(R.id.tabLayoutStub)
        getArgs()
        setListener()
    }

    /**
     * Pushes the tab row below the status bar and toolbar when it is not on the toolbar. For
     * example, a 24 px status bar and a 56 px toolbar give an 80 px top margin.
     */
    override fun setRelayContentViewPadding() {
        if (showToolBar && secondTabIsNotOnToolBar) {
            val view = mRootView.findViewById<View>(R.id.table_layout)
            if (view != null) {
                val layoutParams = view.layoutParams
                val tab_layout = layoutParams as? ViewGroup.MarginLayoutParams
                val actionBarHeight = toolbarLayoutHeight
                if (tab_layout != null) {
                    tab_layout.topMargin = ViewUtils.getStatusBarHeight(view.context.resources) + actionBarHeight
                }
                Log.d(TAG, "actionBarHeight :$actionBarHeight  topMargin： ${tab_layout?.topMargin}")
                view.requestLayout()
            }
        }
        Log.w(TAG, "不重写 交给真实的去设置")
    }

    protected fun setTabLayoutData() {

        setTableColor()
        // With the expand button hidden, meaning editing is off, the source is navigateItems,
        // which must then be non-null. Otherwise the source is the editor's data, or an empty
        // list.
        val newsItems: List<CatalogItem> = if (mShowEdit != null && mShowEdit!!.visibility == View.GONE) navigateItems!! else mEditColumnView?.showData ?: ArrayList()
        val cNewsItem = ArrayList<CatalogItem>()
        mShowMenuData = cNewsItem

        val isShanshipTab = navigate?.second_navigate?.style == 2

        // Style 2 shows at most navigate_num tabs, for example 4 of 6 items. A value of 0, or one
        // larger than the list, shows all of them.
        if (isShanshipTab) {
            val navNum = navigate?.second_navigate?.navigate_num ?: 0
            if (navNum > 0 && navNum <= newsItems.size) {
                cNewsItem.addAll(newsItems.subList(0, navNum))
                Log.w("APPTAG", "最大显示$navNum 个导航")
            } else {
                cNewsItem.addAll(newsItems)
            }
        } else {
            cNewsItem.addAll(newsItems)
        }


        // Each item gets its own clone of the parent navigate, overwritten with the item's name,
        // sname, style, non-empty tag and coordinates, politics fields, special effect and
        // three_navigate. The loop also records the first home item. All of this is skipped for
        // NavigateActivity lists.
        run {
            var i = 0
            val len = cNewsItem.size - 1
            while (i <= len) {
                val catalogItem = cNewsItem[i]
                if (navigate != null && !fromNavigateActivity) {
                    val tempNavigate = navigate?.clone() as Navigate?
                    if ((secondHomeIndex == -1) && (catalogItem.getSecond_is_home() > 0)) {
                        secondHomeIndex = i
                    }

                    if (catalogItem.getNavigate() != null) {
                        tempNavigate?.setName(catalogItem.getNavigate().name)
                        tempNavigate?.setSname(catalogItem.getNavigate().sname)
                        tempNavigate?.setStyle(catalogItem.getNavigate().style)
                    }
                    if (catalogItem.getNavigate() != null) {
                        val tag = catalogItem.getNavigate().getQuanguodangmei_tag()
                        if (tag != null && !tag.isEmpty() && tempNavigate != null) {
                            tempNavigate.setQuanguodangmei_tag(catalogItem.getNavigate().getQuanguodangmei_tag())
                        }
                    }
                    if (catalogItem.getNavigate() != null) {
                        val map_lng_lat = catalogItem.getNavigate().getMap_lng_lat()
                        if (map_lng_lat != null && !map_lng_lat.isEmpty() && tempNavigate != null) {
                            tempNavigate.setMap_lng_lat(catalogItem.getNavigate().getMap_lng_lat())
                        }
                    }
                    tempNavigate?.politics_type = catalogItem.getPolitics_type()
                    tempNavigate?.politics_identification = catalogItem.getPolitics_identification()
                    tempNavigate?.setPolitics_class_show(catalogItem.getPolitics_class_show())
                    tempNavigate?.setSpecial_effect(catalogItem.getNavigate()?.getSpecial_effect() ?: 0)
                    val three_navigate = catalogItem.getNavigate()?.getThree_navigate()
                    tempNavigate!!.setThree_navigate(three_navigate)
                    catalogItem.setNavigate(tempNavigate)
                }
                i++
            }
        }

        // Pages start as null placeholders, one per item, and are not created here. An empty item
        // list builds no adapter and no indicator.
        val array = arrayOfNulls<Fragment>(cNewsItem.size)
        this.list.clear()
        (this.list as ArrayList<Fragment?>).addAll(array.asList())
        try {
            if (list.size > 0) {
                val cListTitle = ArrayList<IAdapterTitle>()
                cListTitle.addAll(cNewsItem)
                contentFragmentAdapter?.titleList = cListTitle
                mDataList = cListTitle
                val manager = childFragmentManager
                setCatalogItemContentList(manager, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message + "")
        }
        closeStateView()
        updateEditColor(false)
        Log.w("APPTAG", "initTabLayout end")
    }

    /**
     * Style 2, or editing turned off, hides the expand button and builds the tabs at once.
     * Otherwise the editor loads its table data on Dispatchers.Default, and the tabs are built
     * back on the main thread.
     */
    protected fun initTableView() {
        Log.w("APPTAG", "initTabLayout start")
        mCatalogItemContainer = mRootView.findViewById(R.id.mCatalogItemContainer)
        mEditColumnView = findViewById(R.id.editcolumnview)
        mShowEdit = findViewById(R.id.expand_container_taps)

        val isShanshipTab = navigate?.second_navigate?.style == 2
        val isDisable = navigate?.second_navigate?.navigate_edit == 0
        if (isShanshipTab || isDisable) {
            mShowEdit?.visibility = View.GONE
            setTabLayoutData()
        } else {
            if (mNavigate != null) {
                mEditColumnView?.setCataLogId(mNavigate?.id)
            }
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.Default) {
                    mEditColumnView?.loadTableData(this@SecondNav)
                }
                // The tabs are built only while the fragment is still attached and has its view.
                if (isAdded && view != null) {
                    setTabLayoutData()
                }
            }
        }
    }

    /**
     * Fragment arguments take precedence over the activity intent. With no list, a single
     * "catalog" item becomes the list. Any exception, such as a missing item hitting !!, is
     * printed and keeps whatever was already assigned.
     */
    protected fun getArgs() {
        try {
            if (fragmentArguments != null) {
                navigateItems = fragmentArguments.getParcelableArrayList(Catatlogs)
                fromNavigateActivity = fragmentArguments.getBoolean(Intent.ACTION_INSERT, false)
            } else if (activity != null) {
                navigateItems = activity!!.intent.getParcelableArrayListExtra(Catatlogs)
                fromNavigateActivity =
                    activity!!.intent.getBooleanExtra(Intent.ACTION_INSERT, false)
            }
            if (navigateItems == null) {
                navigateItems = ArrayList()
                if (fragmentArguments != null) {
                    val item = fragmentArguments.getParcelable<CatalogItem>("catalog")
                    navigateItems!!.add(item!!)
                } else if (activity != null) {
                    val item = activity!!.intent.getParcelableExtra<CatalogItem>("catalog")
                    navigateItems!!.add(item!!)
                }
            }
            if (mNavigate == null) {
                mNavigate = fragmentArguments.getParcelable("navigate")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message.toString())
        }
    }

    protected fun setListener() {
        viewPager?.addOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Reports the page as the catalog id and restores the default colors unless cpt26Map has an
     * entry for that page. Once an adapter exists, it also pauses video lists and updates the
     * chosen state of the pages.
     */
    override fun onPageSelected(index: Int) {
        SearchNavigateActivity.setCatalogId(index)
        Log.e("YOAKE","onPageSelected $index  ${cpt26Map[index] == null}" )
        if(cpt26Map[index] ==  null){
            resetDefaultStyle(false)
        }
        if (contentFragmentAdapter != null) {
            EventBus.getDefault().post(OnPauseBaoliaoViedeoList())
            choosedIndexNavigate(index)
        }

    }

    /**
     * Acts only while this fragment is chosen and the new page is an INaviateState. Every other
     * page is told unChosoed and loses this scroll-range listener, and the new page gains the
     * listener before being told it is chosen.
     */
    protected fun choosedIndexNavigate(index: Int) {
        if (isChoosed && null != contentFragmentAdapter) {
            val fragment = contentFragmentAdapter!!.getItem(index)
            if (fragment is INaviateState) {
                for (i in contentFragmentAdapter!!.list) {
                    if (null != i && i is INaviateState && i != fragment) {
                        (i as INaviateState).unChosoed()
                    }
                    if(i is IScrollerRangeChangeObserver && i!=fragment){
                        i.unregisterScrollerRangeChangeListener(this)
                    }
                }
                if(fragment is IScrollerRangeChangeObserver){
                    fragment.registerScrollerRangeChangeListener(this)
                }
                fragment.choosed()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    fun getViewContentFragment(catalogItem: CatalogItem): Fragment? {
        return AppModuleUtils.getViewContentFragment(activity!!, catalogItem)
    }

    /**
     * A single page hides the tab row. Otherwise the row is shown and the editor view is moved
     * under the activity's decor view, so it can cover the whole window; onDestroyView removes it
     * again. If the editor has no parent, an exception is thrown.
     */
    protected open fun setCatalogItemContentList(manager: FragmentManager, list: ArrayList<Fragment>) {

        if (list.size == 1) {
            val first: View? = mRootView.findViewById(R.id.table_layout)
            first?.visibility = View.GONE
        } else {
            val view = mRootView.findViewById<View>(R.id.table_layout)
            view?.let {
                it.visibility = View.VISIBLE


                it.setBackgroundColor(Color.TRANSPARENT)
                val tabStyle = navigate?.second_navigate?.style

                val editParent = mEditColumnView?.parent?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup")

                val parent: ViewGroup = editParent as ViewGroup
                parent.removeView(mEditColumnView)
                val decorView = requireActivity().window.decorView as ViewGroup
                decorView.addView(mEditColumnView)
                mEditColumnView?.requestLayout()
            }
            // A toolbar height of 0 means the toolbar is not measured yet. The padding work waits
            // for the first pre-draw, and the listener removes itself so it runs only once.
            if (toolbarLayoutHeight == 0) {
                toolbar?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            setRelayContentViewPadding()
                            resetTopBackGroundHeight()
                            toolbar?.viewTreeObserver?.removeOnPreDrawListener(this)
                            return true
                        }
                    })
            } else {
                setRelayContentViewPadding()
                resetTopBackGroundHeight()
            }

        }
        // Each call builds a new adapter and resets lastSelectIndex. onPageSelected is then called
        // directly, so the first page gets the same handling even when the pager reports no
        // change.
        contentFragmentAdapter = CatalogPagerAdapter(list, this, manager)
        contentFragmentAdapter?.needDestory = false
        lastSelectIndex = 0
        viewPager?.adapter = contentFragmentAdapter
        viewPager?.offscreenPageLimit = 1
        initIndicator()
        if (secondHomeIndex == -1) {
            secondHomeIndex = 0
        }
        viewPager?.currentItem = secondHomeIndex
        onPageSelected(secondHomeIndex)
    }

    /**
     * Keeps the loading view below the status bar and toolbar after the top background changes.
     */
    override fun setTopBackground(navBarBackground: NavBarBackground) {
        super.setTopBackground(navBarBackground)
        val layoutParams = loadingView?.layoutParams
        val layoutParams1 = layoutParams as? ViewGroup.MarginLayoutParams
        var actionBarHeight = toolbarLayoutHeight
        if (layoutParams1 != null) {
            layoutParams1.topMargin = actionBarHeight + ViewUtils.getStatusBarHeight(mRootView.context.resources)
        }
        loadingView?.requestLayout()
    }

    /**
     * The editor lives in the decor view, not in this fragment's view, so it has to be removed
     * here or it would stay on the window.
     */
    override fun onDestroyView() {
        (mEditColumnView?.parent as? ViewGroup)?.removeView(mEditColumnView)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (navigateItems != null) {
            navigateItems!!.clear()
        }
    }

    /**
     * Copied into an ArrayList because putParcelableArrayList needs one, and navigateItems is only
     * a MutableList.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val tempNavigateItems = ArrayList<CatalogItem>()
        if (navigateItems != null) {
            tempNavigateItems.addAll(navigateItems!!)
            outState.putParcelableArrayList(Catatlogs, tempNavigateItems)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * 修改 Catalogitem 后回调 更新内容
     */
    override fun updateChildItemFragment(catalogItem: CatalogItem, oldFragment: Fragment, sameId: Boolean) {
        // When oldFragment is one of this pager's pages, its title is updated in mDataList,
        // mShowMenuData, the tab view and the editor, and the indicator is moved onto that tab. A
        // changed id replaces the page's fragment, but only while the shared LBSChooseListener
        // flag is unset; the flag is then set.
        if (contentFragmentAdapter != null && contentFragmentAdapter?.list?.contains(oldFragment) == true) {
            val index = contentFragmentAdapter?.list?.indexOf(oldFragment) ?: -1
            val length = mDataList.size
            if (index > -1 && index < length) {
                mDataList[index] = catalogItem
                if (mShowMenuData != null && index < mShowMenuData!!.size && mShowMenuData!![index] != null) {
                    mShowMenuData!![index].catname = catalogItem.catname
                    val pagerTitleView =
                        commonNavigator.getPagerTitleView(index) as SimplePagerTitleView?
                    if (pagerTitleView != null) {
                        pagerTitleView.setText(catalogItem.catname)
                    }
                    mEditColumnView?.updateChannelItem(catalogItem, index)
                    mCatalogItemContainer?.onPageScrolled(index, 0f, 0)
                }
            }
            if (!sameId && !LBSChooseListener.getInstance().hadHandle) {
                LBSChooseListener.getInstance().hadHandle = true
                val fragment = AppModuleUtils.getViewContentFragment(
                    activity!!,
                    catalogItem
                )
                if (fragment != null) {
                    if (fragment is HqyNavFragment) {
                        fragment.navigateIndex = index
                        fragment.hadChoosed = true
                    }
                    contentFragmentAdapter?.setItem(index, fragment)
                    viewPager?.updateItemFragment(index, fragment)
                }
            }
        } else {
            // A page that isn't in this adapter is handed to its parent when that parent is an
            // IHammerNavigate4LBS, under the same changed-id and flag rule.
            if (oldFragment.parentFragment is IHammerNavigate4LBS && !sameId && !LBSChooseListener.getInstance()
                    .hadHandle
            ) {
                LBSChooseListener.getInstance().hadHandle = true
                val fragment = AppModuleUtils.getViewContentFragment(
                    activity!!,
                    catalogItem
                )
                if (fragment != null) {
                    (oldFragment.parentFragment as IHammerNavigate4LBS).replaceLBSFragment(
                        catalogItem,
                        oldFragment,
                        fragment
                    )
                }
            }
        }
    }


    /**
     * Refresh goes only to the current page, and only if that page supports it. With no valid page
     * nothing happens.
     */
    override fun f5() {
        if (contentFragmentAdapter != null && viewPager != null && contentFragmentAdapter!!.count > 0 && viewPager!!.currentItem < contentFragmentAdapter!!.count
        ) {
            val currentFragment = contentFragmentAdapter?.getItem(viewPager!!.currentItem)
            if (currentFragment != null && currentFragment is ToolBarActionF5OrTop) {
                (currentFragment as ToolBarActionF5OrTop).f5()
            }
        }
    }

    /**
     * Scroll-to-top goes only to the current page, under the same rule as refresh.
     */
    override fun gun() {
        if (contentFragmentAdapter != null && viewPager != null && contentFragmentAdapter!!.count > 0 && viewPager!!.currentItem < contentFragmentAdapter!!.count
        ) {
            val currentFragment = contentFragmentAdapter?.getItem(viewPager!!.currentItem)
            if (currentFragment != null && currentFragment is ToolBarActionF5OrTop) {
                (currentFragment as ToolBarActionF5OrTop).gun()
            }
        }
    }

    /**
     * Records the chosen state, which choosedIndexNavigate checks, and passes it to the current
     * page.
     */
    override fun choosed() {
        isChoosed = true
        if (contentFragmentAdapter != null && viewPager != null && contentFragmentAdapter!!.count > 0 && viewPager!!.currentItem < contentFragmentAdapter!!.count
        ) {
            val currentFragment = contentFragmentAdapter?.getItem(viewPager!!.currentItem)
            if (currentFragment != null && currentFragment is INaviateState) {
                (currentFragment as INaviateState).choosed()
            }
        }
    }

    /**
     * Clears the chosen state and tells the current page it is no longer chosen.
     */
    override fun unChosoed() {
        isChoosed = false
        if (contentFragmentAdapter != null && viewPager != null && contentFragmentAdapter!!.count > 0 && viewPager!!.currentItem < contentFragmentAdapter!!.count
        ) {
            val currentFragment = contentFragmentAdapter?.getItem(viewPager!!.currentItem)
            if (currentFragment != null && currentFragment is INaviateState) {
                (currentFragment as INaviateState).unChosoed()
            }
        }
    }

    /**
     * Hiding sends hidden to every page. Showing sends visible only to the current page and hidden
     * to the rest. For example, with three pages and page 1 current, page 1 gets false and pages 0
     * and 2 get true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isContainsShanshiping) {
            if (hidden) {
                EventBus.getDefault().post(OnVideoPause())
            }
        }
        if (contentFragmentAdapter != null) {
            val list = contentFragmentAdapter!!.list
            if (list != null) {
                for (i in list.indices) {
                    val fragment = list[i]
                    if (fragment != null) {
                        if (hidden) {
                            fragment.onHiddenChanged(hidden)
                        } else {
                            if (viewPager != null && i == viewPager!!.currentItem) {
                                fragment.onHiddenChanged(hidden)
                            } else {
                                fragment.onHiddenChanged(!hidden)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when there is no pager.
     */
    fun getCurrentItemIndex()=  viewPager?.currentItem?:0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("mmm", "secondNav:onViewCreated")
        // Tags the root view with this fragment, so it can be found from the view under
        // R.id.secondNavTag.
        view.setTag(R.id.secondNavTag, this)
    }

    fun setTableBottomDivideVisible(visible: Boolean) {}

    /**
     * Immersion mode turns the indicator and all titles white. Otherwise style 2 uses the normal
     * tab color for the indicator, and other styles use lineColor. The current tab is repainted
     * with its selected color and the indicator redrawn at its position. Inside NavigateActivity,
     * with cpt26Map entries present, the other tabs push their selected color to the nav bar.
     */
    fun refreshColor(immersion:Boolean) {
        if (commonNavigator == null) return
        val indicator = commonNavigator.pagerIndicator as LinePagerIndicatorX
        val isShanshipTab = navigate?.second_navigate?.style == 2
        if(immersion){
            indicator.setColors(Color.WHITE)
        }
        else{
            if(isShanshipTab){
                indicator.setColors(secondTabColors?.first)
            }
            else{
                indicator.setColors(lineColor)
            }
        }


        val adpterTabCount = commonNavigator.adapter!!.count
        if (adpterTabCount > 0) {
            for (index in 0 until adpterTabCount) {

                val pagerTitleView = commonNavigator.getPagerTitleView(index) as SimplePagerTitleView?
                if (pagerTitleView != null) {
                    if(immersion){
                        pagerTitleView.normalColor = Color.WHITE
                        pagerTitleView.selectedColor = Color.WHITE
                    }
                    else{
                        pagerTitleView.normalColor = secondTabColors?.first!!
                        pagerTitleView.selectedColor = secondTabColors?.second!!
                    }

                    if (viewPager != null && viewPager!!.currentItem == index) {
                        pagerTitleView.setTextColor(pagerTitleView.selectedColor)
                        indicator.onPageScrolled(index, indicator.positionOffset, indicator.positionOffsetPixels)
                        val isIndexStateSearchActivity = ViewUtils.searchTintContextHostActivity(context) is NavigateActivity
                    } else {
                        pagerTitleView.setTextColor(pagerTitleView.normalColor)
                        val activity = ViewUtils.searchTintContextHostActivity(context)
                        if (activity is NavigateActivity && cpt26Map.size != 0) {
                            activity.refreshNavBarColor(pagerTitleView.selectedColor)
                        }
                    }
                }
            }
        }
    }

    /**
     * 接管  dispatchScroller 方法
     */
    override fun onInterceptScroller(): Boolean {
        return false
    }


}
