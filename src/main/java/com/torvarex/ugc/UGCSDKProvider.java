package com.torvarex.ugc;

import android.content.Context;
import android.os.Environment;

import com.fenralia.app.newsmodule.fragment.ugc.MediaScanner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's provider for the short-video tools (named in META-INF/services for ARouter).
 */
public class UGCSDKProvider implements IUGCSDKProvider {

    /** The video is copied into DCIM under its own name, and the gallery told. */
    @Override
    public void saveVideoToDCIM(Context context, String videoPath, long duration, String coverPath) {
        File video = new File(videoPath);
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File saved = new File(album, video.getName());
        try {
            album.mkdirs();
            Files.copy(video.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new MediaScanner(context).scanFile(saved, "video/mp4");
    }
}
