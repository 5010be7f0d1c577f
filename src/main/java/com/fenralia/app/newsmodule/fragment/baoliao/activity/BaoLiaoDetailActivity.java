package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * One reader's tip: shows the tip it is given (extras id, status, url).
 */
public class BaoLiaoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanmelor_page);
        ((TextView) findViewById(R.id.pageTitle)).setText(getIntent().getStringExtra("id"));
        ((TextView) findViewById(R.id.pageText)).setText(getIntent().getStringExtra("url"));
    }
}
