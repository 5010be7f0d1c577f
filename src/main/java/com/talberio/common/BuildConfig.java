package com.talberio.common;

/**
 * The common module's build settings: a release build logs nothing extra.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
