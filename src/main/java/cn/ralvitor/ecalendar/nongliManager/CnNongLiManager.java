package cn.ralvitor.ecalendar.nongliManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar conversion for the years 1900 to 2100, driven by the usual lunar year
 * table (bits 16..5 hold the month lengths, bits 3..0 the leap month, bit 16 the leap month
 * length). Cyclical (gan-zhi) numbers run from 0 (jia-zi) to 59: the stem is n % 10 and the
 * branch n % 12.
 */
public class CnNongLiManager {

    private static final long[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /**
     * Century constants of the solar-term day formula day = [Y * 0.2422 + C] - L, where Y is the
     * year within the century and L the number of leap years before it. Index 0 is xiaohan.
     */
    private static final double[] TERM_C_20 = {6.11, 20.84, 4.6295, 19.4599, 6.3826, 21.4155, 5.59,
            20.888, 6.318, 21.86, 6.5, 22.2, 7.928, 23.65, 8.35, 23.95, 8.44, 23.822, 9.098, 24.218,
            8.218, 23.08, 7.9, 22.6};
    private static final double[] TERM_C_21 = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438,
            22.36, 7.18, 21.94};
    /**
     * Years where the formula is one day off: {year, term index, correction}.
     */
    private static final int[][] TERM_FIX = {{2026, 3, -1}, {2084, 5, 1}, {2008, 9, 1}, {2016, 12, 1},
            {2002, 14, 1}, {2089, 19, 1}, {2089, 20, 1}, {2021, 23, -1}, {2019, 0, -1}, {2082, 1, 1},
            {1911, 8, 1}, {1902, 10, 1}, {1928, 11, 1}, {1925, 12, 1}, {1922, 13, 1}, {1927, 16, 1},
            {1942, 17, 1}, {1978, 21, 1}, {1954, 22, 1}, {1918, 23, -1}, {1982, 0, 1}};

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    public static final String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static final String[] lunarMonth = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};

    public static final String[] lunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
            "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
            "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * Solar term names, two per Gregorian month: index (month - 1) * 2 and the one after it.
     */
    public static final String[] jieqi = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    /**
     * Lunar new year 1900 fell on 1900-01-31.
     */
    private static final long BASE_DAY = daysFromEpoch(1900, 1, 31);

    public CnNongLiManager() {
    }

    public static long daysFromEpoch(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    private static int leapMonth(int year) {
        return (int) (LUNAR_INFO[year - 1900] & 0xf);
    }

    public static int leapDays(int year) {
        if (leapMonth(year) != 0) {
            return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        return 0;
    }

    public static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((LUNAR_INFO[year - 1900] & i) != 0) sum += 1;
        }
        return sum + leapDays(year);
    }

    /**
     * Gregorian to lunar. Returns {lunar year, lunar month, lunar day, year cyclical, month
     * cyclical, day cyclical, 1 if the month is a leap month else 0}.
     */
    public long[] calGongliToNongli(int year, int month, int day) {
        long[] result = new long[7];
        int offset = (int) (daysFromEpoch(year, month, day) - BASE_DAY);
        int lunarYear = 1900;
        int days = 0;
        for (; lunarYear < 2101 && offset > 0; lunarYear++) {
            days = yearDays(lunarYear);
            offset -= days;
        }
        if (offset < 0) {
            offset += days;
            lunarYear--;
        }
        int leap = leapMonth(lunarYear);
        boolean isLeap = false;
        int lunarMonthIndex = 1;
        for (; lunarMonthIndex < 13 && offset > 0; lunarMonthIndex++) {
            if (leap > 0 && lunarMonthIndex == (leap + 1) && !isLeap) {
                --lunarMonthIndex;
                isLeap = true;
                days = leapDays(lunarYear);
            } else {
                days = monthDays(lunarYear, lunarMonthIndex);
            }
            if (isLeap && lunarMonthIndex == (leap + 1)) isLeap = false;
            offset -= days;
        }
        if (offset == 0 && leap > 0 && lunarMonthIndex == leap + 1) {
            if (isLeap) {
                isLeap = false;
            } else {
                isLeap = true;
                --lunarMonthIndex;
            }
        }
        if (offset < 0) {
            offset += days;
            --lunarMonthIndex;
        }
        result[0] = lunarYear;
        result[1] = lunarMonthIndex;
        result[2] = offset + 1;
        result[3] = ((lunarYear - 4) % 60 + 60) % 60;
        // The month pillar changes on the first solar term ("jie") of each Gregorian month.
        int monthCyclical = (year - 1900) * 12 + month + 11;
        if (day >= getJieqi(year, (month - 1) * 2)) monthCyclical++;
        result[4] = monthCyclical % 60;
        result[5] = dayCyclical(year, month, day);
        result[6] = isLeap ? 1 : 0;
        return result;
    }

    /**
     * Lunar to Gregorian. Returns {year, month, day}. The leap flag is honoured only when the
     * month really is the leap month of that year.
     */
    public long[] nongliToGongli(int year, int month, int day, boolean leap) {
        int leapMonth = leapMonth(year);
        boolean isLeap = leap && leapMonth == month;
        int offset = 0;
        for (int i = 1900; i < year; i++) {
            offset += yearDays(i);
        }
        for (int i = 1; i < month; i++) {
            offset += monthDays(year, i);
            if (i == leapMonth) offset += leapDays(year);
        }
        if (isLeap) offset += monthDays(year, month);
        offset += day - 1;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.setTimeInMillis((BASE_DAY + offset) * 86400000L);
        return new long[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Name of a cyclical number, e.g. 0 gives jia-zi.
     */
    public String cyclicalm(int num) {
        return GAN[num % 10] + ZHI[num % 12];
    }

    /**
     * Day of the month on which solar term n (0 = xiaohan .. 23 = dongzhi) falls in the given
     * year.
     */
    public static int getJieqi(int year, int n) {
        int y = year % 100;
        double c = year < 2000 ? TERM_C_20[n] : TERM_C_21[n];
        // January and February terms come before the leap day of their own year.
        int leaps = n < 4 ? Math.floorDiv(y - 1, 4) : y / 4;
        int day = (int) Math.floor(y * 0.2422 + c) - leaps;
        for (int[] fix : TERM_FIX) {
            if (fix[0] == year && fix[1] == n) day += fix[2];
        }
        return day;
    }

    private static int dayCyclical(int year, int month, int day) {
        // 1900-01-01 was a jia-xu day (10).
        long days = daysFromEpoch(year, month, day) - daysFromEpoch(1900, 1, 1);
        return (int) (((days + 10) % 60 + 60) % 60);
    }

    /**
     * The double hours of a day: early zi (index 0) to hai (11), then late zi (12), which takes
     * the stem of the next day. Each entry is {hour cyclical, 1 for an auspicious (huangdao)
     * hour else 0}.
     */
    public ArrayList<int[]> calDayTimeCyclical(int year, int month, int day) {
        int dayNum = dayCyclical(year, month, day);
        int dayGan = dayNum % 10;
        int dayZhi = dayNum % 12;
        // The qinglong hour starts at shen for zi/wu days and moves two branches on per day branch.
        int start = (8 + (dayZhi % 6) * 2) % 12;
        ArrayList<int[]> list = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            int gan = i == 12 ? dayGan + 1 : dayGan;
            int hourNum = ((gan % 5) * 12 + i % 12) % 60;
            int god = ((i % 12 - start) % 12 + 12) % 12;
            // qinglong, mingtang, jinkui, tiande, yutang and siming are the good ones.
            boolean good = god == 0 || god == 1 || god == 4 || god == 5 || god == 7 || god == 10;
            list.add(new int[]{hourNum, good ? 1 : 0});
        }
        return list;
    }

    /**
     * Zodiac animal of a lunar year, e.g. 2024 gives the dragon.
     */
    public String AnimalsYear(int year) {
        return ANIMALS[((year - 4) % 12 + 12) % 12];
    }

    /**
     * Clash and sha direction of a cyclical number, e.g. a zi hour clashes the horse, sha south.
     */
    public String calChongSha(int num) {
        int zhi = num % 12;
        int opposite = (zhi + 6) % 12;
        // the clashing day is 54 days on: jia-zi clashes wu-wu
        String oppositeGanZhi = GAN[(num + 4) % 10] + ZHI[opposite];
        String[] sha = {"南", "东", "北", "西"};
        return "冲" + ANIMALS[opposite] + "(" + oppositeGanZhi + ")煞" + sha[zhi % 4];
    }
}
