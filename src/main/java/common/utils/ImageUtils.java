/*
 * Writes a bitmap as a timestamped PNG into the shared pictures folder, asks the media scanner to
 * index it, and reports back through the main thread and the caller's handler.
 */
package common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.szrm.videodetail.demo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures to the device's pictures.
 */
public class ImageUtils {

    /**
     * Saves the picture (off the main thread) and tells the gallery; then the handler answers the
     * page's call. A missing or unsaved picture answers "0".
     */
    public static void saveBitmap2file(Bitmap bitmap, Context context, Handler handler, CallBackFunction function) {
        // Toasts and the failure answer go through this main-looper handler, so the method itself
        // can run on a worker thread.
        Handler main = new Handler(Looper.getMainLooper());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(folder, "szrm_" + System.currentTimeMillis() + ".png");
        try {
            if (bitmap == null) {
                // A null bitmap takes the same path as a failed write: a toast and the answer "0".
                throw new IOException("no picture");
            }
            // The result of mkdirs is ignored; if the folder still can't be written, the stream's
            // constructor throws and the failure path runs.
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            main.post(() -> {
                ToastUtils.showShort(R.string.szrm_photo_not_saved);
                function.onCallBack("0");
            });
            // Returning here keeps the scanner broadcast and the saved toast from running after a
            // failure.
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        main.post(() -> ToastUtils.showShort(context.getString(R.string.szrm_photo_saved, file.getPath())));
        // On success the page is not answered here: message 1 carrying the function goes to the
        // caller's handler, which answers it.
        handler.sendMessage(handler.obtainMessage(1, function));
    }
}
