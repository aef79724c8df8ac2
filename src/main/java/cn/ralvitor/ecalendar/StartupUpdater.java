/*
 * A process-wide singleton that keeps only the application context. Its start method runs its
 * callback at once on the caller's thread the first time. Every later call returns without calling
 * its callback.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;

/**
 * The start-up update step, run once per process by the loading screen.
 */
public class StartupUpdater {
    private static StartupUpdater sInstance;
    private final Context mContext;
    private boolean mStarted = false;

    public interface Callback {
        void onFinish();
    }

    private StartupUpdater(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized StartupUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StartupUpdater(context);
        }
        return sInstance;
    }

    public void start(Callback callback) {
        if (mStarted) {
            return;
        }
        // The flag is set before the callback runs, so a start made from inside onFinish returns
        // at once.
        mStarted = true;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
