package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view for its pages and documents.
 */
public class WebBrowser extends WebView {

    public WebBrowser(Context context) {
        super(context);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
