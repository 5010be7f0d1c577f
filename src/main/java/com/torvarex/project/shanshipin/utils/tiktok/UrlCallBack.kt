package com.torvarex.project.shanshipin.utils.tiktok

/**
 * Gets the url that a video finally plays from.
 */
interface UrlCallBack {
    fun onFinalUrl(url: String)
}
