/*
 * Builds the views for a top toolbar from TopBarItem configuration objects, with generateView as
 * the dispatcher that maps each item's type to a specific builder and pairs the resulting view
 * with its item. Builders create text, date, image, search box, avatar, weather and points views,
 * apply the item's font color with a fallback, and give most views a generated id. Image and
 * avatar loading go through loadSrc with Glide request listeners, and the search boxes fetch hot
 * terms through SearchDataInvoker and feed them to a scrolling VerticalTextview. Every generated
 * avatar is kept in the top-level circleImageViews list, so refreshLoginUI and noLoginUI can later
 * repaint all of them when login state changes. The generateLp and Context.startActivity overloads
 * are small helpers for layout parameters and for launching activities.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.circleandburst.utils.LoginUtils
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.getOvalBitmap
import com.fenralia.app.assembly.util.loadSrc
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.reslib.view.plugin.WeatherView
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.VerticalTextview

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray

/**
 * Shared across all toolbars: generateUserIcon appends each avatar it builds, and refreshLoginUI
 * and noLoginUI iterate the whole list, so an avatar receives login updates for as long as it
 * stays in this list.
 */
var circleImageViews:MutableList<XUserView> = ArrayList()

/**
 * 生成文本
 */
fun TopBarItem.generateTextView(context: Context,isMiddle:Boolean=false):View{
    val tv = TextView(context).apply {
        setTextViewFont(this)
        id = View.generateViewId()
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_PX,context.resources.getDimension(R.dimen.dimen17))
        text = content
        if (isMiddle){
            typeface = Typeface.DEFAULT_BOLD
        }
    }
    // An unparsable or missing font_color makes parseColor throw, so the catch falls back to the
    // app-wide title color from DefaultBgUtil.
    try {
        tv.setTextColor(Color.parseColor(font_color))
    } catch (e: Exception) {
        tv.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    return tv
}

/**
 * 生成日期
 */
fun TopBarItem.generateDateView(context: Context):View?{
    val tv = TextView(context).apply {
        setTextViewFont(this)
        typeface = Typeface.DEFAULT_BOLD
        val date = Date()
        // Formats today as month/day in the default locale, so the fifth of March becomes 03/05.
        val dateFormat = SimpleDateFormat("MM/dd")
        text = dateFormat.format(date)
        typeface = Typeface.DEFAULT_BOLD
    }
    return when(style){
        2 -> {
            tv.apply{
                id=View.generateViewId()
                gravity=Gravity.CENTER_VERTICAL
                setTextSize(TypedValue.COMPLEX_UNIT_PX,context.resources.getDimension(R.dimen.sp_15))
            }
        }
        // Style 3 builds a vertical box holding a horizontal row of a short line, the date and
        // another short line, followed by a smaller lunar-calendar label. Only the outer box gets
        // a generated id, and it is the view returned.
        3 -> {tv.run {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,context.resources.getDimension(R.dimen.sp_15))
            val ll = LinearLayout(context)
            ll.orientation = LinearLayout.VERTICAL
            ll.gravity = Gravity.CENTER
            val lineBox = LinearLayout(context)
            lineBox.gravity=Gravity.CENTER_VERTICAL
            lineBox.orientation = LinearLayout.HORIZONTAL
            val leftLine=View(context)
            // Each rule is dimen3 wide and exactly one pixel tall; the date and the right rule get
            // a dimen2 start margin so the three pieces sit spaced apart.
            lineBox.addView(leftLine, LinearLayout.LayoutParams(context.resources.getDimensionPixelSize(R.dimen.dimen3),1))
                        val rightLine=View(context)
            rightLine.setBackgroundColor(Color.parseColor("#333333"))
            leftLine.setBackgroundColor(Color.parseColor("#333333"))
            lineBox.addView(tv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT).apply { marginStart = context.resources.getDimensionPixelSize(R.dimen.dimen2) })
            lineBox.addView(rightLine, LinearLayout.LayoutParams(context.resources.getDimensionPixelSize(R.dimen.dimen3),1).apply { marginStart=context.resources.getDimensionPixelSize(R.dimen.dimen2) })
            ll.addView(lineBox)
            ll.id = View.generateViewId()
            var lun= TextView(context)
            lun.gravity = Gravity.CENTER_HORIZONTAL
            setTextViewFont(lun)
            lun.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.resources.getDimension(R.dimen.dimen_11sp))
            // The lunar label concatenates the month and day strings from DateUtils without a
            // separator.
            lun.text = DateUtils.getLunarMonth()+DateUtils.getLunarDay()
            ll.addView(lun)
            try {
                lun.setTextColor(Color.parseColor(font_color))
            } catch (e: Exception) {
                lun.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
            }
            ll
        }}
        else -> null
    }.also {
        // Runs for every style after the branch has chosen the return value, so the date text gets
        // the item color or the fallback even when style 3 embeds it in the box.
        try {
            tv.setTextColor(Color.parseColor(font_color))
        } catch (e: Exception) {
            tv.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
        }
    }
}
/**
 * Wrap-content width and parent-matching height, vertically centered in a RelativeLayout unless
 * alignParent is false.
 */
