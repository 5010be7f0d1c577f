/*
 * Loads a url with Glide, either plainly or with rounded corners of a pixel radius, with no
 * placeholder or error picture.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * An image view that shows a picture from the network.
 */
public class NetImageView extends AppCompatImageView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url) {
        Glide.with(this).load(url).into(this);
    }

    /** With corners of radius px. */
    public void load(String url, int radius) {
        // A zero or negative radius falls back to the plain load, because Glide's RoundedCorners
        // accepts only a positive radius.
        if (radius <= 0) {
            load(url);
            return;
        }
        Glide.with(this).load(url).transform(new RoundedCorners(radius)).into(this);
    }
}
