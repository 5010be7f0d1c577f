package com.fenralia.app.newsmodule.fragment.video.vod;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

/**
 * Plays a list row's video in the row: one player for the list, moved to the row whose play mark
 * was tapped; a tap on the playing video opens the item.
 */
public class VideoListPlayerUtil {

    /** The list's player; pagePause is set while its page is paused. */
    public static class Player extends VideoView {
        public boolean pagePause;

        public Player(Activity activity) {
            super(activity);
        }

        /** Goes on after the page comes back. */
        public void adResume() {
            if (pagePause) {
                pagePause = false;
                start();
            }
        }
    }

    private final Player player;
    private final ListView listView;
    private ViewGroup container;
    private String catalogId;
    private ArticleItem item;

    public VideoListPlayerUtil(Activity activity, ListView listView) {
        this.listView = listView;
        player = new Player(activity);
    }

    public Player getPlayer() {
        return player;
    }

    /** Moves the player into the row's container; a tap on it opens the item. */
    public void setPlayerContainer(View playParent, ViewGroup container, boolean isGoods, View.OnClickListener open, ArticleItem item) {
        stopPlay();
        this.container = container;
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnClickListener(open);
    }

    /** Plays the item's video. */
    public void setVideoDetail(String catalogId, ArticleItem item) {
        this.catalogId = catalogId;
        this.item = item;
        player.setVideoURI(Uri.parse(VideoAddressGet.getUrl(item.getVideo())));
        player.start();
    }

    public void stopPlay() {
        player.stopPlayback();
        if (container != null) {
            container.removeView(player);
            container = null;
        }
    }

    public void onDestroy() {
        stopPlay();
    }
}
