package com.fenralia.app.newsmodule.fragment.baoliao;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import io.reactivex.ObservableTransformer;

/**
 * Turns the server's JSON answers into model objects.
 */
public class TransUtils {

    /** Each answer read into a type by fastjson. */
    public static <T> ObservableTransformer<JSONObject, T> fastJSonTransform(Class<T> type) {
        return upstream -> upstream.map(answer -> JSON.parseObject(answer.toString(), type));
    }
}
