package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Stand-in for xUtils 2's HttpUtils, which Maven Central doesn't serve: downloads a link to a file
 * on a worker thread and tells the callback on the main thread.
 */
public class HttpUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * autoResume and autoRename are ignored: each download starts over and writes to target, where
     * xUtils can go on with a partial file and rename it from the server's answer.
     */
    public void download(final String url, final String target, boolean autoResume,
            boolean autoRename, final RequestCallBack<File> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    file.getParentFile().mkdirs();
                    URLConnection connection = new java.net.URL(url).openConnection();
                    final long total = connection.getContentLengthLong();
                    long current = 0;
                    try (InputStream in = connection.getInputStream();
                            OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1;) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            handler.post(() -> callBack.onLoading(total, done, false));
                        }
                    }
                    handler.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
                } catch (final IOException e) {
                    handler.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
                }
            }
        }).start();
    }
}
