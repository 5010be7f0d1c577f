package com.fenralia.app.newsmodule.utils.spider

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenralia.app.assembly.util.ConfiguRation
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Following the circle's authors: every change of a follow is posted to the observers, which
 * pick out their author by SpiderStatus.id; and the guess-you-like authors of the lists.
 */
object SpiderKit {

    private val status = MutableLiveData<SpiderStatus>()
    private val client = OkHttpClient()

    /** The owner is the screen (a LifecycleOwner) whose life the observer follows. */
    fun observer(owner: Any?, observer: Observer<SpiderStatus>, userId: String?) {
        if (owner !is LifecycleOwner) return
        status.observe(owner, observer)
        if (userId.isNullOrEmpty()) return
        val context = ownerContext(owner) ?: return
        if (!UserInfo.isLogin(context)) return
        withAccessToken(context, { token ->
            DataInvokeUtil.getLanmeLorApi().checkIsAttentioned(userId, token)
        }, { answer ->
            if (answer.optInt("state") == 200) {
                status.value = SpiderStatus(userId, answer.optJSONObject("data")?.optBoolean("isAttentend") == true)
            }
        }, {})
    }

    fun unObserver(observer: Observer<SpiderStatus>) {
        status.removeObserver(observer)
    }

    /** The authors the user may like, pageSize of them; the answer goes to the callback's thread. */
    fun getGuessYouLikeList(context: Context, pageSize: Int, callback: Callback) {
        val url = HttpUrl.get(DataInvokeUtil.ServerURL + "api/spider/guess").newBuilder()
            .addQueryParameter("pagesize", pageSize.toString())
            .addQueryParameter("access_token", ConfiguRation(context).getShardString("access_token", ""))
            .build()
        client.newCall(Request.Builder().url(url).build()).enqueue(callback)
    }

    /** Asks whether the user follows each item's author, telling the rows. */
    fun getAttentionStatusList(context: Context, list: List<ArticleItem>) {
        getAttentionStatus(context, list.mapNotNull { it.spider?.userId })
    }

    /** The same for a list of the circle's authors. */
    @JvmName("getAuthorsAttentionStatusList")
    fun getAttentionStatusList(context: Context, list: List<ILanmeLor2ListItemInfo>) {
        getAttentionStatus(context, list.mapNotNull { it.spiderId })
    }

    private fun getAttentionStatus(context: Context, authors: List<String>) {
        val token = ConfiguRation(context).getShardString("access_token", "")
        if (token.isEmpty()) return
        authors.filter { it.isNotEmpty() }.distinct().forEach { id ->
            DataInvokeUtil.getLanmeLorApi().checkIsAttentioned(id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val data = it.optJSONObject("data")
                    if (data != null) status.value = SpiderStatus(id, data.optBoolean("isAttentend"))
                }, { it.printStackTrace() })
        }
    }


    /**
     * Follows the author, or unfollows when the first view shows it followed; a guest is sent to
     * sign in first. The views show the new state.
     */
    fun attention(context: Context, userId: String?, call: IAttentionCall?, vararg views: View) {
        if (userId.isNullOrEmpty()) return
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        val follow = !(views.firstOrNull()?.isSelected ?: false)
        views.forEach { it.isEnabled = false }
        withAccessToken(context, { token ->
            DataInvokeUtil.getLanmeLorApi().spiderAttention(token, userId, if (follow) 1 else 0)
        }, { answer ->
            views.forEach { it.isEnabled = true }
            if (answer.optBoolean("state")) {
                views.forEach { it.isSelected = follow }
                status.value = SpiderStatus(userId, follow)
                call?.onAttentionResult(follow)
            } else {
                call?.onAttentionFail()
            }
        }, {
            views.forEach { it.isEnabled = true }
            call?.onAttentionFail()
        })
    }

    /** Runs the request with the circle's access token, asking the circle for one first if none is kept. */
    private fun withAccessToken(
        context: Context,
        request: (String) -> Observable<JSONObject>,
        onAnswer: (JSONObject) -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        val config = ConfiguRation(context)
        val kept = config.getShardString("access_token", "")
        val user = UserInfo.getUserInfo(context)
        val token: Observable<String> = if (kept.isNotEmpty()) Observable.just(kept)
        else DataInvokeUtil.getLanmeLorApi().spiderAuth(user.token, user.userid).map { auth ->
            auth.optString("access_token").also { if (it.isNotEmpty()) config.shardString("access_token", it) }
        }
        token.flatMap { request(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onAnswer, onFail)
    }

    private fun ownerContext(owner: LifecycleOwner): Context? = when (owner) {
        is Context -> owner
        is androidx.fragment.app.Fragment -> owner.context
        else -> null
    }
}
