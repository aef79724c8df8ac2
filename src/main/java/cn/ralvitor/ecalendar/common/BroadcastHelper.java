package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's own broadcasts. They are limited to this package, so only the app's receivers
 * hear them.
 */
public class BroadcastHelper {
    /**
     * The signature permission that the app's receivers ask of a sender below API 33, where a
     * receiver cannot be registered as not exported.
     */
    public static final String PERMISSION = "cn.calendar.cool.permission.APP_BROADCAST";

    public static void sendBroadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, new Intent(action));
    }
}
