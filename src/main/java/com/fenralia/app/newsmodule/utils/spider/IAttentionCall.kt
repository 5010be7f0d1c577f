package com.fenralia.app.newsmodule.utils.spider

/**
 * Told how a follow or unfollow went.
 */
interface IAttentionCall {
    fun onAttentionResult(attention: Boolean)

    fun onAttentionFail()
}
