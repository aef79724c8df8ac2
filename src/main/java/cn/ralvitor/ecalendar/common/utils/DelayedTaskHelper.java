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
}
