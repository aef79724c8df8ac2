package cn.ralvitor.ecalendar.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Keeps one alarm per calendar entry in step with the database. After an entry changes, the
 * alarm is set for its next remind time (start time minus the advance), or dropped when the
 * entry is deleted (flag 7), does not ring, or has no time left. The alarm sends
 * ACTION_REMIND to this app with the entry id in "dataId". The days cached by ApplicationManager
 * are dropped, so pages opened later read the change.
 */
public class ReminderManager {

    public static final String ACTION_REMIND = "cn.ralvitor.ecalendar.ACTION_REMIND";

    private static ReminderManager instance;
    private final Context mContext;

    private ReminderManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderManager(context);
        }
        return instance;
    }

    public void updateReminder(int id, int flag, int lineType, int subCatId) {
        ApplicationManager.getInstance().onDateChanged();
        if (flag == 7) {
            cancel(id);
        } else {
            schedule(id);
        }
    }

    /** A note was added or changed: its reminder follows. */
    public void onNoteChanged(int id, int lineType, int subCatId, int flag) {
        updateReminder(id, flag, lineType, subCatId);
    }

    public void notifyChanged(int id, int flag, int lineType, int subCatId) {
        updateReminder(id, flag, lineType, subCatId);
    }

    public void notifyDataChanged(int id, int flag, int lineType, int subCatId) {
        updateReminder(id, flag, lineType, subCatId);
    }

    /**
     * As the 4-argument call, and tells the open pages that the data changed; from names the
     * sender, which has already shown the change and is left out unless refreshSelf is set.
     */
    public void notifyDataChanged(int id, int flag, int lineType, int subCatId, boolean refreshSelf, String from) {
        updateReminder(id, flag, lineType, subCatId);
        CalendarEvent2 event = new CalendarEvent2(1);
        event.lineType = lineType;
        event.exceptClassName = refreshSelf ? null : from;
        EventBus.getDefault().post(event);
    }

    public void onNoticeChanged(int id, int flag, int lineType, int subCatId) {
        updateReminder(id, flag, lineType, subCatId);
    }

    public void addReminder(int recordId, int dataType, int remindRule, int relationType) {
        schedule(recordId);
    }

    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(ACTION_REMIND);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("dataId", id);
        return PendingIntent.getBroadcast(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void cancel(int id) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent(id));
        }
    }

    private void schedule(int id) {
        long trigger = 0;
        Cursor c = CalendarDbManager.getInstance(mContext).queryRecord(id);
        if (c.moveToFirst() && c.getInt(2) != 7 && c.getInt(9) != 0) {
            trigger = nextRemindTime(c.getInt(11) == 1, c.getInt(12), c.getInt(13), c.getInt(14),
                    c.getInt(15), c.getInt(16), c.getInt(23), c.getLong(22));
        }
        c.close();
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        if (trigger > System.currentTimeMillis()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent(id));
        } else {
            am.cancel(pendingIntent(id));
        }
    }

    /**
     * Next remind time after now, in ms; 0 when there is none. Cycles: 0 once, 1 yearly,
     * 2 monthly, 4 daily; the advance is in seconds.
     */
    private static long nextRemindTime(boolean solar, int year, int month, int day, int hour, int minute,
                                       int cycle, long advance) {
        long now = System.currentTimeMillis();
        CnNongLiManager lunar = new CnNongLiManager();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int thisYear = c.get(Calendar.YEAR);
        for (int i = 0; i < 25; i++) {
            int y = year;
            int m = month;
            int d = day;
            if (cycle == 1) {
                y = thisYear + i;
            } else if (cycle == 2) {
                int total = thisYear * 12 + c.get(Calendar.MONTH) + i;
                y = total / 12;
                m = total % 12 + 1;
            } else if (cycle == 4) {
                Calendar next = Calendar.getInstance();
                next.add(Calendar.DATE, i);
                y = next.get(Calendar.YEAR);
                m = next.get(Calendar.MONTH) + 1;
                d = next.get(Calendar.DAY_OF_MONTH);
                solar = true;
            } else if (cycle != 0 || i > 0) {
                return 0;
            }
            if (!solar) {
                long[] g = lunar.nongliToGongli(y, m, d, false);
                y = (int) g[0];
                m = (int) g[1];
                d = (int) g[2];
            }
            c.set(y, m - 1, d, hour, minute);
            long time = c.getTimeInMillis() - advance * 1000L;
            if (time > now) {
                return time;
            }
        }
        return 0;
    }
}
