package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for jsbridge's answer to a page's call (not served).
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
