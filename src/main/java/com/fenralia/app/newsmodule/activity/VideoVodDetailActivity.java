/*
 * Plays an item's video in the top player and puts `VideoVodDetailFragment`, given the same
 * extras, below it. The fragment reports back through a main-thread Handler. `play()` sets `item`
 * and `mp4Data` each time the video changes, so sharing and anything reading these public fields
 * follow the latest switch.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

/**
 * A video on demand (type 5): the player above, VideoVodDetailFragment below. The fragment's
 * messages: 0 shares the video, 1 plays the item in obj instead.
 */
public class VideoVodDetailActivity extends AppCompatActivity {

    /**
     * The item now playing; each `play` replaces it.
     */
    public ArticleItem item;
    // 当前视频的地址，没有时为 null
    public String mp4Data;
    private CatalogItem catalog;
    private VideoView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videovod_detail);
        catalog = getIntent().getParcelableExtra("catalog");
        player = findViewById(R.id.player);
        // Plays before the fragment is added, so `item` and `mp4Data` are already set.
        play(getIntent().getParcelableExtra("data"));
        VideoVodDetailFragment fragment = new VideoVodDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        // The Handler runs on the main looper, so playing and sharing happen on the UI thread
        // whatever thread the fragment sends from. Returning true marks every message as handled,
        // including unknown what values, which do nothing.
        fragment.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0) {
                // Shares the current item, which may be one switched to later rather than the
                // intent's, together with the intent's catalog.
                ShareGridClickUtil.ShareGridClickHandle(getString(R.string.share), item, catalog, this, null);
            } else if (msg.what == 1) {
                play((ArticleItem) msg.obj);
            }
            return true;
        });
        // `replace` rather than `add`: after recreation the new fragment takes the place of the
        // restored one instead of stacking on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
    }

    private void play(ArticleItem item) {
        this.item = item;
        String url = VideoAddressGet.getUrl(item.getVideo());
        // A null or empty address leaves `mp4Data` null; for example "" gives null.
        mp4Data = TextUtils.isEmpty(url) ? null : url;
        // The player still gets the address even when it is empty.
        player.setVideoPath(url);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.stopPlayback();
    }
}
