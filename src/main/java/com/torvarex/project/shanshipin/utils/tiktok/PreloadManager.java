package com.torvarex.project.shanshipin.utils.tiktok;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Preloading of the short videos near the one shown. The videos play straight from their urls
 * (no local cache), so a preload is only allowed or held back while the pager moves.
 */
public class PreloadManager {

    private static PreloadManager instance;

    private boolean paused;
    /** The videos of the pages that are made, by url: their page. */
    private final Map<String, Integer> tasks = new HashMap<>();

    private PreloadManager() {
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    /** A page's video, to be preloaded around the one shown. */
    public void addPreloadTask(String url, int position) {
        tasks.put(url, position);
    }

    /** The page is gone: its video is preloaded no more. */
    public void removePreloadTask(String url) {
        tasks.remove(url);
    }

    /** The url the player opens for a video. */
    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }

    /** Holds back preloading around position while the pager moves. */
    public void pausePreload(int position, boolean isReverseScroll) {
        paused = true;
    }

    /** Allows preloading around position again. */
    public void resumePreload(int position, boolean isReverseScroll) {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
