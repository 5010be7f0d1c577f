package com.fenralia.app.newsmodule.utils;


import java.util.HashMap;
import java.util.Map;

/**
 * The pages of a catalog's list fetched ahead: preload2 has the loader (none, nothing ahead) fetch
 * page pageNum in the background into getCache2(), by page number.
 */
public class ContentListCache<T> {

    /** Fetches one page; null when it can't. */
    public interface PageLoader<T> {
        T load(String catalogId, int pageNum, int pageSize);
    }

    private final PageLoader<T> loader;
    private final Map<Integer, T> cache2 = new HashMap<>();
    private String catalogId;
    private int pageNum = 1;
    private int pageSize = 10;

    public ContentListCache(PageLoader<T> loader) {
        this.loader = loader;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public synchronized Map<Integer, T> getCache2() {
        return cache2;
    }

    public void preload2() {
        if (loader == null || catalogId == null) {
            return;
        }
        final String id = catalogId;
        final int page = pageNum;
        new Thread(() -> {
            T data = loader.load(id, page, pageSize);
            if (data != null) {
                synchronized (ContentListCache.this) {
                    if (id.equals(catalogId)) cache2.put(page, data);
                }
            }
        }).start();
    }

    public synchronized void clear() {
        cache2.clear();
    }
}
