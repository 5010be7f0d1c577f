package com.talberio.assistantwrite.utils;

/**
 * Stand-in for the writing assistant's request helper (not in the tree): the hosts it calls.
 */
public class HttpUtil {
    public static String vmsHost = "";
    public static String spiderHost = "";
}
