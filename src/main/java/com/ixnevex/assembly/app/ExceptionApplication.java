/*
 * Installs at startup a default handler for uncaught exceptions that appends the time in ms, the
 * thread name and the stack trace to crash.log, then passes the crash on to the handler that was
 * there before.
 */
package com.ixnevex.assembly.app;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * An Application that writes each crash to crash.log in its files folder before the system's
 * handler ends the app.
 */
public class ExceptionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken before it is replaced, so the crash still reaches it after logging.
        final Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        final File log = new File(getFilesDir(), "crash.log");
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // true appends, so the log keeps every crash; try-with-resources closes the file
            // before the previous handler runs.
            try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
                out.println(System.currentTimeMillis() + " " + thread.getName());
                e.printStackTrace(out);
            } catch (IOException io) {
                Log.e("ExceptionApplication", "crash not written", io);
            }
            if (system != null) {
                system.uncaughtException(thread, e);
            }
        });
    }
}
