package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (not served): its gallery is PictureSelectorActivity, which hands
 * back the file it is given; obtainMultipleResult reads the files from its answer.
 */
public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> media = new ArrayList<>();
        ArrayList<String> paths = data.getStringArrayListExtra(PictureSelectorActivity.PATHS);
        if (paths != null) {
            for (String path : paths) media.add(new LocalMedia(path));
        }
        return media;
    }
}
