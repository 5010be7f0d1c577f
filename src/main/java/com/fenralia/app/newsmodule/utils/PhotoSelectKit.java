/*
 * Builds a bottom sheet with three choices: the camera, which writes its photo to
 * CameraFileKt.getFile through a FileProvider uri under request code 123023; the gallery, opened
 * by PictureSelector for mimeType under request code 1; and cancel. The sheet is returned unshown,
 * and both results come back to the activity's onActivityResult.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.FileProvider;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.ugc.CameraFileKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.PictureSelector;

/**
 * Where a new picture comes from: the camera (request 123023, written to getFile()) or the
 * gallery (request 1, read with PictureSelector.obtainMultipleResult).
 */
public class PhotoSelectKit {

    public static BottomSheetDialog optBottomSheet(Activity activity, int mimeType) {
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.photo_select_sheet, null);
        view.findViewById(R.id.photoCamera).setOnClickListener(v -> {
            // Each choice dismisses the sheet first, so it is gone when the next screen opens.
            sheet.dismiss();
            // The authority is the package name plus .fileprovider and must match the provider the
            // app declares; the write flag lets the camera app write to that uri.
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".fileprovider", CameraFileKt.getFile(activity)));
            activity.startActivityForResult(camera, 123023);
        });
        view.findViewById(R.id.photoAlbum).setOnClickListener(v -> {
            sheet.dismiss();
            PictureSelector.create(activity).openGallery(mimeType).forResult(1);
        });
        view.findViewById(R.id.photoCancel).setOnClickListener(v -> sheet.dismiss());
        sheet.setContentView(view);
        return sheet;
    }
}
