package cn.ralvitor.ecalendar.manager;

import java.util.Calendar;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Eight-character (bazi) pillars of a birth date and the double hour of the current time.
 */
public class LunarFormatter {

    /**
     * Index into the 13 double hours: 0 is early zi (00:00-00:59), 1 chou (01:00-02:59), ...,
     * 12 late zi (23:00-23:59).
     */
    public static int getCurrentShichenIndex() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return (hour + 1) / 2;
    }

    /**
     * Year, month and day pillars of a date. A lunar date is converted first; the year pillar
     * changes at lichun. With units the pillars read "甲子年乙丑月丙寅日", otherwise "甲子 乙丑 丙寅 ".
     * An unknown year (0 or less) gives "".
     */
    public static String getDateBazi(boolean isSolar, int year, int month, int day, int leap, boolean withUnit) {
        if (year <= 0) {
            return "";
        }
        CnNongLiManager manager = new CnNongLiManager();
        int y = year;
        int m = month;
        int d = day;
        if (!isSolar) {
            long[] solar = manager.nongliToGongli(year, month, day, leap == 1);
            y = (int) solar[0];
            m = (int) solar[1];
            d = (int) solar[2];
        }
        long[] lunar = manager.calGongliToNongli(y, m, d);
        int baziYear = y;
        if (m < 2 || (m == 2 && d < CnNongLiManager.getJieqi(y, 2))) {
            baziYear--;
        }
        int yearNum = ((baziYear - 4) % 60 + 60) % 60;
        if (withUnit) {
            return manager.cyclicalm(yearNum) + "年" + manager.cyclicalm((int) lunar[4]) + "月"
                    + manager.cyclicalm((int) lunar[5]) + "日";
        }
        return manager.cyclicalm(yearNum) + " " + manager.cyclicalm((int) lunar[4]) + " "
                + manager.cyclicalm((int) lunar[5]) + " ";
    }

    public static String getBaziDate(boolean isSolar, int year, int month, int day, int leap, boolean withUnit) {
        return getDateBazi(isSolar, year, month, day, leap, withUnit);
    }

    /**
     * Hour pillar, e.g. "丙子", for an hour of day 0..23 on the given date; "" for an unknown year
     * or hour. The date is taken as Gregorian when isSolar, otherwise as a non-leap lunar date.
     */
    public static String getHourBazi(boolean isSolar, int year, int month, int day, int hour) {
        if (year <= 0 || hour < 0 || hour > 23) {
            return "";
        }
        CnNongLiManager manager = new CnNongLiManager();
        int y = year;
        int m = month;
        int d = day;
        if (!isSolar) {
            long[] solar = manager.nongliToGongli(year, month, day, false);
            y = (int) solar[0];
            m = (int) solar[1];
            d = (int) solar[2];
        }
        int[] hourCyclical = manager.calDayTimeCyclical(y, m, d).get((hour + 1) / 2);
        return manager.cyclicalm(hourCyclical[0]);
    }

    /**
     * Hour pillar for a birth time in "HHmm" form; "" when the time is empty or "-1".
     */
    public static String getHourBazi(boolean isSolar, int year, int month, int day, String birthTime) {
        if (birthTime == null || birthTime.length() < 2 || birthTime.equals("-1")) {
            return "";
        }
        return getHourBazi(isSolar, year, month, day, Integer.parseInt(birthTime.substring(0, 2)));
    }

    public static String getBaziHour(boolean isSolar, int year, int month, int day, int hour) {
        return getHourBazi(isSolar, year, month, day, hour);
    }
}
