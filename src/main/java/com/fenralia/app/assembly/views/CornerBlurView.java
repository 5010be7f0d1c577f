package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * A list picture: loads its url cropped to fill it, with round corners when asked, the app's
 * loading picture until it comes.
 */
public class CornerBlurView extends AppCompatImageView {

    public CornerBlurView(Context context) {
        super(context);
    }

    public CornerBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url) {
        load(url, false);
    }

    /** round: the corners of the app's default radius. */
    public void load(String url, boolean round) {
        load(url, round ? getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.defaultloading_roundradius) : 0);
    }

    public void load(String url, int radius) {
        if (radius > 0) {
            Glide.with(this).load(url).placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    .transform(new CenterCrop(), new RoundedCorners(radius)).into(this);
        } else {
            Glide.with(this).load(url).placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    .centerCrop().into(this);
        }
    }

    /** Each corner its own radius: top left, top right, bottom left, bottom right. */
    public void load(String url, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        Glide.with(this).load(url).placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .transform(new CenterCrop(), new GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft)).into(this);
    }
}
