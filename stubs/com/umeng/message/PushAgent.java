package com.umeng.message;

import android.content.Context;

/** Stand-in for the push SDK's agent: it connects nothing and lets the app run. */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** The device's id at the push service: none, as nothing registers. */
    public String getRegistrationId() {
        return "";
    }
}
