package com.szrm.videodetail.demo;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.videodetail.JsBridgeHost;

/**
 * The video SDK's example screen: a JsBridgeHost loads the app's config and shows its page in the
 * layout's container.
 */
public class DemoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_szrm_demo);
        FrameLayout container = findViewById(R.id.web_container);
        new JsBridgeHost(this, container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
