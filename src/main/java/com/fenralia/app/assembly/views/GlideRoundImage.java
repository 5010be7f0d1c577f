/*
 * Shows a url's picture cropped to a circle through Glide.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A round image loaded from a url.
 */
public class GlideRoundImage extends AppCompatImageView {

    public GlideRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The one drawable serves as the placeholder while the picture loads and as the picture if
     * loading fails; circleCropTransform crops to the largest centred circle.
     */
    public void load(String url, Drawable error) {
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform().placeholder(error).error(error)).into(this);
    }
}
