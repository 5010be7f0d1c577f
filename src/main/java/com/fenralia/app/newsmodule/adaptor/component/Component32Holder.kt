/*
 * Binds one component to a titled horizontal strip of small-video cards inside a RecyclerView row.
 * setViewHolderData reads the component's raw JSON for display switches, "more" settings and the
 * channel name. It then builds ArticleItem and SmallVideoMod lists from the element array, sets up
 * the title and "more" controls, and hands the mods to SmallVideoListAdapter. The init block wires
 * a horizontal layout, the Divider spacing and a scroll listener. That listener depends on
 * singleWidth and rightBorder, which setViewHolderData sets at the end of each bind, to move the
 * adapter's playIndex. Card taps and both "more" controls open SmallVideoGridActivity with the
 * shared catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.SmallVideoGridActivity
import com.fenralia.app.newsmodule.model.Address
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.enums.GlobalSwitch

import org.json.JSONArray

import kotlin.math.abs
import kotlin.math.ceil

class Component32Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mRecyclerView: RecyclerView
    var componentItem: ComponentItem? = null
    var titleText: TextView
    var tvMore: TextView
    var flagView: View
    var titleImage: ImageView
    var titleContainer: View
    /**
     * Created once and mutated on every bind, so all click handlers read the current component's
     * channel id and name through it.
     */
    var catalogItem: CatalogItem
    var dataList: ArrayList<ArticleItem>
    private val smallVideoList = ArrayList<SmallVideoMod>()
    var mShowSwitch: ShowSwitch
    /**
     * Width in pixels of one card, used to turn a scroll offset into a card index. It starts as
     * item_32_1 and is reset per bind from style.
     */
    var singleWidth = 0
    var moreLayout: View
    var moreTitleView: TextView
    var moreTitleIcon: ImageView
    var adapter: SmallVideoListAdapter? = null
    var more_read_total = 0
    var moreName: String? = null
    var titleName: String? = null
    var moreIcon: String? = null
    /**
     * Value of more_position. 0 selects the tvMore text link and item_32_1 card width; any other
     * value selects moreLayout and item_32_2. It is also copied into each mod.type.
     */
    var style = 0
    var is_title_read = 0
    /**
     * Total content width in pixels (singleWidth × card count), set at the end of
     * setViewHolderData and used to detect the right end of the strip.
     */
    var rightBorder = 0


    init {
        mRecyclerView = itemView.findViewById(R.id.mRecyclerView)
        titleText = itemView.findViewById(R.id.jinghuaTitle)
        tvMore = itemView.findViewById(R.id.tv_more)
        flagView = itemView.findViewById(R.id.flag_view)
        titleImage = itemView.findViewById(R.id.jinghuatitle_image)
        titleContainer = itemView.findViewById(R.id.titleContainer)
        catalogItem = CatalogItem()
        dataList = ArrayList()
        mShowSwitch = ShowSwitch()
        singleWidth = itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        moreLayout = itemView.findViewById(R.id.moreLayout)
        moreTitleView = itemView.findViewById(R.id.moreTitleView)
        moreTitleIcon = itemView.findViewById(R.id.moreTitleIcon)

        adapter = SmallVideoListAdapter(itemView.context)
        // The tapped position is ignored: every card opens the same channel grid rather than the
        // single video.
        adapter?.click = object : SmallVideoListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                SmallVideoGridActivity.startActivity(
                    context = itemView.context,
                    channelname = titleName,
                    channelId = catalogItem.catid,
                    selectedItem = catalogItem
                )
            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        mRecyclerView.addItemDecoration(Divider(itemView.resources.getDimensionPixelSize(R.dimen.dimen6)))

        mRecyclerView.adapter = adapter

        // Picks the item to auto-play from the horizontal scroll position and direction
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Kept across callbacks of this listener to give the scroll direction and a reference
            // point for the 15 px threshold.
            var lastScrollX = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = mRecyclerView.layoutManager
                // The smart cast assumes the layout manager set above is still a
                // LinearLayoutManager; any other type throws here.
                lm as LinearLayoutManager
                val scrollXDistance = getScrollXDistance(lm)
                // lastScrollX is not updated on this early return, so small steps add up until the
                // offset has moved 15 px from the last accepted value.
                if (abs(scrollXDistance - lastScrollX) < 15) return
                // Forward picks the last card whose right edge is on screen; backward picks the
                // first card whose left edge is at or past the offset. With singleWidth 300 and
                // width 1000 at offset 650, forward gives 1650/300 - 1 = 4 and backward gives
                // ceil(2.17) = 3.
                var index: Int = if (scrollXDistance > lastScrollX) {
                    (scrollXDistance + recyclerView.measuredWidth) / singleWidth - 1
                } else {
                    ceil(scrollXDistance / singleWidth.toDouble()).toInt()
                }
                // Near the start the first card is always chosen, whatever the direction.
                if (scrollXDistance < 15) index = 0
                // rightBorder - measuredWidth is the largest possible offset, so within 15 px of
                // it the last card is chosen. With an empty list this gives -1.
                if (rightBorder - mRecyclerView.measuredWidth - scrollXDistance < 15) index =
                    adapter!!.list.size - 1
                Log.e("CCCCCC", "$scrollXDistance  $index  ${if (scrollXDistance > lastScrollX) "<—" else "—>"}")
                lastScrollX = scrollXDistance
                // The adapter is refreshed only when the chosen card changes, not on every scroll
                // event.
                if (adapter!!.playIndex != index) {
                    adapter!!.playIndex = index
                    adapter?.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * Horizontal spacing between cards. Despite its name, divierHeight is applied as left and
     * right offsets.
     */
    class Divider : RecyclerView.ItemDecoration {

        constructor(divierHeight: Int) {
            this.divierHeight = divierHeight
        }

        var divierHeight = 0

        /**
         * With divierHeight 12, the first card gets 24 on the left, the last card gets 24 on the
         * right, and middle cards get 6 per side, so neighbours sit 12 apart. A lone card matches
         * the last-position check first and only gets right spacing.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect[0, 0, divierHeight * 2] = 0
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect[divierHeight * 2, 0, 0] = 0
            } else {
                outRect[divierHeight / 2, 0, divierHeight / 2] = 0
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
        }
    }

    /**
     * Estimates the total scrolled distance by assuming every card is as wide as the first visible
     * child. For example, position 3, width 300 and left -120 give 900 + 120 = 1020. It needs a
     * laid-out visible child, because itemWidth is force-unwrapped.
     */
    private fun getScrollXDistance(linearManager: LinearLayoutManager): Int {
        val position = linearManager.findFirstVisibleItemPosition()
        val firstVisibleChildView: View? = linearManager.findViewByPosition(position)
        val itemWidth = firstVisibleChildView?.width
        return position * itemWidth!! - firstVisibleChildView.left
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        // The lists are cleared before the equality check. Rebinding an equal item therefore
        // returns with empty lists, but the adapter keeps the data it was given last time.
        dataList.clear()
        smallVideoList.clear()
        if (this.componentItem == componentItem) return
        this.componentItem = componentItem
        catalogItem.catid = "" + componentItem.navigate_id
        catalogItem.catalog_type = "" + componentItem.category
        catalogItem.setCatalogStyle(componentItem.style)
        // A non-empty short name (sname) takes priority over the full name.
        catalogItem.catname = if (TextUtils.isEmpty(componentItem.sname)) componentItem.name else componentItem.sname

        // Fields set in this block are never reset first. If a key is missing or parsing throws
        // partway, values from the previous bind (moreName, moreIcon, style, titleName) stay in
        // place.
        try {
            val object2 = componentItem.orginDataObject
            val jsonObject = object2.optJSONObject("show_switch")
            // Per-component switches override the global defaults. Each flag is true only when its
            // value is exactly 1, and a missing key counts as 0.
            if (jsonObject != null) {
                mShowSwitch.allowShowHitCount = jsonObject.optInt("show_hit_count", 0) == 1
                mShowSwitch.allowShowInteractionCount = jsonObject.optInt("show_interaction_count", 0) == 1
                mShowSwitch.allowShowPublishDate = jsonObject.optInt("show_publish_date", 0) == 1
                mShowSwitch.allowShowSource = jsonObject.optInt("show_source", 0) == 1
                mShowSwitch.allowShowComment = jsonObject.optInt("show_comment", 0) == 1
            } else {
                mShowSwitch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                mShowSwitch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                mShowSwitch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                mShowSwitch.allowShowSource = GlobalSwitch.allowShowSource
                mShowSwitch.allowShowComment = GlobalSwitch.allowShowComment
            }

            val other_field = object2.optJSONObject("other_field")
            if (other_field != null) {
                more_read_total = other_field.optInt("more_read_total", 0)
                style = other_field.optInt("more_position", 0)
                is_title_read = other_field.optInt("is_title_read", 0)
                adapter?.is_title_read = is_title_read
                if (componentItem.show_more == 1) {
                    // The string resource is used only when more_name is absent or null.
                    moreName = other_field.optString("more_name", itemView.context.resources.getString(R.string.Jinghua_seeMore))

                    if (style == 0) {
                        moreIcon = other_field.optString("more_icon_0")
                    } else {
                        moreIcon = other_field.optString("more_icon_1")
                    }
                }
            }
            val jsonObject1 = object2.optJSONObject("navigate")
            if(jsonObject1 != null){
                titleName=jsonObject1.optString("name")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val tintColor = DefaultBgUtil.getTintColor(itemView.context)
        flagView.setBackgroundColor(tintColor)

        titleContainer.visibility = View.VISIBLE
        // title_type 1 shows the title text, 2 loads getTitle() into titleImage, and any other
        // value hides the whole title bar.
        when (componentItem.title_type) {
            1 -> {
                titleImage.visibility = View.GONE
                titleText.text = componentItem.getTitle()
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // text_align 1 centres the title in its parent; any other value places it after
                // title_view. flagView is hidden in both cases.
                if (componentItem.text_align == 1) {
                    flagView.visibility = View.GONE
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                } else {
                    flagView.visibility = View.GONE
                    layoutParams.alignWithParent = false // 避免与父容器对齐
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.title_view) // 依赖视图ID
                    titleText.gravity = Gravity.START
                    // 设置左间距
                    // 顶部、底部、右侧默认为 0
                    val leftMargin = 24
                    titleText.setPadding(leftMargin, 0, 0, 0)
                }
                titleText.layoutParams = layoutParams
            }
            2 -> {
                titleImage.visibility = View.VISIBLE
                load(titleImage, componentItem.getTitle())
            }
            else -> {
                titleContainer.visibility = View.GONE
            }
        }
        // This parse sits outside the try block, so element text that is not a JSON array throws
        // out of setViewHolderData.
        val elements = JSONArray(componentItem.element)
        val length = elements.length()
        if (length > 0) {
            for (i in 0 until length) {
                val item = elements.optJSONObject(i)
                val logo = item.optString("logo")
                val articleItem = ArticleItem.parse(item)
                // Articles take their switches from componentItem.mShowSwitch, not from the
                // holder's mShowSwitch filled above.
                articleItem.mShowSwitch = componentItem.mShowSwitch
                articleItem.logo = logo
                dataList.add(articleItem)
                val mod = SmallVideoMod()
                mod.type = style
                // The mod is added before its fields are set. This is harmless because the list
                // holds the same object.
                smallVideoList.add(mod)
                mod.title = item.optString("title")
                mod.hitCount = item.optString("hitCount_format")
                mod.author = item.optString("Author")
                mod.source = item.optString("ReferName")
                // Address sources are tried in order mp4, vod, ts. Without a video object, neither
                // poster nor videoAddress is set.
                val video = item.optJSONObject("video")
                if(video!=null){
                    mod.poster = logo
                    if (video.has("mp4Address")) {
                        mod.videoAddress = resolutionAddress(video.optJSONArray("mp4Address"))
                    } else {
                        if (video.has("vodAddress")) {
                            mod.videoAddress = resolutionAddress(video.optJSONArray("vodAddress"))
                        } else if (video.has("tsAddress")) {
                            mod.videoAddress = resolutionAddress(video.optJSONArray("tsAddress"))
                        }
                    }
                }
            }
        }
        itemView.context.let { SpiderKit.getAttentionStatusList(it, this.dataList) }
        // singleWidth is recomputed here because style is only known after parsing, and it must be
        // set before rightBorder below.
        singleWidth = if (style == 0) itemView.resources.getDimensionPixelOffset(R.dimen.item_32_1)
        else itemView.resources.getDimensionPixelOffset(R.dimen.item_32_2)
        // 设置加载更多
        if (componentItem.show_more == 1) {
            if (style == 0) {
                tvMore.visibility = View.VISIBLE
                tvMore.text = moreName
                moreLayout.visibility = View.GONE
                tvMore.setOnClickListener {
                    itemView.context.let { it1 ->
                        SmallVideoGridActivity.startActivity(
                            context = it1,
                            channelname = titleName,
                            channelId = catalogItem.catid,
                            selectedItem = catalogItem
                        )
                    }
                }
            } else {
                moreLayout.visibility = View.VISIBLE
                tvMore.visibility = View.GONE
                moreTitleView.text = moreName
                val moreIconDefault = ContextCompat.getDrawable(itemView.context, R.drawable.cpt32_moreicon)
                // The icon is loaded only when the default drawable resolves; otherwise
                // moreTitleIcon is left as it was.
                moreIconDefault?.let { load(moreTitleIcon, moreIcon, it) }
                moreLayout.setOnClickListener {
                    itemView.context.let { it1 ->
                        SmallVideoGridActivity.startActivity(
                            context = it1,
                            channelname = titleName,
                            channelId = catalogItem.catid,
                            selectedItem = catalogItem
                        )
                    }
                }
            }
        } else {
            moreLayout.visibility = View.GONE
            tvMore.visibility = View.GONE
        }
        adapter?.setData(smallVideoList)
        // For example, 5 cards at 300 px give 1500. With a 1000 px strip, the scroll listener then
        // picks the last card once the offset passes 485.
        rightBorder = singleWidth * smallVideoList.size
    }

    /**
     * Maps each array entry to an Address of its title and url. A null array yields null and an
     * empty array yields an empty list. getJSONObject throws if an entry is not an object, and
     * that exception leaves setViewHolderData uncaught.
     */
    private fun resolutionAddress(addressArray: JSONArray?): ArrayList<Address>? {
        return if (addressArray != null) {
            val addressList = ArrayList<Address>()
            val length = addressArray.length()
            if (length > 0) {
                for (j in 0 until length) {
                    val fdJsonObject = addressArray.getJSONObject(j)
                    // This reads the same entry as fdJsonObject; title and url come from one
                    // object.
                    val fdUrlJsonObject = addressArray.getJSONObject(j)

                    val address = Address(
                        fdJsonObject.optString("title"),
                        fdUrlJsonObject.optString("url")
                    )
                    addressList.add(address)
                }
            }
            addressList
        } else {
            null
        }
    }
}
