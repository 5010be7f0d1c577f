/*
 * Sends error, debug and stack-trace messages to the Android log under the tag "FLLog", all gated
 * by one static switch.
 */
package ixnotra.stream.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class LogUtil {
    /**
     * When false, every method returns before logging anything.
     */
    private static boolean enabled = true;


    public static void logError(String msg) {
        if(!enabled)
            return;

        Log.e("FLLog", msg);
    }

    public static void logDebug(String msg) {
        if(!enabled)
            return;

        Log.d("FLLog", msg);
    }


    public static void logThrowable(Throwable tr) {
        if(!enabled)
            return;

        // Passing a null tag makes the overload below use its default banner.
        logThrowable(null, tr);
    }

    public static void logThrowable(String tag, Throwable tr) {
        if(!enabled)
            return;

        // Null throwables and UnknownHostException are skipped, so offline lookups do not flood
        // the log.
        if(tr != null && !(tr instanceof UnknownHostException)) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            String msg = sw.toString();
            // A null or empty tag is replaced with a fixed error banner.
            if(tag == null || tag.equals(""))
                tag = "================error!==================";

            // The tag and full stack trace are printed between separator lines so one error reads
            // as a block.
            Log.e("FLLog", "==================================");
            Log.e("FLLog", tag);
            Log.e("FLLog",  msg);
            Log.e("FLLog", "-----------------------------------");

        }
    }

}
