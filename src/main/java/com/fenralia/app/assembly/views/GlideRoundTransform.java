/*
 * A Glide bitmap transformation that first centre-crops the decoded picture to the requested
 * output size, then rounds its corners with the stored pixel radius.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide's round corners of the radius in px, over the picture cropped to fill its view.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;

    public GlideRoundTransform(Context context, float radius) {
        // Fractions are truncated and anything below 1 becomes 1, so a radius of 0.6 gives 1 and
        // 12.9 gives 12.
        this.radius = Math.max(1, (int) radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the disk cache key, so the same picture rounded at 8 and at 12 is
        // cached as two separate results.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes(Charset.forName("UTF-8")));
    }
}
