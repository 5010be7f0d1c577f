package com.lanmelor.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * All the authors to subscribe to, opened from a strip's "more": shows its title (extra title).
 */
public class XSubscribeMoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanmelor_page);
        ((TextView) findViewById(R.id.pageTitle)).setText(getIntent().getStringExtra("title"));
    }
}
