package com.ixnevex.newsmodule.adaptor.hamap;

import com.fenralia.app.newsmodule.guanzhu.PageRecords;

/**
 * What a row of the followed authors asks of its screen.
 */
public interface OnAttentionListener {

    /** The row's follow button: follow the author, or no longer. */
    void Attention(PageRecords record);

    /** Open the author's home page. */
    void AuthorHome(String url);
}
