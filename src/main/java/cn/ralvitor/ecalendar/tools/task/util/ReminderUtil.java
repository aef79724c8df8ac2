package cn.ralvitor.ecalendar.tools.task.util;

import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;

/**
 * Reminders of system calendar events.
 */
public class ReminderUtil {

    /**
     * One reminder, given as minutes before the event.
     */
    public static class ReminderEntry {
        private final int mMinutes;

        public ReminderEntry(int minutes) {
            mMinutes = minutes;
        }

        public int getMinutes() {
            return mMinutes;
        }
    }

    /**
     * Reads rows having the Reminders.MINUTES column.
     */
    public static ArrayList<ReminderEntry> readReminders(Cursor cursor) {
        ArrayList<ReminderEntry> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        int minutesIndex = cursor.getColumnIndex(CalendarContract.Reminders.MINUTES);
        while (cursor.moveToNext()) {
            list.add(new ReminderEntry(cursor.getInt(minutesIndex)));
        }
        return list;
    }
}
