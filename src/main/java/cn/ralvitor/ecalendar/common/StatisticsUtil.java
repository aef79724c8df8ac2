package cn.ralvitor.ecalendar.common;

import android.util.Log;

/**
 * Records the app's own statistics events (view, click, page_view, ...). An event is the action,
 * the id of the thing acted on, the page, a flag, the position path and extra JSON arguments. The
 * events are written to the log; nothing is sent.
 */
public class StatisticsUtil {
    private static final String TAG = "Statistics";

    public static void onEvent(String action, long id, int page, int flag, String pos, String args) {
        Log.d(TAG, action + " id=" + id + " page=" + page + " flag=" + flag + " pos=" + pos + " args=" + args);
    }

    /** An event about a thing known by a text id, such as an ad's id. */
    public static void onEvent(String action, String id, int page, int flag, String pos, String args) {
        Log.d(TAG, action + " id=" + id + " page=" + page + " flag=" + flag + " pos=" + pos + " args=" + args);
    }

    public static void logEvent(String action, long id, int page, int flag, String pos, String args) {
        onEvent(action, id, page, flag, pos, args);
    }

    public static void trackEvent(String action, long id, int page, int flag, String pos, String args) {
        onEvent(action, id, page, flag, pos, args);
    }

    public static void log(String action, long id, int page, int flag, String pos, String args) {
        onEvent(action, id, page, flag, pos, args);
    }

    public static void track(String action, long id, int page, int flag, String pos, String args) {
        onEvent(action, id, page, flag, pos, args);
    }

    public static void addEvent(String action, long id, int page, int flag, String pos, String args) {
        onEvent(action, id, page, flag, pos, args);
    }

    /** An ad's view or click; args holds the ad's location JSON. */
    public static void reportAdEvent(String action, long id, int page, int flag, String pos, String args) {
        onEvent(action, id, page, flag, pos, args);
    }
}
