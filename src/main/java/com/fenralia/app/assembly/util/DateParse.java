package com.fenralia.app.assembly.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateParse {

    /**
     * The time in the pattern, "yyyy-MM-dd HH:mm:ss" when the pattern is null.
     */
    /** The server's date and time ("yyyy-MM-dd HH:mm:ss"). */
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault())
                .format(new Date(millis));
    }

    /**
     * Whether the time (in the pattern, "yyyy-MM-dd HH:mm:ss" when null) lies in an earlier year.
     */
    public static boolean isLastYear(String time, String pattern) {
        Calendar date = Calendar.getInstance();
        try {
            date.setTime(parse(time, pattern));
        } catch (ParseException e) {
            return false;
        }
        return date.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The time moved by the years, months, days and hours given, in the output pattern; a time
     * that does not parse is given back as it is.
     */
    public static String getDate(int years, int months, int days, int hours, String time, String pattern, String outPattern) {
        Calendar date = Calendar.getInstance();
        try {
            date.setTime(parse(time, pattern));
        } catch (ParseException e) {
            return time;
        }
        date.add(Calendar.YEAR, years);
        date.add(Calendar.MONTH, months);
        date.add(Calendar.DAY_OF_MONTH, days);
        date.add(Calendar.HOUR_OF_DAY, hours);
        return formatDate(date.getTimeInMillis(), outPattern);
    }

    private static Date parse(String time, String pattern) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.getDefault()).parse(time);
    }
}
