package com.fenralia.app.sdk.model.sdk_activity;

import com.tencent.mmkv.MMKV;

/**
 * Hands the app's sign-in state to the partner SDKs.
 */
public class SDKUserTransfer {

    /** The MoFun pages read the user from MOFUN_USER; signing out drops it. */
    public static void mofunLoginOut() {
        MMKV.defaultMMKV().remove("MOFUN_USER");
    }
}
