package com.tellanix.ghomelog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the log's file and network work. After shutdown the next execute
 * starts a new one.
 */
public class ExecutorUtil {
    private static ExecutorService executor;

    public static synchronized void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }
}
