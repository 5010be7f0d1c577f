package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for PictureSelector (com.luck.picture.lib), not served: the gallery is the system's
 * picker of pictures, and its answer is the picked file.
 */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The file of the picker's answer: a file's path, or the address of other content. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> picked = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            picked.add(new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
        }
        return picked;
    }
}
