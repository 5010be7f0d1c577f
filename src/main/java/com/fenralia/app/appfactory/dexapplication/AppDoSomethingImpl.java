package com.fenralia.app.appfactory.dexapplication;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.AndroidDisplayScaleUtils;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.tencent.mmkv.MMKV;

import common.utils.AppInit;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's start-up work, loaded by name by AppDoSomething.
 */
public class AppDoSomethingImpl implements AppDoSomething.DoSomeThing, Application.ActivityLifecycleCallbacks {

    private Application app;
    private int startedActivities;
    private boolean wasInBackground;
    private boolean backToForeground;

    @Override
    public Typeface getFontFace() {
        return Typeface.DEFAULT;
    }

    /**
     * True while the app is in front again after it had gone to the background.
     */
    @Override
    public boolean getBackToForeground() {
        return backToForeground;
    }

    /**
     * What must be ready before any screen: the user part's application, the key-value store, the
     * video SDK and the foreground tracking.
     * Runs once for an application; later calls do nothing.
     */
    @Override
    public void initMust(Application application) {
        if (app == application) {
            return;
        }
        app = application;
        AppfacUserSDK.application = application;
        MMKV.initialize(application);
        AppInit.init(application, application.getString(R.string.szrm_app_id));
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * What the screens need once the user has agreed: errors that come after a request was
     * dropped are logged instead of ending the app.
     */
    @Override
    public void initNormal() {
        RxJavaPlugins.setErrorHandler(e -> Log.w("AppDoSomething", "undelivered error", e));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AndroidDisplayScaleUtils.disabledDisplayDpiChange(app.getResources());
    }

    @Override
    public void onTerminate() {
        app.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public Application getApp() {
        return app;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            backToForeground = wasInBackground;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
