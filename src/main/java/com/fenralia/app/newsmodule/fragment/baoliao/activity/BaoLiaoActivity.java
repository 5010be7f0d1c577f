/*
 * Shows the title and catalogId string extras of its starting intent in two text views.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * The readers' tips (baoliao) of a catalog: shows its title and catalog.
 */
public class BaoLiaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find their views.
        setContentView(R.layout.activity_baoliao);
        ((TextView) findViewById(R.id.baoliaoTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.baoliaoCatalog)).setText(getIntent().getStringExtra("catalogId"));
    }
}
