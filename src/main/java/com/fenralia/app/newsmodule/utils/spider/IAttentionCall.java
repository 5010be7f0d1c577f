package com.fenralia.app.newsmodule.utils.spider;

/**
 * The answer of a follow or unfollow.
 */
public interface IAttentionCall {
    void onAttentionResult(boolean attention);

    void onAttentionFail();
}
