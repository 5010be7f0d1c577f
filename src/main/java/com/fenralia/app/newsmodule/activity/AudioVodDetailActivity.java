package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

/**
 * An audio on demand (type 11): its title and summary, its audio playing.
 */
public class AudioVodDetailActivity extends AppCompatActivity {

    protected VideoView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_media);
        ArticleItem item = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.summary)).setText(item.getSummary());
        player = findViewById(R.id.player);
        player.setVideoPath(VideoAddressGet.getUrl(item.getAudio()));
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