fun generateLp(alignParent: Boolean=true): RelativeLayout.LayoutParams {
    val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    if (alignParent){
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp
}
/**
 * Like the one-argument version but with a fixed height taken from the top_action_bar_height
 * dimension, truncated to whole pixels.
 */
fun generateLp(context: Context,alignParent: Boolean=true): RelativeLayout.LayoutParams {
    val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.resources.getDimension(R.dimen.top_action_bar_height).toInt())
    if (alignParent){
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp
}
/**
 * Same fixed action-bar height; isLogo stretches the width to match the parent, and alignParent
 * has no default here, so callers pass both flags.
 */
fun generateLp(context: Context,alignParent: Boolean,isLogo:Boolean): RelativeLayout.LayoutParams {
    val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.resources.getDimension(R.dimen.top_action_bar_height).toInt())
    if (isLogo){
       lp.width=ViewGroup.LayoutParams.MATCH_PARENT
    }
    if (alignParent){
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
    }
    return lp
}
/**
 * Creates an ImageView that shows the default placeholder while the item's logo loads, then
 * resizes its width so the image keeps its aspect ratio at the view's height.
 */
fun TopBarItem.generateImg(context: Context, isNavigate:Boolean=false): View {
    val imageView = ImageView(context).apply {
        id = View.generateViewId()
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_XY
        setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }
    // Width follows the measured height scaled by the image's aspect ratio
    fun restWidth(lp: ViewGroup.LayoutParams?, drawable: Drawable?, percent: Float){
        // The width is a plain truncation: a measured height of 45 px with a ratio of 1.5 gives 67
        // px. minimumWidth is set to the same value so the view does not shrink below it.
        lp?.width = (imageView.measuredHeight * percent).toInt()
        lp?.also {
            imageView.minimumWidth = it.width
            imageView.layoutParams = it
        }
        drawable?.also { imageView.setImageDrawable(it) }
    }
    loadSrc(imageView,logo,0,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            object: RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    Log.w("APPTAG", "load failed" + logo)
                    return false
                }
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The ratio is width over height of the loaded drawable, so a 300 by 100 image
                    // gives 3.0; a drawable without a positive intrinsic height keeps 1.0.
                    if (resource!=null){
                        val v = imageView;
                        val w=resource.intrinsicWidth
                        val h=resource.intrinsicHeight;
                        var percent=1f
                        if (h> 0){
                            percent=w*1f/h
                        }
                        Log.w("APPTAG", "w:$w  h:$h")
                        Log.e("expand_Btn", "logo: ${logo} width:$w  height:$h")
                        var lp: ViewGroup.LayoutParams? = v.layoutParams
                        // Before the first layout the view has no params or a zero measured
                        // height, so the resize waits for the next pre-draw pass, when the size is
                        // known; the listener removes itself and therefore fires once.
                        if (lp==null||v.measuredHeight==0) {
                            val drawListener = object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    v.viewTreeObserver.removeOnPreDrawListener(this)
                                    lp=v.layoutParams
                                    restWidth(lp, resource, percent)
                                    return true
                                }
                            }
                            imageView.viewTreeObserver.addOnPreDrawListener(drawListener)
                        } else {
                            restWidth(lp, resource, percent)
                        }
                    }
                    // Returning false lets Glide go on and apply the drawable to the target as
                    // usual; the listener only adds the width adjustment.
                    return false
                }
            })
    return imageView
}

