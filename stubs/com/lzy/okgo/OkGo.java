package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okgo (com.lzy.okgo, not served): builds requests that run on okhttp and answer
 * their callback on the main thread.
 */
public final class OkGo {
    static final OkHttpClient CLIENT = new OkHttpClient();

    private OkGo() {
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
