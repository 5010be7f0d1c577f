/*
 * Static start-up helpers: initNormal forwards to the AppDoSomething implementation that is in
 * place, and loadServerDefaultLoadingImage fetches a server loading image into a shared field.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AppInit {

    public static void initNormal(Context context) {
        AppDoSomething.doSomething.initNormal();
    }

    /**
     * A loading image that the server gives as a url replaces the bundled one once it has come.
     */
    public static void loadServerDefaultLoadingImage(Context context) {
        String url = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getLoading_img();
        // Only values starting with http are fetched; null, empty or other values keep the bundled
        // image.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        // The application context keeps the load from being tied to a screen that may close. The
        // drawable arrives asynchronously, so images requested before it comes use the earlier
        // default.
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                AppFactoryGlobalConfig.defaultImageLoadDrawable = resource;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
