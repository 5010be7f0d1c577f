package com.dueeeke.videoplayer.render;

import android.content.Context;

/**
 * Stand-in for DKVideoPlayer's RenderViewFactory: makes a player's render view.
 */
public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
