package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's web view (not served): a plain WebView.
 */
public class AgentWebView extends WebView {
    public AgentWebView(Context context) {
        super(context);
    }
}
