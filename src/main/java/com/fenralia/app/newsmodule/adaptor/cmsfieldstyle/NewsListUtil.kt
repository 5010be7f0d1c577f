package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.newsmodule.view.NewInfoView
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.utils.read.ReadPlayView2

/**
 * What every news row shows: the title with its state label, the tip, the info line and the
 * author row.
 */
object NewsListUtil {

    /** The title (with the pay label); the state label shows the item's tag; audio items can be played. */
    fun setNewsTitle(item: ArticleItem, newsTitle: TextView?, stateLayout: ViewGroup?, readPlayView: ReadPlayView2?, stateText: TextView?) {
        newsTitle ?: return
        payTips(newsTitle, newsTitle.resources.getText(R.string.pay_a_pei), item,
            newsTitle.resources.getDimensionPixelSize(R.dimen.pay_label_size),
            newsTitle.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius))
        val live = item.type == 3 || item.type == 15
        stateLayout?.visibility = if (live) View.VISIBLE else View.GONE
        stateText?.setText(if (item.liveStatus == 0) R.string.news_state_preview else R.string.news_state_live)
        readPlayView?.visibility = if (TextUtils.isEmpty(item.audio)) View.GONE else View.VISIBLE
    }

    /** The item's tag ("Top", "Hot" ...) before the info line; none, none shown. */
    fun setNewsItemTip(item: ArticleItem, tvNewsTip: TextView?, holder: BaseStyleViewHolder) {
        tvNewsTip ?: return
        tvNewsTip.text = item.tag
        tvNewsTip.visibility = if (TextUtils.isEmpty(item.tag)) View.GONE else View.VISIBLE
    }

    /** Date, reads and comments, as the item's show switch (else the global one) lets them show. */
    fun setInfoView(item: ArticleItem, infoView: NewInfoView?, holder: BaseStyleViewHolder) {
        infoView ?: return
        val switch = item.mShowSwitch
        val parts = ArrayList<String>()
        if (switch?.allowShowPublishDate ?: GlobalSwitch.allowShowPublishDate) {
            if (!TextUtils.isEmpty(item.publishdate)) parts.add(item.publishdate)
        }
        if (switch?.allowShowHitCount ?: GlobalSwitch.allowShowHitCount) {
            if (item.hitCount > 0) parts.add(infoView.resources.getString(R.string.news_info_reads, item.hitCount))
        }
        if (switch?.allowShowComment ?: GlobalSwitch.allowShowComment) {
            if (item.commentCount > 0) parts.add(infoView.resources.getString(R.string.news_info_comments, item.commentCount))
        }
        infoView.text = TextUtils.join("  ", parts)
    }

    /** The author row: picture, name, date and the follow button. */
    fun spiderAction(item: ArticleItem, catalogItem: CatalogItem?, listSpider: View?, spiderAvatar: ImageView?,
                     spiderName: TextView?, spiderTime: TextView?, spiderAttention: TextView?) {
        val spider = item.spider ?: return
        load(spiderAvatar, spider.userImage, null)
        spiderName?.text = spider.userName
        spiderTime?.text = item.publishdate
        spiderAttention ?: return
        spiderAttention.setOnClickListener {
            SpiderKit.attention(it.context, spider.userId, object : IAttentionCall {
                override fun onAttentionResult(attention: Boolean) {
                    showAttention(spiderAttention, attention)
                }

                override fun onAttentionFail() {
                }
            }, spiderAttention)
        }
    }

    fun showAttention(spiderAttention: TextView, followed: Boolean) {
        spiderAttention.isSelected = followed
        spiderAttention.text = if (followed) "已关注" else "+ 关注"
    }
}
