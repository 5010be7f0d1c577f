/*
 * Loads a URL with Glide using a cross-fade of fadeDuration milliseconds and tells the listener
 * whether the load failed or finished.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An image view that fades its image in when it has loaded.
 */
public class FaceBookImage extends AppCompatImageView {

    /**
     * In milliseconds. It is read on each load call, so it must be set before load to take effect.
     */
    private int fadeDuration = 300;

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void load(String url, final FaceBookImgLoadingListener listener) {
        // Glide.with(this) ties the request to this view's context.
        Glide.with(this).load(url).transition(DrawableTransitionOptions.withCrossFade(fadeDuration))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.loadFailed();
                        // Returning false lets Glide go on to show its error handling in the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        listener.onComplete();
                        // Returning false lets Glide set the image into the view and run the fade;
                        // returning true would skip both.
                        return false;
                    }
                }).into(this);
    }
}
