/*
 * Holds one process-wide thread pool, created once when the class loads, and hands it to callers
 * either directly or through execute2.
 */
package com.bellazo.im.ui.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {
    private static ExecutorService executor;

    static {
        int cpunums = Runtime.getRuntime().availableProcessors();
        // The queue has no capacity limit, so it never rejects a task. The pool therefore never
        // grows past cpunums threads, even though the maximum is set to twice that.
        executor = new ThreadPoolExecutor(cpunums, cpunums * 2, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
