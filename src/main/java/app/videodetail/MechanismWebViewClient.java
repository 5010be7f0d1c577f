package app.videodetail;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The client of the config's page: the bridge's client of the host's BridgeWebView, so the page's
 * calls reach its handlers.
 */
public class MechanismWebViewClient extends BridgeWebViewClient {
    public MechanismWebViewClient(JsBridgeHost host, Activity activity) {
        super(host.bridgeWebView);
    }
}
