package com.fenralia.im.sdk;

/**
 * The instant-messaging settings.
 */
public class Constant {

    /** The user's signature for the IM service, from the app's server. */
    public static String ImSign = "";
}
