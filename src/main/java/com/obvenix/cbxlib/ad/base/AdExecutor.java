package com.obvenix.cbxlib.ad.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ad loading tasks off the main thread.
 */
public class AdExecutor {
    private static final AdExecutor INSTANCE = new AdExecutor();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public static AdExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * taskType tells what kind of ad the task loads (102: splash); all kinds share the pool.
     */
    public void execute(Runnable task, int taskType) {
        mExecutor.execute(task);
    }
}
