/*
 * Hosts `ImageTextDetailFragment` in the detail container and hands it the activity's extras
 * unchanged as its arguments.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment;

/**
 * An image-text article (type 1), shown by ImageTextDetailFragment from the extras.
 */
public class ImageTextDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Only on a first start: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            ImageTextDetailFragment fragment = new ImageTextDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, fragment).commit();
        }
    }
}
