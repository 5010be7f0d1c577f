package com.fenralia.app.reslib.enums;

/**
 * The app-wide defaults of what list items show, where a component gives no show_switch.
 */
public class GlobalSwitch {
    public static boolean allowShowHitCount = true;
    public static boolean allowShowInteractionCount = true;
    public static boolean allowShowPublishDate = true;
    public static boolean allowShowSource = true;
    public static boolean allowShowComment = true;
}
