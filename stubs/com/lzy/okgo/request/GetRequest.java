package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

/**
 * Stand-in for okgo's GET: the params go in the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl.Builder url = HttpUrl.get(this.url).newBuilder();
        for (String key : params.keySet()) {
            url.addQueryParameter(key, params.get(key));
        }
        return new okhttp3.Request.Builder().url(url.build()).get();
    }
}
