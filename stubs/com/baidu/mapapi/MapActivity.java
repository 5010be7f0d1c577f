package com.baidu.mapapi;

import android.app.Activity;

/** Stand-in for the old Baidu map SDK's screen of a map: it takes the SDK's manager. */
public abstract class MapActivity extends Activity {
    private BMapManager manager;

    public boolean initMapActivity(BMapManager manager) {
        this.manager = manager;
        return true;
    }

    protected abstract boolean isRouteDisplayed();
}
