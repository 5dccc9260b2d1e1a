/*
 * Holds two process-wide executors created at class load. The first is a single-thread executor
 * that runs tasks one at a time in submission order. The second is a pool with eight core threads;
 * its queue has no capacity limit, so extra tasks wait instead of adding threads.
 */
package app.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared executors for background work
 */

public class ThreadPools {
    public static ThreadPoolExecutor threadPool;

    // Runs tasks one at a time
    public static ExecutorService singleThreadExecutor;

    static {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        threadPool = new ThreadPoolExecutor(8, 32, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public static void executeOnPool(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void executeSingle(Runnable runnable) {
        singleThreadExecutor.execute(runnable);
    }
}
