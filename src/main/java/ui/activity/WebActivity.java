package ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.szrm.videodetail.demo.R;

import common.model.JumpToNativePageModel;

/**
 * A page that the SDK's web page or a recommendation asks to open: extras param (the page's model)
 * and intent "1" (opened from the page's model).
 */
public class WebActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        if ("1".equals(getIntent().getStringExtra("intent"))) {
            JumpToNativePageModel page = (JumpToNativePageModel) getIntent().getSerializableExtra("param");
            ((TextView) findViewById(R.id.web_title)).setText(page.getTitle());
            WebView webView = findViewById(R.id.web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(page.getUrl());
        }
    }
}
