package com.utils.read;

import android.content.Context;

/**
 * The app's reading aloud of articles: the article whose reading is open (0 for none).
 */
public class ReadNewsObject {

    private static ReadNewsObject instance;

    public long openArticleId;

    public static synchronized ReadNewsObject getInstance(Context context) {
        if (instance == null) {
            instance = new ReadNewsObject();
        }
        return instance;
    }
}
