/*
 * Shows the channel that `startActivity` passes in, with the channel name as the title and the
 * channel id as the page text, in the layout from `getLayoutResID`.
 */
package com.fenralia.app.newsmodule.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R

/**
 * A channel's small videos, opened from a small-video strip: shows the channel it is given.
 */
class SmallVideoGridActivity : BaseBackActivity() {

    companion object {
        /**
         * The extra keys written here must match those read in `onCreate`; any argument may be
         * null.
         */
        fun startActivity(context: Context, channelname: String?, channelId: String?, selectedItem: CatalogItem?) {
            val intent = Intent(context, SmallVideoGridActivity::class.java)
            intent.putExtra("channelname", channelname)
            intent.putExtra("channelId", channelId)
            intent.putExtra("selectedItem", selectedItem)
            context.startActivity(intent)
        }
    }

    /**
     * This layout must contain `pageText`, which `onCreate` looks up.
     */
    override fun getLayoutResID(): Int {
        return R.layout.lanmelor_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("channelname"))
        findViewById<TextView>(R.id.pageText).text = intent.getStringExtra("channelId")
    }
}
