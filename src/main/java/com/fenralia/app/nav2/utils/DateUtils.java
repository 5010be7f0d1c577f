package com.fenralia.app.nav2.utils;

import android.icu.util.ChineseCalendar;

/**
 * Today's date in the lunar calendar, as the top bar's date shows it under the day: "腊月" and
 * "初八" for the eighth day of the twelfth month.
 */
public class DateUtils {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static String getLunarMonth() {
        ChineseCalendar today = new ChineseCalendar();
        String month = MONTHS[today.get(ChineseCalendar.MONTH)];
        return today.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
    }

    public static String getLunarDay() {
        int day = new ChineseCalendar().get(ChineseCalendar.DAY_OF_MONTH);
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
