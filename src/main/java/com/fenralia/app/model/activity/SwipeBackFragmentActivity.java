/*
 * Puts a swipe-back layout over the whole activity and declares no permissions of its own.
 * onCreate builds a full-screen SwipeBackLayout, attaches it to this activity and picks its touch
 * mode from the language configuration check. finish releases the layout before the normal finish.
 */
package com.fenralia.app.model.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.view.SwipeBackLayout;

/**
 * 用于支持滑动返回的Activity
 */
public abstract class SwipeBackFragmentActivity extends AbstractPermissionActivity {

    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        swipeBackLayout.setLayoutParams(layoutParams);
        swipeBackLayout.attachToActivity(this);
        boolean isArable = Utility.isBirdLanguageConfig(this);
        // Mode 2 is used when the language configuration check returns true; otherwise mode 1 is
        // used.
        swipeBackLayout.TouchOutMode = isArable ? 2 : 1;
    }

    @Override
    public void finish() {
        // The layout is created in onCreate, so finish depends on onCreate having run first.
        swipeBackLayout.dispose();
        super.finish();
    }

    @Override
    @NonNull
    public String[] getMustPermissons() {
        // Both permission lists are empty, so this class names no required or normal permissions,
        // and both result callbacks do nothing.
        return new String[0];
    }

    @Override
    @NonNull
    public String[] getNormalPermissons() {
        return new String[0];
    }

    @Override
    public void allPermissionAllowed() {

    }

    @Override
    public void someOnePermissionDenied() {

    }
}
