package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.push.NotificationHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of the reminders whose screen is being shown. Registering one takes its pending
 * notification off the status bar, since the reminder is now on screen.
 */
public class RemindServiceManager {
    private static RemindServiceManager instance;
    private final Set<Integer> mShownIds = new HashSet<>();

    public static synchronized RemindServiceManager getInstance() {
        if (instance == null) {
            instance = new RemindServiceManager();
        }
        return instance;
    }

    private RemindServiceManager() {
    }

    public void register(Context context, int notificationId) {
        mShownIds.add(notificationId);
        NotificationHelper.cancel(context, notificationId);
    }
}
