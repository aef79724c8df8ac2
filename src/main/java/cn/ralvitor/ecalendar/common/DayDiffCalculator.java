package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;

import java.util.Calendar;

/**
 * Finds the next occurrence of a dated item from today, in the item's own calendar.
 * <p>
 * Arguments: isSolar picks the calendar; today is given in that calendar (for lunar items with
 * its leap-month flag); start is the item's date; cycle is how it repeats: 0 once, 1 every year,
 * 2 every month, 3 every week on the weekdays set in cycleWeek (bit 0 Sunday .. bit 6 Saturday,
 * none set means the start date's weekday), 4 every day, 6 several times every day. Other values
 * repeat yearly, and a one-off item without a year is treated as yearly too.
 * <p>
 * Result: [0] days from today to the occurrence (0 today, negative for a past one-off item),
 * [1..3] its year, month and day in the item's calendar, [4] 1 when that is a lunar leap month.
 * An item whose first date is still ahead occurs first on that date.
 * <p>
 * calculate, convertDate and calcNextDate are the same call under the names callers use.
 */
public class DayDiffCalculator {

    public static int[] calculate(boolean isSolar, int nowYear, int nowMonth, int nowDay, boolean nowLeap,
                                  int startYear, int startMonth, int startDay, int cycle, int cycleWeek) {
        if (isSolar) {
            return solarNext(nowYear, nowMonth, nowDay, startYear, startMonth, startDay, cycle, cycleWeek);
        }
        return lunarNext(nowYear, nowMonth, nowDay, nowLeap, startYear, startMonth, startDay, cycle, cycleWeek);
    }

    public static int[] convertDate(boolean isSolar, int nowYear, int nowMonth, int nowDay, boolean nowLeap,
                                    int startYear, int startMonth, int startDay, int cycle, int cycleWeek) {
        return calculate(isSolar, nowYear, nowMonth, nowDay, nowLeap, startYear, startMonth, startDay, cycle, cycleWeek);
    }

    public static int[] calcNextDate(boolean isSolar, int nowYear, int nowMonth, int nowDay, boolean nowLeap,
                                     int startYear, int startMonth, int startDay, int cycle, int cycleWeek) {
        return calculate(isSolar, nowYear, nowMonth, nowDay, nowLeap, startYear, startMonth, startDay, cycle, cycleWeek);
    }

