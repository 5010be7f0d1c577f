/*
 * Shows a tip's status number in a formatted string, with 0 when the extra is missing, and loads
 * the url extra in a WebView.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.newsmodule.R;

/**
 * One reader's tip (extras id, status, url): its page at url, under its status.
 */
public class BaoLiaoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao_detail);
        ((TextView) findViewById(R.id.baoliaoStatus)).setText(getString(R.string.baoliao_status, getIntent().getIntExtra("status", 0)));
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps links opened by the page inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
