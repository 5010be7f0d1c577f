package common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's times (UTC, yyyy-MM-dd HH:mm:ss) for the device.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The UTC time as the device's local time, in the same pattern; unreadable text stays as it is. */
    public static String utc2Local(String utcTime) {
        SimpleDateFormat utc = new SimpleDateFormat(PATTERN, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).format(utc.parse(utcTime));
        } catch (ParseException e) {
            return utcTime;
        }
    }

    /** The local time in that pattern as milliseconds since 1970 ("0" when unreadable). */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.US).parse(date).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }
}
