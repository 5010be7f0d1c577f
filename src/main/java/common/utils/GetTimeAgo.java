/*
 * Subtracts a millisecond time from the current clock and returns the text of the first range the
 * difference falls under, from under a minute up to under thirty days; anything older prints as a
 * date.
 */
package common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a time (ms) was, in words.
 */
public class GetTimeAgo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getTimeAgo(long time) {
        // Example: a time 90 minutes back gives 5,400,000 ms, which is under DAY, so 5,400,000 /
        // HOUR = 1 and the text is "1 h ago". A future time makes this negative and gives "just
        // now".
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "just now";
        } else if (ago < HOUR) {
            return ago / MINUTE + " min ago";
        } else if (ago < DAY) {
            return ago / HOUR + " h ago";
        } else if (ago < 2 * DAY) {
            return "yesterday";
        } else if (ago < 30 * DAY) {
            return ago / DAY + " days ago";
        }
        // Thirty days or more: the calendar date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
