package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's media kinds (not served). */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
