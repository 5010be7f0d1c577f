/*
 * Lays out up to five item views in equal-width slots along its bottom edge, tracks the selected
 * one and reports selection to a single callback. addItem tags each item with a string map and
 * uses its index as its id. It also wires a click handler that clears the other items' selection,
 * calls the listener and repaints the bar background from the map's type: a parsed color for "1",
 * or an image loaded through Glide for "2". Measuring sizes the bar to its tallest child unless
 * the height is fixed. Drawing bounds the background to the tallest item not of type 4.
 */
package com.talberio.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.talberio.common.BuildConfig

class BottomBar : FrameLayout {
    companion object {
        private val LOG_TAG = BottomBar::class.java.simpleName
        private val DEBUG = BuildConfig.DEBUG

        private const val DEFAULT_HEIGHT = 48
    }

    /**
     * Setting this marks only the matching child selected, then passes that child to the listener;
     * the position must be a valid index of a BottomBarItem child.
     */
    var selectedPosition: Int = 0
        set(position) {
            field = position
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                childAt.isSelected = i == selectedPosition
            }
            listener(getChildAt(selectedPosition) as BottomBarItem)
        }

    /**
     * Stays a no-op until setOnItemClickListener replaces it.
     */
    private var listener: BottomBarItemListener = {
    }

    /**
     * The bar itself takes no clicks or focus, and clipChildren off lets children draw outside
     * their own bounds.
     */
    constructor(context: Context) : super(context) {
        this.isClickable = false
        this.isFocusable = false
        this.isFocusableInTouchMode = false
        this.clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.isClickable = false
        this.isFocusable = false
        this.isFocusableInTouchMode = false
        this.clipChildren = false
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        this.isClickable = false
        this.isFocusable = false
        this.isFocusableInTouchMode = false
        this.clipChildren = false
    }

    // Each child is centered in an equal-width slot and aligned to the bottom.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Returning early also keeps the division below from dividing by zero.
        if (childCount == 0) return

        // For example, 500 px across 4 children gives 125 px slots, so a 100 px child at index 1
        // starts at 125 + 12 = 137.
        val width = (r - l) / childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childLeft = i * width + (width - childWidth) / 2
            // b - t is the bar's own height, so with height 56 and paddingBottom 8 every child
            // ends at y = 48.
            val childBottom = b - paddingBottom - t
            val childTop = childBottom - childHeight
            val childRight = childLeft + childWidth
            child.layout(childLeft, childTop, childRight, childBottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = 0
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec)
        } else if (childCount == 0) {
            // An empty bar falls back to 48 dp, which is 96 px at density 2.
            height = (DEFAULT_HEIGHT * context.resources.displayMetrics.density).toInt()
        } else {
            // Children get at most their share of the padded width and unlimited height, and the
            // bar takes the tallest result.
            val childWidth = (width - paddingLeft - paddingRight) / childCount
            measureChildren(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val childHeight = child.measuredHeight
                if (childHeight > height) height = childHeight
            }
        }

        val paddingVertical = paddingBottom + paddingTop
        // Vertical padding is added only when the height spec is not EXACTLY.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height)
        } else {
            setMeasuredDimension(width, height + paddingVertical)
        }
    }

    /**
     * Every child must be a BottomBarItem for the casts here.
     */
    override fun onDraw(canvas: Canvas) {
        val childCount = childCount
        var height: Int = 0
        for (i in 0 until childCount) {
            // Items of type 4 are left out when sizing the background
            if ((getChildAt(i) as BottomBarItem).type != 4)
                getChildAt(i).height.also {
                    if ( it > height) height = it
                }
        }
        // For example, with bar height 120, tallest counted item 80 and padding 8 + 8, the
        // background spans y = 24 to 120.
        background.setBounds(
            0,
            this.height - height - paddingBottom - paddingTop,
            width,
            this.height
        )
        super.onDraw(canvas)
    }

    fun setBackgroudImageUrl(url: String) {
        var cv = object: CustomViewTarget<BottomBar, Drawable>(this){
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                background = resource
            }
            // On failure, the current background stays as it is.
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            // Restores the placeholder Glide supplies, which may be null.
            override fun onResourceCleared(placeholder: Drawable?) {
                background = placeholder
            }
        }
        Glide.with(context)
                .load(url)
                .into(cv)
    }

    fun addItem(barItem: BottomBarItem, data :Map<String, String>) {
        // The tag is set before the limit check, so a sixth item is tagged but never added.
        barItem.tag = data
        if (childCount == 5) return
        // The index doubles as the id, which the click handler uses to skip the clicked item when
        // deselecting.
        barItem.id = childCount
        barItem.setOnClickListener { v ->
            v.isSelected = true
            for (i in 0 until childCount) {
                if (i != v.id)
                    getChildAt(i).isSelected = false
            }
            listener(barItem)
            var tag = v.tag as Map<String, String>
            // Type "1" needs a color string Color.parseColor accepts, and type "2" needs an "img"
            // entry; any other type leaves the background unchanged.
            when(tag["type"]){
                "1" ->setBackgroundColor(Color.parseColor(tag["color"]))
                "2" ->setBackgroudImageUrl(tag["img"]!!)
            }
        }
        // A preselected item fires the listener before it is added, so the listener must already
        // be set to see it.
        if (barItem.isSelected) {
            listener(barItem)
            when (data["type"]) {
                "1"->setBackgroundColor(Color.parseColor(data["color"]))
                "2"-> setBackgroudImageUrl(data["img"]!!)
            }
        }
        addView(barItem)
    }

    fun setOnItemClickListener(e: BottomBarItemListener) {
        // Replaces any earlier listener.
        this.listener = e
    }
}

typealias BottomBarItemListener = (barItem: BottomBarItem) -> Unit
