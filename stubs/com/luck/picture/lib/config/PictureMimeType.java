package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's kinds of media (not served).
 */
public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
