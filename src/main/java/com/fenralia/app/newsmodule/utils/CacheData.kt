/*
 * Lets a HqyNavFragment cache news-list JSON and read it back under a navigation id through
 * CacheData. Saving and the typed read act only when the application class's simple name is
 * MultipleDexApplication. Otherwise the save does nothing and the typed read returns null.
 */
package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.nav2.fragment.HqyNavFragment

const val Cache = "newslistcache"

fun HqyNavFragment.saveData(navId: String, json: String) {
    requireActivity().application.javaClass.simpleName?.let {
        if ("MultipleDexApplication" != it) {
            return
        }
    }
    CacheData.saveData(context, navId, json)
}

/**
 * Unlike the other two functions, this read skips the application-class check.
 */
fun HqyNavFragment.readData(navId: String): String? {
    return CacheData.readData(context, navId)
}

fun <T : BaseMessageReciver?> HqyNavFragment.readData(navId: String, javaClass: Class<T>): T? {
    requireActivity().application.javaClass.simpleName?.let {
        if ("MultipleDexApplication" != it) {
            return null
        }
    }
    return CacheData.readData(context, navId, javaClass)
}
