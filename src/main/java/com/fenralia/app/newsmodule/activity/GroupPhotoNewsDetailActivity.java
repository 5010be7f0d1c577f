/*
 * Fills the plain news layout from the "data" extra: its title, its summary, and its list picture
 * loaded with Glide.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

/**
 * A group of photos (type 2): its title, summary and picture.
 */
public class GroupPhotoNewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_plain);
        ArticleItem item = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.summary)).setText(item.getSummary());
        // `Glide.with(this)` ties the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(item.getListPic()).into((ImageView) findViewById(R.id.image));
    }
}
