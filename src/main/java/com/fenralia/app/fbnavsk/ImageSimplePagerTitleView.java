/*
 * Shows a tab title as an image in style 3. After the base class applies its selected or
 * deselected look, onSelected and onDeselected pass the matching url to showImg, which hides the
 * text and has Glide load the picture as the view's background. The urls and style are plain state
 * the owner sets before the tab is shown. Any other style, or a missing url, leaves the text title
 * as the base class drew it.
 */
package com.fenralia.app.fbnavsk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A second-level tab title; in style 3 it shows the tab's icon (on when chosen, un when not)
 * instead of its text.
 */
public class ImageSimplePagerTitleView extends SimplePagerTitleView {

    private String selectedImg;
    private String unSelectedImg;
    private int style;

    public ImageSimplePagerTitleView(Context context) {
        super(context);
    }

    public void setOnSelectedImg(String url) {
        selectedImg = url;
    }

    public void setUnSelectedImg(String url) {
        unSelectedImg = url;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // This runs after super, which sets the selected text colour, so showImg's transparent
        // colour wins.
        showImg(selectedImg);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        showImg(unSelectedImg);
    }

    private void showImg(String url) {
        if (style != 3 || url == null || url.isEmpty()) {
            return;
        }
        // The text keeps its size, and so the tab keeps its width; it is only made unseen.
        setTextColor(Color.TRANSPARENT);
        // The target is tied to this view, so a newer load for the same tab replaces an older one.
        Glide.with(this).load(url).into(new CustomViewTarget<ImageSimplePagerTitleView, Drawable>(this) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            // A failed load leaves the earlier background in place.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                getView().setBackground(placeholder);
            }
        });
    }
}
