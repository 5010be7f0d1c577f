/*
 * A RecyclerView row that runs two ViewFlippers (an image one and a text one) with shared slide
 * animations and a follow button. Each flipper stops once its last child has flipped in. Tapping
 * the row opens the author detail screen for the bound record. Tapping the button starts a follow
 * request through SpiderKit. Each result is cached in followed and shown on the button, and
 * logged-in users also get a click event recorded. Assigning pageRecord clears that cached result,
 * so bind the new record before the next click.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.lanmelor.details.MediaAuthorDetailActivity

class CptSwitchItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var imageSwitcher: ViewFlipper = itemView.findViewById(R.id.imageSwitcher)
    var textSwitcher: ViewFlipper = itemView.findViewById(R.id.textSwitcher)
    var attention: TextView = itemView.findViewById(R.id.attention)
    var authorIcon: ImageView = itemView.findViewById(R.id.iv_author_icon)
    /**
     * A recycled holder can receive a new record, so assigning one drops the previous record's
     * cached follow result.
     */
    var pageRecord: PageRecords? = null
        set(value) {
            field = value
            followed = null
        }
    /**
     * Holds the last result SpiderKit reported for the current record, and stays null until one
     * arrives. While it is null, onClick falls back to pageRecord.isFollowed().
     */
    private var followed: Boolean? = null
    init {
        // While flipping, each flipper advances every 500 ms.
        imageSwitcher.flipInterval = 500
        textSwitcher.flipInterval = 500
        attention.setOnClickListener(this)

        setInOutAnimation(imageSwitcher)
        setInOutAnimation(textSwitcher)
        // The userId is read when the tap happens, so the detail screen is for whichever record is
        // bound then, or null if none is.
        itemView.setOnClickListener {
            MediaAuthorDetailActivity.start(
                it.context,
                pageRecord?.userId
            )
        }
    }

    /**
     * Keeps the selected state and the label in step: true selects the button and shows the
     * followed label, and false shows the follow label.
     */
    fun attentionStatus(status: Boolean) {
        attention.isSelected = status
        if (status) {
            attention.text = "已关注"
        } else
            attention.text = "关注"
    }

    private fun setInOutAnimation(
        viewFlipper: ViewFlipper,
    ) {
        viewFlipper.setInAnimation(itemView.context, R.anim.cpy_sub_switch_in)
        viewFlipper.setOutAnimation(itemView.context, R.anim.cpy_sub_switch_out)
        // The listener is attached to the in-animation object, so it runs after every child flips
        // in.
        viewFlipper.inAnimation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // stop once the last child has been flipped in
                override fun onAnimationEnd(animation: Animation?) {
                    // For example, with 3 children the check passes when displayedChild is 2, so
                    // the flipper stays on the last child instead of wrapping back to 0.
                    if (viewFlipper.displayedChild == viewFlipper.childCount - 1) {
                        viewFlipper.stopFlipping()
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            }
        )
    }

    /**
     * Only the image flipper is stopped and repositioned, and textSwitcher is left as it is. The
     * default index shows the first child.
     */
    fun reset(childIndex: Int = 0) {
        imageSwitcher.stopFlipping()
        imageSwitcher.displayedChild = childIndex
    }

    override fun onClick(v: View) {
        // Clicks on a row that is not visible are ignored.
        if (itemView.visibility != View.VISIBLE) return
        // The button is updated only from the callback. A failure leaves both followed and the
        // button as they were.
        SpiderKit.attention(
            itemView.context,
            pageRecord?.userId,
            object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    followed = attention
                    attentionStatus(attention)
                }

                override fun onAttentionFail() {

                }
            },
            attention
        )
        // The result is 1 when the row is not yet followed, so this click follows. It is -1 when
        // the row is followed or the record is null. The last reported result for this record
        // takes precedence over pageRecord.
        val attentionEvent = ((followed ?: pageRecord?.isFollowed()) == false).let { if (it) 1 else -1 }
        // The event is recorded only for a logged-in user. It carries this class's name, the
        // record's user id and nickname, the computed event value and the current user's id and
        // nickname.
        UserInfo.getUserInfo(itemView.context).let {
            if (it.isLogin()) {
                DataCollectRequestButtonClickExpansion.operateMeidaAttention(
                    javaClass.name,
                    pageRecord?.userId,
                    pageRecord?.userNickName,
                    attentionEvent,
                    it.userid,
                    it.nickname
                )
            }
        }
    }
}
