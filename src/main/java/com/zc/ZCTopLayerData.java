package com.zc;

/**
 * An entry of the contacts' breadcrumb: a department, or one of the two top entries.
 */
public class ZCTopLayerData {
    public String title;
    public String departId;
    public boolean isTopLevel;
}
