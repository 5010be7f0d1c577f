package com.fenralia.app.newsmodule.fragment.ugc;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Has the system's media store take in a file, so that the gallery shows it.
 */
public class MediaScanner {

    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /** mimeType null: the store reads it from the file. */
    public void scanFile(File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                mimeType == null ? null : new String[]{mimeType}, null);
    }
}
