package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for jsbridge's web view (not served). A page calls a handler by going to
 * yy://HANDLER/CALLBACKID?DATA (DATA url-encoded); the handler registered under that name gets
 * DATA, and its answer goes back to the page as
 * WebViewJavascriptBridge._handleMessageFromNative({"responseId":CALLBACKID,"responseData":ANSWER}).
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    void handleCall(String url) {
        Uri call = Uri.parse(url);
        BridgeHandler handler = handlers.get(call.getHost());
        if (handler == null) {
            return;
        }
        String callbackId = call.getLastPathSegment();
        String query = call.getEncodedQuery();
        handler.handler(query == null ? "" : Uri.decode(query), data -> {
            try {
                JSONObject message = new JSONObject().put("responseId", callbackId).put("responseData", data);
                evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        });
    }
}
