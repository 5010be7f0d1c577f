/*
 * A Handler whose every message answers a bridge callback carried in msg.obj with the stored user
 * model string. The message type is read but changes nothing.
 */
package app.videodetail;

import android.os.Handler;
import android.os.Message;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import common.utils.PersonInfoManager;

public class JsCallbackHandler extends Handler {

    public JsCallbackHandler(JsBridgeHost host) {
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The normal Handler dispatch runs first, then the reply is sent.
        super.dispatchMessage(msg);
        int type = msg.what;

        // Each message must carry a CallBackFunction as obj, or this cast fails.
        CallBackFunction function = (CallBackFunction) msg.obj;
        String user = PersonInfoManager.getInstance().getSzrmUserModel();
        function.onCallBack(user);
    }
}
