package com.pdmi.module_uar.http;

/** Stand-in for the vendor's user-statistics SDK: it reports nothing and lets the app run. */
public class UarStatisticsUtils {
    public static void statisticsLogin(String userId, double longitude, double latitude, String address) {
    }

    public static void statisticsSearch(String keyword) {
    }
}
