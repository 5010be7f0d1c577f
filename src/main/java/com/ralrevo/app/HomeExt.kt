package com.ralrevo.app

import com.fenralia.app.assembly.widget.media.MediaProxy
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Asks the server for the start ad. Once it has answered (adIsPrePared) the ad shows as soon as
 * the splash asks for it (nextShowAd); with no answer the splash goes on without it.
 */
fun HomeActivity.prepareAdInfo() {
    DataInvokeUtil.getLanmeLorApi().getStartAd()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                startAdItem = answer.optJSONObject("data")?.let { StartAdItem(it) }
                adPrepared()
            }, { adPrepared() })
}

private fun HomeActivity.adPrepared() {
    startAdItem?.audio?.takeIf { it.isNotEmpty() }?.let {
        musicPlayer = MediaProxy(it) { isAudioPrepared = true }
    }
    adIsPrePared = true
    if (nextShowAd) {
        loadStartImage()
    }
}

/**
 * Shows the start ad; its image has 3 seconds to load. With no ad the splash goes on at once.
 */
fun HomeActivity.loadStartImage() {
    val ad = startAdItem
    if (ad == null || ad.image.isEmpty()) {
        decideLauncher()
        return
    }
    mAdTimeOutDisposable = Observable.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!isAdLoadFinish) {
                    isAdTimeOut = true
                    decideLauncher()
                }
            }
    adImageView.load(ad.image, AdImgLoadComplete(ad.count, ad.url, ad.audio, ad))
}
