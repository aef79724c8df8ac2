package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

/**
 * Ring times of reminders.
 */
public class LunarAlarmHelper {

    /**
     * The moment in ms of a date ("2024-5-1") at a time ("8:30"); the date is Gregorian when
     * dateType is 1, else lunar (leap: in the leap month).
     */
    public static long calculateAlarmTime(int dateType, String date, String time, boolean leap) {
        String[] d = date.split("-");
        String[] t = time.split(":");
        int year = Integer.parseInt(d[0].trim());
        int month = Integer.parseInt(d[1].trim());
        int day = Integer.parseInt(d[2].trim());
        if (dateType != 1) {
            long[] solar = new CnNongLiManager().nongliToGongli(year, month, day, leap);
            year = (int) solar[0];
            month = (int) solar[1];
            day = (int) solar[2];
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, Integer.parseInt(t[0].trim()), Integer.parseInt(t[1].trim()), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
