package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Component 7, the banner that the list snaps to when it comes to rest over it.
 */
public class Component7Holder extends BaseViewHolder {
    public Component7Holder(@NonNull View itemView) {
        super(itemView);
    }
}
