package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

/**
 * A live video (type 3): its title and summary, its video playing. The other media screens
 * show their items the same way.
 */
public class VideoLiveDetailActivity extends AppCompatActivity {

    protected VideoView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_media);
        ArticleItem item = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.summary)).setText(item.getSummary());
        player = findViewById(R.id.player);
        player.setVideoPath(VideoAddressGet.getUrl(media(item)));
        player.start();
    }

    /** The item's media that plays: its video. */
    protected String media(ArticleItem item) {
        return item.getVideo();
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
