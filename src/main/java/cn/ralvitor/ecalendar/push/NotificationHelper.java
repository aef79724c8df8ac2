/*
 * Channels, builders and posting are meant to be used in order: createBuilder makes sure the
 * channel exists on API 26 and later before the notification is built, and notify or show then
 * posts it by id through NotificationManagerCompat. isNotificationEnabled and
 * openNotificationSettings let callers check whether the user blocks notifications and send them
 * to the system page to change that.
 */
package cn.ralvitor.ecalendar.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification builders on a channel (created on first use from API 26), posting and cancelling
 * by id, and the system notification settings of the app.
 */
public class NotificationHelper {
    private static final String DEFAULT_CHANNEL_ID = "channel_notice_default";

    /**
     * The channel's display name is its id. A channel that already exists is left untouched, so
     * the importance given here only takes effect when the channel is first created.
     */
    public static NotificationCompat.Builder createBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the system service is null, no channel is created, but a builder is still
            // returned.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        // Below API 26 the builder ignores the channel id.
        return new NotificationCompat.Builder(context, channelId);
    }

    public static NotificationCompat.Builder getBuilder(Context context) {
        return createBuilder(context, DEFAULT_CHANNEL_ID);
    }

    /**
     * Posting again with the same id replaces the earlier notification rather than adding a second
     * one.
     */
    public static void notify(Context context, int id, Notification notification) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    /**
     * Same as notify.
     */
    public static void show(Context context, int id, Notification notification) {
        notify(context, id, notification);
    }

    public static void cancel(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The app's notification settings from API 26, its details page before that.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because context may not be an Activity, and starting an activity from such a
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
