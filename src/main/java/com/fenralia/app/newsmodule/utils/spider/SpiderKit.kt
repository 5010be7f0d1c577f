package com.fenralia.app.newsmodule.utils.spider

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenralia.app.assembly.util.ConfiguRation
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.SpiderUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The circle's authors for the lists: the follow states that rows observe, the guess-you-like
 * authors, and following from a row.
 */
object SpiderKit {

    private val status = MutableLiveData<SpiderStatus>()
    private val client = OkHttpClient()

    /** The observer hears every author's new state while the activity lives. */
    fun observer(activity: Activity?, observer: Observer<SpiderStatus>, userId: String?) {
        if (activity is LifecycleOwner) status.observe(activity, observer)
    }

    fun unObserver(observer: SpiderObserver) {
        status.removeObserver(observer)
    }

    private fun token(context: Context) = ConfiguRation(context).getShardString("access_token", "")

    /** The authors the user may like, pageSize of them; the answer goes to the callback's thread. */
    fun getGuessYouLikeList(context: Context, pageSize: Int, callback: Callback) {
        val url = HttpUrl.get(DataInvokeUtil.ServerURL + "api/spider/guess").newBuilder()
            .addQueryParameter("pagesize", pageSize.toString())
            .addQueryParameter("access_token", token(context))
            .build()
        client.newCall(Request.Builder().url(url).build()).enqueue(callback)
    }

    /** Asks whether the user follows each item's author, telling the rows. */
    fun getAttentionStatusList(context: Context, list: List<ArticleItem>) {
        val token = token(context)
        if (token.isEmpty()) return
        list.mapNotNull { it.spider?.userId }.filter { it.isNotEmpty() }.distinct().forEach { id ->
            DataInvokeUtil.getLanmeLorApi().checkIsAttentioned(id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val data = it.optJSONObject("data")
                    if (data != null) status.value = SpiderStatus(id, data.optBoolean("isAttentend"))
                }, { it.printStackTrace() })
        }
    }

    /** Follows the author, or unfollows one the view shows as followed. */
    fun attention(context: Context, userId: String?, call: IAttentionCall, view: TextView) {
        if (userId.isNullOrEmpty()) {
            call.onAttentionFail()
            return
        }
        val util = SpiderUtil(context)
        util.attetionCallBack = object : SpiderUtil.AttetionCallBack {
            override fun status(isAttetioned: Boolean) {
                call.onAttentionResult(isAttetioned)
                status.value = SpiderStatus(userId, isAttetioned)
            }

            override fun error(error: String?) {
                call.onAttentionFail()
            }
        }
        if (view.isSelected) util.unAttention(userId, view) else util.attention(userId, view)
    }
}