/**
 * 生成搜索文本框
 */
fun TopBarItem.generateBottomSearchBox(context: Context):View {
    val inview = LayoutInflater.from(context).inflate(R.layout.toolbar_bottom_serachtxtbox, null)
    val d = ViewUtils.tintDrawable(0xFFBCBCBC.toInt(), R.drawable.toolbar_search_icon,context)
    (inview.findViewById(R.id.toolbar_bottom_search_image) as ImageView).also {
        it.setImageDrawable(d);
    }

    val testver = inview.findViewById(R.id.toolbar_bottom_search_VerticalTextview) as VerticalTextview
        SearchDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            // On a failed request the ticker gets a single empty entry, so it has a list but shows
            // no text, and auto-scroll is not started.
            override fun fault(data: Any?) {
                val textList = ArrayList<String>()
                textList.addAll(listOf(""))
                testver.setTextList(textList)
            }

            override fun success(data: BaseMessageReciver?) {
                var hotDatas: JSONArray? = null
                val temp = ArrayList<String>()
                data?.toString()
                if (data != null) {
                    try {
                        // Only a response whose state flag is true is parsed; any exception while
                        // parsing is swallowed and leaves temp with whatever was added before it.
                        val b = data.state
                        if (b) {
                            hotDatas = data.orginData?.optJSONObject("data")?.optJSONArray("hotWord")
                            temp.clear()
                            if (hotDatas != null) {
                                var i = 0;
                                val len = hotDatas.length();
                                var next: String = "";
                                // Hot words are paired two per line as "first|second"
                                while (i < len) {
                                    val objItem = hotDatas.optJSONObject(i)
                                    // With five words a to e the loop yields a|b, c|d and then e
                                    // alone, because an even index is added unpaired only when it
                                    // is also the last element.
                                    if (i % 2 == 0) {
                                        next = objItem.optString("hotName");
                                        if (i == hotDatas.length() - 1) {
                                            temp.add(next);
                                        }
                                    } else if (i % 2 == 1) {
                                        next = next + "|" + objItem.optString("hotName");
                                        temp.add(next)
                                    }
                                    i++
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                // An empty result still gives the ticker one blank line, so setTextList never
                // receives an empty list here.
                if(temp.isEmpty()){
                    temp.add("")
                }
                testver.setTextList(temp)
                testver.startAutoScroll()
            }
        }).getSearchHot(1)
        testver.setText(14f, 5,Color.parseColor("#FF999999"))
        testver.setTextStillTime(5000)
        testver.setAnimTime(500)
        // A search_range of 0 opens SearchActivity with isPolitics false; any other value passes
        // true.
        testver.setOnItemClickListener {
            if (search_range == 0) {
                context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity",false)
            } else {
                context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity",true)
            }
        }
    inview.id = View.generateViewId()
    return inview
}

/**
 * 生成搜索框
 */
fun TopBarItem.generateSearchBox(context: Context):View{
    val inview = LayoutInflater.from(context).inflate(R.layout.toolbar_serachtxtbox, null);
    inview.id = View.generateViewId()
    // searchVoice is nullable because the layout lookup may return null; the safe calls then turn
    // the style handling into no-ops.
    val searchVoice: View? =inview.findViewById(R.id.searchVoice)
    val tv_old_search: TextView = inview.findViewById(R.id.text_old_search)
    val testver: VerticalTextview = inview.findViewById(R.id.toolbar_bottom_search_VerticalTextview)
    if (search_content == 1) {
        tv_old_search.setVisibility(View.GONE)
        testver.setVisibility(View.VISIBLE)
        setVerticalView(testver, context, true, search_range)
    } else {
        tv_old_search.setVisibility(View.VISIBLE)
        testver.setVisibility(View.GONE)
    }
    if (style==1){
        searchVoice?.setVisibility(View.VISIBLE)
        searchVoice?.setOnClickListener {
            val intent = Intent()
            intent.setClassName(context, "com.fenralia.app.asr.VoiceRecognSearch")
            context.startActivity(intent)
        }
    }else{
        searchVoice?.setVisibility(View.GONE)
    }
    return inview
}

/**
 * Requests hot articles with getSearchHot(2), shows up to the first five titles as HTML-wrapped
 * text in the ticker, and then schedules itself again. isFirst only controls the one-time styling,
 * while the click listener is set again on every pass.
 */
fun setVerticalView(verticalTextview: VerticalTextview, context: Context, isFirst: Boolean, search_range: Int) {
    SearchDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
        override fun fault(data: Any?) {
            val textList = ArrayList<String>()
            // A failed request puts the search prompt text into the ticker as its single entry.
            textList.addAll(listOf("请输入搜索内容"))
            verticalTextview.setTextList(textList)
        }
        override fun success(data: BaseMessageReciver?) {
            var hotDatas: JSONArray? = null
            val temp = ArrayList<String>()
            data?.toString()
            if (data != null) {
                try {
                    val b = data.state
                    if (b) {
                        hotDatas = data.orginData?.optJSONObject("data")?.optJSONArray("hotArticle")
                        temp.clear()
                        if (hotDatas != null){
                            var i = 0;
                            val len = hotDatas.length();
                            while (i < len) {
                                // Each title is wrapped in white font tags; the loop still reads
                                // every element, but only the first five wrapped titles are kept.
                                var next = hotDatas.optJSONObject(i++).optString("hotName");
                                next = "<font color=\"#ffffffff\" font-size=\"14px\"></font><font color=\"#ffffffff\" font-size=\"14px\">" + next + "</font>"
                                if (temp.size < 5) temp.add(next)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            if(temp.isEmpty()){
                temp.add("请输入搜索内容")
            }
            // isSetHtml is switched on before the list is set so the ticker renders the font
            // markup.
            verticalTextview.isSetHtml = true;
            verticalTextview.setTextList(temp)
            verticalTextview.startAutoScroll()
        }
    }).getSearchHot(2)
    if (isFirst) {
        verticalTextview.setText(12f, context.resources.getDimension(R.dimen.dimen7).toInt(), Color.parseColor("#ff909090"))
        verticalTextview.setTextStillTime(5000)
        verticalTextview.setAnimTime(500)
    }
    verticalTextview.setOnItemClickListener {
        if (search_range == 0) {
            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity",false)
        } else {
            context.startActivity("com.fenralia.app.appfactory.activity.search.SearchActivity",true)
        }
    }
    // Reload the hot articles every five minutes
    verticalTextview.postDelayed({ setVerticalView(verticalTextview, context, false, search_range) }, 300000)
}

/**
 * 生成用户头像
 */
fun TopBarItem.generateUserIcon(context: Context):View{
    val xUserView = XUserView(context);
    xUserView.apply {
        isCircle = true
        topBarItem = this@generateUserIcon
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.FIT_XY
    }
    circleImageViews.add(xUserView)
    return xUserView
}
/**
 * Returns early when the host activity behind the view's context is finishing or destroyed, so no
 * image load is started for a closing screen.
 */
fun XUserView.loadUserIcon(userInfo: UserInfo) {
    val hostActivity = ViewUtils.searchTintContextHostActivity(context)
    if (hostActivity.isFinishing || hostActivity.isDestroyed){
        return
    }
    loadSrc(this,
        userInfo.avatar, 100, placeDrawable,
        object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the bitmap currently in the view, if the drawable is a
                // BitmapDrawable, is passed to getOvalBitmap and set back on the view; otherwise
                // null is passed.
                val drawable = this@loadUserIcon.drawable
                val bitmap:Bitmap? = if (drawable is BitmapDrawable) drawable.bitmap else null
                this@loadUserIcon.setImageBitmap(getOvalBitmap(bitmap))
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                val placeDrawable = this@loadUserIcon.placeDrawable
                val bitmap:Bitmap? = if (placeDrawable is BitmapDrawable) placeDrawable.bitmap else null
                this@loadUserIcon.setImageBitmap(getOvalBitmap(bitmap))
                return false
            }
        })
}

/**
 * Applies this user's avatar to every view registered in circleImageViews.
 */
fun UserInfo.refreshLoginUI(){
    for (xUserView in circleImageViews){
        xUserView.loadUserIcon(this)
    }
}

/**
 * Resets every registered avatar to circular mode and its default icon, for the logged-out state.
 */
fun noLoginUI(){
    for (xUserView in circleImageViews){
        xUserView.isCircle = true
        xUserView.showDefaultUserIcon()
    }
}

/**
 * Maps the item's type name to a builder and returns the view with its item, or null for control
 * types without a builder. A null type is looked up as an empty name, and any name matching no
 * TopBarControlType constant makes valueOf throw IllegalArgumentException instead of reaching the
 * else branch. The pair's view can itself be null, as for a date item of an unsupported style.
 */
fun TopBarItem.generateView(context: Context,isMiddle: Boolean = false):Pair<View?,TopBarItem>?{
    return when(TopBarControlType.valueOf(type?:"")){
        TopBarControlType.text-> Pair(generateTextView(context,isMiddle),this)
        TopBarControlType.date-> Pair(generateDateView(context),this)
        TopBarControlType.voiceHelper,
        TopBarControlType.logo,
        TopBarControlType.qrCode,
        TopBarControlType.searchBtn->Pair(generateImg(context),this)
        TopBarControlType.searchBox-> Pair(generateSearchBox(context),this)
        // In the middle slot a navigate item becomes the secondary tab layout; elsewhere it is an
        // image built with isNavigate set.
        TopBarControlType.navigate -> if (isMiddle) Pair(generateMiddleTabLayout(context),this) else Pair(generateImg(context,true),this)
        TopBarControlType.member-> Pair(generateUserIcon(context),this)
        TopBarControlType.weather->Pair(generateWeatherView(context), this)
        TopBarControlType.integral->Pair(generateIntegralView(context), this)
        else -> null
    }
}

/**
 * Inflates the secondary tab bar with a white-tinted expand button and returns it with visibility
 * GONE.
 */
fun TopBarItem.generateMiddleTabLayout(context: Context): View? {
    val inview = LayoutInflater.from(context).inflate(R.layout._navtoolbarsecondtableyaout, null)
    var expand_Btn = inview?.findViewById<ImageView>(R.id.expand_Btn)
    Log.e("expand_Btn","logo: ${logo}")
    expand_Btn?.background = Utility.tintDrawable(Color.WHITE,ContextCompat.getDrawable(context, R.drawable.second_nav_icon_expand))
    inview?.setVisibility(View.GONE)
    return inview;
}

/**
 * Only qrCode and searchBtn count as image icons, although logo and voiceHelper are built by
 * generateImg as well. As in generateView, an unknown type name throws.
 */
fun TopBarItem.isImageIcon():Boolean{
    return when(TopBarControlType.valueOf(type?:"")){
        TopBarControlType.qrCode, TopBarControlType.searchBtn->true
        else -> false
    }
}

//判断是否为天气view
fun TopBarItem.isWeather():Boolean{
    return when(TopBarControlType.valueOf(type?:"")){
        TopBarControlType.weather->true
        else -> false
    }
}
//判断是否为搜索框view
fun TopBarItem.isSearchBox():Boolean{
    return when(TopBarControlType.valueOf(type?:"")){
        TopBarControlType.searchBox->true
        else -> false
    }
}
/**
 * Opens an activity by its fully qualified class name within this context's package.
 */
fun Context.startActivity(activity:String){
    val intent = Intent()
    intent.setClassName(this,activity)
    this.startActivity(intent)
}
fun Context.startActivity(clasz:Class<out Activity>){
    val intent = Intent()
    intent.setClass(this,clasz)
    this.startActivity(intent)
}

/**
 * Same launch by class name, adding the isPolitics boolean extra; the search tickers use it to
 * pass whether search_range is nonzero.
 */
fun Context.startActivity(activity: String, isPolitics: Boolean) {
    val intent = Intent()
    intent.setClassName(this, activity)
    intent.putExtra("isPolitics", isPolitics)
    this.startActivity(intent)
}

/**
 * Returns the display density, tripled when Utility.isAdMachine is true for this context, so a
 * device at density 2.0 reports 6.0 in that case.
 */
fun Context.getDensity():Float{return if(!Utility.isAdMachine(this))
    this.resources.displayMetrics.density
else
    this.resources.displayMetrics.density * 3 }
/**
 * 生成天气显示view
 */
fun TopBarItem.generateWeatherView( context: Context):View{
    val weatherView = WeatherView(context)
    weatherView.initWeather(this) //初始化天气信息
    weatherView.id = View.generateViewId()
    return weatherView
}

/**
 * Builds a horizontal row of a points icon and a bold 22sp count. A logged-in user's count is
 * fetched through getPoint, otherwise a dash placeholder is shown. The item's click value selects
 * which screen a tap opens, and a logged-out tap starts the login flow instead.
 */
fun TopBarItem.generateIntegralView(context: Context):View{
    val ll = LinearLayout(context).apply {
        gravity=Gravity.CENTER_VERTICAL
        orientation=LinearLayout.HORIZONTAL
    }
    //积分图标
    var imageView=ImageView(context).apply {
        setImageResource(R.drawable.jifen_text_ico)
    }
    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
    ll.addView(imageView,-2,-2)
    //积分文本
    var textview=TextView(context).apply {
        textSize=22f
        typeface= Typeface.DEFAULT_BOLD
    }
    ll.addView(textview,-2,-2)
    setTextViewFont(textview)
    ll.id=View.generateViewId()
    textview.gravity= Gravity.CENTER
    try {
        textview.setTextColor(Color.parseColor(font_color))
    } catch (e: Exception) {
        textview.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }

    //获取信息并加载数据
    if (UserInfo.isLogin(context)){
        val userInfo = UserInfo.getUserInfo(context);
        getPoint(userInfo,textview)
    }else{
        textview.text= " —"
    }
    textview.setOnClickListener {
        // Only the normal_integral and study_integral click values react, so any other value
        // leaves the tap without effect; both targets are started by intent action, not by class
        // name.
        if (this.click == "normal_integral"){//普通积分
            if (UserInfo.isLogin(context)){
                val intent=Intent()
                intent.action="com.fenralia.app.appfactory.activity.integral.MyIntegralActivty"
                context.startActivity(intent)
            }else{
                LoginUtils.invokeLogin(context)
            }
        } else if(this.click == "study_integral"){//学分
            if (UserInfo.isLogin(context)){
                val intent=Intent()
                intent.action="com.yft.StudyScoreActivity"
                context.startActivity(intent)
            }else{
                LoginUtils.invokeLogin(context)
            }
        }
    }
    return ll
}
/**
 * Requests the user's points for the counter: normal_integral maps to user type 1, study_integral
 * to 2 and anything else to 3. A true state writes the integral field, a false state or a failed
 * request writes the dash, and otherData is ignored.
 */
fun TopBarItem.getPoint(userInfo: UserInfo, textView: TextView) {
    var userType:Int
    when (click) {
        "normal_integral" -> {
            userType =1
        }
        "study_integral" -> {
            userType =2
        }
        else -> {
            userType =3
        }
    }
    DataInvokeUtil.member_integral(userInfo.token, userInfo.userid, userType, object : LoadNetworkBack<BaseMessageReciver> {
        override fun Suceess(data: BaseMessageReciver) {
            if (data.state) {
                var json = data.orginData.optJSONObject("data")
                // optInt yields 0 when the integral field is absent, so the counter then shows 0
                // rather than the dash.
                var point = json.optInt("integral")
                textView.text = point.toString()
            }else{
                textView.text= " —"
            }
        }

        override fun Failure(obj: Any) {
            textView.text= " —"
        }

        override fun otherData(data: String) {
        }
    }, BaseMessageReciver())
}
