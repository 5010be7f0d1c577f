package com.talberio.repository.util;

/**
 * Stand-in for the writing assistant's settings (not in the tree): what the app hands it before
 * a writing screen opens (hosts, colours, the user's tokens, the tenant and signing values).
 */
public class DataBridge {
    public static String apiHost = "";
    public static String spider = "";
    public static String vms = "";
    public static String top_color = "";
    public static String color = "";
    public static String bar_text_color = "";
    public static String access_token = "";
    public static String PARAM_TENANTID = "";
    public static String SIGN_SALT = "";
    public static String PARAM_API_VERSION = "";
    public static String appfac_app_id = "";
    public static String spider_user_id = "";
    /** Readies the hosts for the writing screens; the stand-in's screens call none. */
    public static void initHost() {
    }
}
