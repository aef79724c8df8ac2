package cn.ralvitor.ecalendar.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.remind.DailyRemindActivity;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * The everyday reminder: an alarm that repeats every day at the everyday push time
 * (SettingsManager2, minutes after midnight) and opens DailyRemindActivity.
 */
public class ReminderScheduler {
    private static ReminderScheduler sInstance;
    private final Context mContext;

    private ReminderScheduler(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ReminderScheduler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReminderScheduler(context);
        }
        return sInstance;
    }

    /**
     * Sets the daily alarm at the next occurrence of the push time.
     */
    public void schedule() {
        int minutes = SettingsManager2.getInstance(mContext).getEverydayPushTime();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                getPendingIntent());
    }

    public void cancel() {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent());
    }

    /**
     * Called with the server's tab configuration: the alarm is set again when everyday push is on
     * and removed when it is off.
     */
    public void update(JSONObject config) {
        cancel();
        if (SettingsManager2.getInstance(mContext).isEverydayPushOn()) {
            schedule();
        }
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(mContext, DailyRemindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mContext, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
