/*
 * Runs on the worker thread that JsBridgeHandler starts for "savePhoto". It loads a bitmap from
 * the given url, then hands it to ImageUtils.saveBitmap2file with the activity, the host's handler
 * and the bridge callback.
 */
package app.videodetail;

import android.graphics.Bitmap;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import common.utils.ImageUtils;
import common.utils.SavePhoto;

public class SavePhotoTask implements Runnable {

    public final JsBridgeHandler bridgeHandler;
    public final String url;
    public final CallBackFunction callback;

    public SavePhotoTask(JsBridgeHandler jsBridgeHandler, String url, CallBackFunction callback) {
        this.bridgeHandler = jsBridgeHandler;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = SavePhoto.getBitmap(url);
        // The host's handler and the callback go along with the bitmap, so
        // ImageUtils.saveBitmap2file has both for reporting back.
        ImageUtils.saveBitmap2file(bitmap, bridgeHandler.activity, bridgeHandler.host.handler, callback);
    }
}
