package com.torvarex.project.shanshipin.listadpter;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

/**
 * The live pages' scroll: once a playing page has left the screen, its player is released.
 */
public class Component29ScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current != null && !current.isAttachedToWindow()) {
            Jzvd.releaseAllVideos();
        }
    }
}
