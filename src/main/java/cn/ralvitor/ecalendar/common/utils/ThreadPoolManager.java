/*
 * Lazily creates one process-wide holder of a four-thread pool, reached through getInstance, to
 * which execute hands Runnables.
 */
package cn.ralvitor.ecalendar.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads for short background jobs (network calls, file work).
 */
public class ThreadPoolManager {
    private static final int POOL_SIZE = 4;
    private static ThreadPoolManager sInstance;
    /**
     * A fixed pool queues tasks beyond four until a thread frees up.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(POOL_SIZE);

    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
