/*
 * Thin wrappers over android.util.Log that put every message under one tag, so all app logs filter
 * together.
 */
package cn.ralvitor.ecalendar.common;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class MLog {
    private static final String TAG = "ECalendar";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
