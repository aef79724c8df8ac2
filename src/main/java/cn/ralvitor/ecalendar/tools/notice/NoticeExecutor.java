package cn.ralvitor.ecalendar.tools.notice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread on which the notice lists are loaded, so loads run one at a time.
 */
public class NoticeExecutor {
    public static ExecutorService executor;

    public static synchronized void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }
}
