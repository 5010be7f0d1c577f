package com.torvarex.project.shanshipin.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * A live channel's program list: shows the channel it is given (extra channelName).
 */
public class PopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanmelor_page);
        ((TextView) findViewById(R.id.pageTitle)).setText(getIntent().getStringExtra("channelName"));
    }
}
