package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for jsbridge's client (not served): hands the page's bridge calls (yy:// links) to its
 * BridgeWebView; other links load as usual.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.handleCall(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
