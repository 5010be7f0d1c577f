package com.fenralia.app.newsmodule.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The share grid of a detail screen.
 */
public class ShareComponent {

    /**
     * Marks the screen's method that takes the tap on a share grid item.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface AdapterViewItemClicked {
    }
}
