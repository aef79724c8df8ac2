package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;

import java.util.Calendar;

/**
 * Copies a system calendar event into a record for the detail screens.
 */
public class EventRecordHelper {

    /**
     * Fills title, note, start and end (from begin/end, in local time), all-day flag and place of
     * the record from the event row (columns of CalendarContract.Events). Returns the event's
     * location, or "" when the cursor has no row or the event has no location.
     */
    public static String fillRecord(Context context, EcalendarTableDataRecordBean record, Cursor cursor,
                                    long begin, long end) {
        if (cursor == null || !cursor.moveToFirst()) {
            return "";
        }
        record.title = getString(cursor, CalendarContract.Events.TITLE);
        record.note = getString(cursor, CalendarContract.Events.DESCRIPTION);
        record.isSolar = 1;
        record.isSysCalendar = true;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(begin);
        record.startYear = calendar.get(Calendar.YEAR);
        record.startMonth = calendar.get(Calendar.MONTH) + 1;
        record.startDay = calendar.get(Calendar.DAY_OF_MONTH);
        record.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        record.startMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(end);
        record.endYear = calendar.get(Calendar.YEAR);
        record.endMonth = calendar.get(Calendar.MONTH) + 1;
        record.endDay = calendar.get(Calendar.DAY_OF_MONTH);
        record.endHour = calendar.get(Calendar.HOUR_OF_DAY);
        record.endMinute = calendar.get(Calendar.MINUTE);

        String location = getString(cursor, CalendarContract.Events.EVENT_LOCATION);
        if (record.recordData == null) {
            record.recordData = new DataRecordBean();
        }
        int allDayIndex = cursor.getColumnIndex(CalendarContract.Events.ALL_DAY);
        record.recordData.is_allday = allDayIndex >= 0 ? cursor.getInt(allDayIndex) : 0;
        record.recordData.end_date = end;
        record.recordData.place.name = location;
        return location;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index >= 0 ? cursor.getString(index) : null;
        return value == null ? "" : value;
    }
}
