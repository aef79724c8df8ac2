package cn.ralvitor.ecalendar.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler whose messages go to the given callback, so background work can hand
 * results (or delayed steps) back to a page.
 */
public class DelayedTaskHelper extends Handler {

    public DelayedTaskHelper(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    /** Runs only the posted tasks, with no message callback. */
    public DelayedTaskHelper() {
        super(Looper.getMainLooper());
    }

    /** Drops the pending tasks and messages of the token; null drops all of them. */
    public void removeTasks(Object token) {
        removeCallbacksAndMessages(token);
    }
}
