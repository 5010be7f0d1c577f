package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for jsbridge's handler (not served): gets a page's call and answers it.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
