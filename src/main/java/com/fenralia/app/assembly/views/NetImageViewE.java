/*
 * Loads a url into itself through Glide with no placeholder, error picture or transformation; the
 * request is tied to this view.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image view that loads the picture at a link.
 */
public class NetImageViewE extends AppCompatImageView {
    public NetImageViewE(Context context) {
        super(context);
    }

    public NetImageViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url) {
        Glide.with(this).load(url).into(this);
    }
}
