package com.fenralia.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDKs' work off the main thread, one task after another.
 */
public class SdkRun {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void addTask(Runnable task) {
        worker.execute(task);
    }
}