    /**
     * Time (ms) of the record's last occurrence on or before its stop date: its start for a
     * one-off record or one that stops before it starts, else the last day within a year before
     * the stop date on which it repeats.
     */
    public static long calcLastHappenDate(EcalendarTableDataRecordBean bean) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(bean.startYear, bean.startMonth - 1, bean.startDay, bean.startHour, bean.startMinute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        long stop = bean.recordData == null ? 0 : bean.recordData.stop_date;
        if (bean.cycle == 0 || stop <= start) {
            return start;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(stop);
        CnNongLiManager lunar = new CnNongLiManager();
        for (int i = 0; i <= 400 && day.getTimeInMillis() >= start; i++) {
            int y = day.get(Calendar.YEAR);
            int m = day.get(Calendar.MONTH) + 1;
            int d = day.get(Calendar.DAY_OF_MONTH);
            int[] next;
            if (bean.isSolar == 1) {
                next = calculate(true, y, m, d, false, bean.startYear, bean.startMonth, bean.startDay,
                        bean.cycle, bean.cycleWeek);
            } else {
                long[] l = lunar.calGongliToNongli(y, m, d);
                next = calculate(false, (int) l[0], (int) l[1], (int) l[2], l[6] == 1, bean.startYear,
                        bean.startMonth, bean.startDay, bean.cycle, bean.cycleWeek);
            }
            if (next[0] == 0) {
                calendar.set(y, m - 1, d);
                return calendar.getTimeInMillis();
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return start;
    }

    private static int[] solarNext(int nowY, int nowM, int nowD, int startY, int startM, int startD,
                                   int cycle, int cycleWeek) {
        long today = epochDay(nowY, nowM, nowD);
        if (startY > 0 && epochDay(startY, startM, startD) > today) {
            return solarResult(today, startY, startM, startD);
        }
        switch (effectiveCycle(cycle, startY)) {
            case 0:
                return solarResult(today, startY, startM, startD);
            case 2: {
                int y = nowY;
                int m = nowM;
                if (startD < nowD) {
                    m++;
                }
                // Months without that day are skipped: a 31st falls in the next 31-day month.
                while (true) {
                    if (m > 12) {
                        m = 1;
                        y++;
                    }
                    if (startD <= daysInMonth(y, m)) {
                        return solarResult(today, y, m, startD);
                    }
                    m++;
                }
            }
            case 3: {
                long day = today + daysToWeekday(today, weekMask(cycleWeek, startY, startM, startD));
                int[] ymd = civilFromDays(day);
                return solarResult(today, ymd[0], ymd[1], ymd[2]);
            }
            case 4:
            case 6:
                return solarResult(today, nowY, nowM, nowD);
            default: {
                int y = nowY;
                if (startM < nowM || (startM == nowM && startD < nowD)) {
                    y++;
                }
                // A 29 February repeats in leap years only.
                while (startD > daysInMonth(y, startM)) {
                    y++;
                }
                return solarResult(today, y, startM, startD);
            }
        }
    }

    private static int[] lunarNext(int nowY, int nowM, int nowD, boolean nowLeap, int startY, int startM,
                                   int startD, int cycle, int cycleWeek) {
        CnNongLiManager lunar = new CnNongLiManager();
        long today = solarDayOfLunar(lunar, nowY, nowM, nowD, nowLeap);
        if (startY > 0) {
            long first = solarDayOfLunar(lunar, startY, startM, startD, false);
            if (first > today) {
                return new int[]{(int) (first - today), startY, startM, startD, 0};
            }
        }
        switch (effectiveCycle(cycle, startY)) {
            case 0:
                return new int[]{(int) (solarDayOfLunar(lunar, startY, startM, startD, false) - today),
                        startY, startM, startD, 0};
            case 2:
                // Walks forward day by day to the next lunar day with that number; in a 29-day
                // month a 30th falls on its last day.
                for (long day = today; day < today + 62; day++) {
                    long[] l = lunarOfSolarDay(lunar, day);
                    boolean lastDayShort = startD == 30 && l[2] == 29 && lunarOfSolarDay(lunar, day + 1)[2] == 1;
                    if (l[2] == startD || lastDayShort) {
                        return new int[]{(int) (day - today), (int) l[0], (int) l[1], (int) l[2], (int) l[6]};
                    }
                }
                return new int[]{0, nowY, nowM, nowD, nowLeap ? 1 : 0};
            case 3: {
                long startSolar = startY > 0 ? solarDayOfLunar(lunar, startY, startM, startD, false) : today;
                int[] st = civilFromDays(startSolar);
                long day = today + daysToWeekday(today, weekMask(cycleWeek, st[0], st[1], st[2]));
                long[] l = lunarOfSolarDay(lunar, day);
                return new int[]{(int) (day - today), (int) l[0], (int) l[1], (int) l[2], (int) l[6]};
            }
            case 4:
            case 6:
                return new int[]{0, nowY, nowM, nowD, nowLeap ? 1 : 0};
            default: {
                int y = nowY;
                // In a leap month the ordinary month of that number is already over.
                if (startM < nowM || (startM == nowM && (nowLeap || startD < nowD))) {
                    y++;
                }
                int d = startD;
                // A 30th in a year whose month has 29 days falls on the 29th.
                if (d == 30 && !lunarDayExists(lunar, y, startM, 30)) {
                    d = 29;
                }
                long next = solarDayOfLunar(lunar, y, startM, d, false);
                return new int[]{(int) (next - today), y, startM, d, 0};
            }
        }
    }

    private static int effectiveCycle(int cycle, int startYear) {
        if (cycle == 0 && startYear <= 0) {
            return 1;
        }
        return cycle;
    }

    private static int[] solarResult(long today, int y, int m, int d) {
        return new int[]{(int) (epochDay(y, m, d) - today), y, m, d, 0};
    }

    private static int weekMask(int cycleWeek, int y, int m, int d) {
        if ((cycleWeek & 0x7F) != 0) {
            return cycleWeek & 0x7F;
        }
        if (y <= 0) {
            return 0x7F;
        }
        return 1 << weekday(epochDay(y, m, d));
    }

    private static int daysToWeekday(long fromDay, int mask) {
        for (int k = 0; k < 7; k++) {
            if ((mask & (1 << weekday(fromDay + k))) != 0) {
                return k;
            }
        }
        return 0;
    }

    /**
     * 0 Sunday .. 6 Saturday; 1970-01-01 was a Thursday.
     */
    private static int weekday(long epochDay) {
        return (int) Math.floorMod(epochDay + 4, 7L);
    }

    private static long solarDayOfLunar(CnNongLiManager lunar, int y, int m, int d, boolean leap) {
        long[] g = lunar.nongliToGongli(y, m, d, leap);
        return epochDay((int) g[0], (int) g[1], (int) g[2]);
    }

    private static long[] lunarOfSolarDay(CnNongLiManager lunar, long epochDay) {
        int[] s = civilFromDays(epochDay);
        return lunar.calGongliToNongli(s[0], s[1], s[2]);
    }

    /**
     * A lunar day exists when converting it to the solar calendar and back gives it again.
     */
    private static boolean lunarDayExists(CnNongLiManager lunar, int y, int m, int d) {
        long[] back = lunarOfSolarDay(lunar, solarDayOfLunar(lunar, y, m, d, false));
        return back[0] == y && back[1] == m && back[2] == d && back[6] == 0;
    }

    private static int daysInMonth(int y, int m) {
        switch (m) {
            case 2:
                return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0 ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Days since 1970-01-01 of a proleptic Gregorian date (month 1-12).
     */
    static long epochDay(int y, int m, int d) {
        long year = m <= 2 ? y - 1 : y;
        long era = Math.floorDiv(year, 400L);
        long yoe = year - era * 400;
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    /**
     * {year, month, day} of a day count from 1970-01-01.
     */
    static int[] civilFromDays(long z) {
        z += 719468;
        long era = Math.floorDiv(z, 146097L);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long y = yoe + era * 400;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        long d = doy - (153 * mp + 2) / 5 + 1;
        long m = mp < 10 ? mp + 3 : mp - 9;
        return new int[]{(int) (m <= 2 ? y + 1 : y), (int) m, (int) d};
    }
}
