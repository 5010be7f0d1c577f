/*
 * Blurs each bitmap Glide hands it by averaging, channel by channel, the block around every pixel,
 * and writes the result into a bitmap from Glide's pool at the source size. equals, hashCode and
 * the disk cache key all rest on the one ID, so Glide treats every instance as the same
 * transformation and can reuse cached results.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide's transformation that blurs the picture (a box blur over a few pixels around each).
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.fenralia.app.assembly.views.BlurTransformation";
    /**
     * 2 on each side gives a 5×5 block, 25 samples per pixel.
     */
    private static final int RADIUS = 2;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        toTransform.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        // Clamping repeats edge pixels instead of leaving samples out, so n is
                        // always 25: at x = 0 the columns read are 0, 0, 0, 1, 2.
                        int px = Math.min(w - 1, Math.max(0, x + dx));
                        int py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[py * w + px];
                        // The unsigned shift keeps alpha in 0 to 255.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each average is at most 255, so shifting it back cannot spill into the next
                // channel.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
    }
}
