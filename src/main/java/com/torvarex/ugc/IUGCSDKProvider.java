package com.torvarex.ugc;

import android.content.Context;

/**
 * What the short-video tools ask of the app (found through ARouter by this interface).
 */
public interface IUGCSDKProvider {

    /** Saves the edited video into the phone's camera album; duration in ms, cover its picture. */
    void saveVideoToDCIM(Context context, String videoPath, long duration, String coverPath);
}
