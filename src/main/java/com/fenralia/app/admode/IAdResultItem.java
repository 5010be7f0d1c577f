package com.fenralia.app.admode;

/**
 * An ad as the ad server delivered it.
 */
public interface IAdResultItem {
    String getAdId();
}
