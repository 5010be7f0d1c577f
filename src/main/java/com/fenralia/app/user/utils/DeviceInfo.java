package com.fenralia.app.user.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    private final String mobileIMEI;

    private DeviceInfo(Context context) {
        // Apps can no longer read the IMEI: the device's Android id stands for it.
        mobileIMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(context);
    }

    public String getMobileIMEI() {
        return mobileIMEI;
    }

    /** The device as the server's user log names it. */
    public DeviceInfo4Server getDeviceInfo4Server() {
        DeviceInfo4Server info = new DeviceInfo4Server();
        info.device_flag = mobileIMEI;
        return info;
    }

    public static class DeviceInfo4Server {
        public String device_flag;
    }
}
