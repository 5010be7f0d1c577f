package com.fenralia.app.assembly.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateParse {

    /**
     * The time in the pattern, "yyyy-MM-dd HH:mm:ss" when the pattern is null.
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault())
                .format(new Date(millis));
    }
}
