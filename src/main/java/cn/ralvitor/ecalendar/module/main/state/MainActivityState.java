package cn.ralvitor.ecalendar.module.main.state;

import android.content.Context;

/**
 * State of the main screen across launches: 0 not started, 1 started, 2 showing a skin that an
 * upgrade must reset.
 */
public class MainActivityState {
    private static int sState = 0;

    public interface StateCallback {
        void onStateChanged(int state);
    }

    public static int getState() {
        return sState;
    }

    public static void setState(int state) {
        sState = state;
    }

    /**
     * Marks the main screen started; force starts it again even when it already runs.
     */
    public static void start(Context context, StateCallback callback, boolean force) {
        if (sState == 0 || force) {
            sState = 1;
        }
        if (callback != null) {
            callback.onStateChanged(sState);
        }
    }
}
