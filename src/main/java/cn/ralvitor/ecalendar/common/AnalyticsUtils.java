package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Named analytics events: where the app was started from, entries and exits, timings and
 * per-screen actions. The events are written to the log; nothing is sent.
 */
public class AnalyticsUtils {
    private static final String TAG = "Analytics";

    /**
     * The properties of an "app-start" event: {"source": label}.
     */
    public static JSONObject buildLabel(String label) {
        JSONObject json = new JSONObject();
        try {
            json.put("source", label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Where the app was started from, e.g. "calendar_widget_1". */
    public static void recordStartSource(Context context, String source) {
        Log.d(TAG, "start_source " + source);
    }

    /** How the app was entered: type ("app", "notification", "statusbar", "reminder") and detail. */
    public static void recordEntry(Context context, String type, String detail) {
        Log.d(TAG, "entry " + type + " " + detail);
    }

    /** The splash was left before its ad ("content" for a content ad, "" for an ad). */
    public static void recordExit(Context context, String type) {
        Log.d(TAG, "exit " + type);
    }

    /** Time in ms from the start of loading until something was shown. */
    public static void reportDuration(Context context, String event, String type, int millis) {
        Log.d(TAG, event + " " + type + " " + millis + "ms");
    }

    /** An event on an ad or content, with the time in ms since it was shown. */
    public static void logEvent(Context context, String event, String type, int millis) {
        reportDuration(context, event, type, millis);
    }

    public static void trackEvent(Context context, String event, String type, int millis) {
        reportDuration(context, event, type, millis);
    }

    /** An action on a screen: category ("detail", "reminder"), tag and action. */
    public static void onEvent(Context context, String category, String tag, String action) {
        Log.d(TAG, category + " " + tag + " " + action);
    }

    public static void onEvent(Context context, String category, String action) {
        Log.d(TAG, category + " " + action);
    }

    /**
     * Tag of a record's kind for onEvent: "birthday", "anniversary", "countdown", or "record"
     * followed by the sub category id.
     */
    public static String getCategoryTag(int subCatId, String data) {
        switch (subCatId) {
            case 1003:
                return "birthday";
            case 1004:
                return "anniversary";
            case 1005:
                return "countdown";
            default:
                return "record" + subCatId;
        }
    }
}
