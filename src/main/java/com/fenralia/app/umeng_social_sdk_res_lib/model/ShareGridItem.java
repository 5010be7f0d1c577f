package com.fenralia.app.umeng_social_sdk_res_lib.model;

/**
 * One platform of the share grid.
 */
public class ShareGridItem {
    public String label;
}
