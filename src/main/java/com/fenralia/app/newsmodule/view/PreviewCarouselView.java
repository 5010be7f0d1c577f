package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel of Component20: its pages show the page's position to the image loader, which
 * takes the picture and title of that position; its pager and indicator row are open to it.
 */
public class PreviewCarouselView extends Banner {

    public final ViewPager viewPager;
    public final View indicator;

    public PreviewCarouselView(Context context) {
        this(context, null);
    }

    public PreviewCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = super.viewPager;
        indicator = super.indicator;
    }

    @Override
    public Banner setImages(List<?> imageUrls) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            positions.add(i);
        }
        return super.setImages(positions);
    }
}
