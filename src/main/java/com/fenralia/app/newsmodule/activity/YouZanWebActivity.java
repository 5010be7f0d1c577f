package com.fenralia.app.newsmodule.activity;

/**
 * A page of the Youzan shop (its url without the youzan_sdk:// scheme).
 */
public class YouZanWebActivity extends WebViewPageActivity {
}
