package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's own broadcasts. They are limited to this package, so only the app's receivers
 * hear them.
 */
public class BroadcastHelper {

    public static void sendBroadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, new Intent(action));
    }
}
