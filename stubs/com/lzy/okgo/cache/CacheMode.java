package com.lzy.okgo.cache;

/**
 * Stand-in for okgo's cache modes: this stand-in keeps no cache, so every request reads the server.
 */
public enum CacheMode {
    NO_CACHE
}
