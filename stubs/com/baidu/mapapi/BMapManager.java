package com.baidu.mapapi;

import android.app.Application;

/** Stand-in for the old Baidu map SDK's manager (a map service that can't be had): it keeps
 * whether it is set up and running. */
public class BMapManager {
    private boolean inited;
    private boolean started;

    public BMapManager(Application application) {
    }

    public boolean init(String key, Object listener) {
        inited = true;
        return true;
    }

    public boolean start() {
        started = inited;
        return started;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        inited = false;
        started = false;
    }
}
