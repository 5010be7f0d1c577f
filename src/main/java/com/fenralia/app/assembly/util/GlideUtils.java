package com.fenralia.app.assembly.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture at a link into a view, the placeholder until it comes and when it fails.
 */
public class GlideUtils {
    public static void loadUrl(String url, ImageView view) {
        loadUrl(url, view, null, null);
    }

    public static void loadUrl(String url, ImageView view, RequestListener<Drawable> listener, Drawable placeholder) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).listener(listener).into(view);
    }

    /** The same, cut to a circle (circle) and filling the view (centerCrop). */
    public static void loadUrl(String url, ImageView view, RequestListener<Drawable> listener, Drawable placeholder, boolean circle, boolean centerCrop) {
        if (view == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (circle) {
            options = options.circleCrop();
        } else if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(view).load(url).apply(options).placeholder(placeholder).error(placeholder).listener(listener).into(view);
    }
}
