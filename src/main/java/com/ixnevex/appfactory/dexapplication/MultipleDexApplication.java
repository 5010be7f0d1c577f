/*
 * Application class that forwards lifecycle events to the shared AppDoSomething.doSomething:
 * initMust after the base onCreate, onTerminate before the base teardown, and configuration
 * changes after the base class handles them.
 */
package com.ixnevex.appfactory.dexapplication;

import android.content.res.Configuration;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.ixnevex.assembly.app.ExceptionApplication;

public class MultipleDexApplication extends ExceptionApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppDoSomething.doSomething.initMust(this);
    }

    @Override
    public void onTerminate() {
        AppDoSomething.doSomething.onTerminate();
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppDoSomething.doSomething.onConfigurationChanged(newConfig);
    }
}
