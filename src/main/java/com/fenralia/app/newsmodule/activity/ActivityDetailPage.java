package com.fenralia.app.newsmodule.activity;

/**
 * The page of an activity (type 1008611: its htmlUrl).
 */
public class ActivityDetailPage extends WebViewPageActivity {
}
