/*
 * Downloads the "mp4" address with OkHttp and streams the body into a file under the app's files
 * directory. `onResponse` runs on OkHttp's thread and copies in 8 KB chunks, posting a percentage
 * to the UI thread after each chunk. An HTTP error status or an I/O error goes through
 * `onFailure`, which removes the partial file. `onDestroy` cancels the call.
 */
package com.fenralia.app.newsmodule.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Caches a video (extra mp4, its address; extra data, its item) into the app's files, its
 * progress shown; a failed download is told and leaves no file.
 */
public class VideoDownloadActivity extends AppCompatActivity implements Callback {
    private ProgressBar progress;
    private TextView state;
    private File file;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        ArticleItem item = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        progress = findViewById(R.id.downloadProgress);
        state = findViewById(R.id.downloadState);
        String mp4 = getIntent().getStringExtra("mp4");
        // The file is named by the address's last path segment, so ".../v/abc.mp4" becomes
        // "abc.mp4"; two addresses ending in the same name write the same file.
        file = new File(getFilesDir(), Uri.parse(mp4).getLastPathSegment());
        call = new OkHttpClient().newCall(new Request.Builder().url(mp4).build());
        // The callbacks come on OkHttp's thread, which is why every view change below goes through
        // `runOnUiThread`.
        call.enqueue(this);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (!response.isSuccessful()) {
            // Closes the unread response so its connection is released before the failure is
            // reported.
            response.close();
            // An error status, such as "HTTP 404", takes the same path as a network error: the
            // file is deleted and the failure is shown.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // This is -1 when the server gives no length.
        long length = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                done += read;
                // For example, 3 MB done of 12 MB gives 25. With an unknown length the bar stays
                // at 0 until the end. The product is a long, so large files don't overflow.
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                runOnUiThread(() -> show(percent, getString(R.string.video_download_progress, percent)));
            }
        } catch (IOException e) {
            // try-with-resources has closed both streams by now, so `onFailure` deletes a closed
            // file.
            onFailure(call, e);
            return;
        }
        // Reached only when the whole body was copied; it shows 100 even when the length was
        // unknown.
        runOnUiThread(() -> show(100, getString(R.string.video_download_done, file.getPath())));
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        e.printStackTrace();
        // Removes what was written so far.
        file.delete();
        runOnUiThread(() -> {
            state.setText(R.string.video_download_failed);
            ToastUtil.show(this, R.string.video_download_failed);
        });
    }

    private void show(int percent, String text) {
        progress.setProgress(percent);
        state.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the download so it doesn't run on after the screen is gone.
        call.cancel();
    }
}
