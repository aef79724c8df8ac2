package cn.ralvitor.ecalendar.common;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * The built-in calendar table: the 24 solar terms of a year plus the two seasons counted from them,
 * sanfu (the dog days) and shujiu (the nine nines of winter). Entries are EcalendarNoticeLightBean
 * with Gregorian one-off dates and local ids at or below MAX_LOCAL_ID: solar term i (0 = minor
 * cold in January .. 23 = winter solstice) has id MAX_LOCAL_ID - i.
 */
public class CalendarTableDataManager {

    public static final int MAX_LOCAL_ID = -10000;
    public static final int SANFU_ID = -10100;
    public static final int SHUJIU_ID = -10101;

    private static final String SANFU_TITLE = "三伏";
    private static final String SHUJIU_TITLE = "数九";
    private static final int TERM_COUNT = 24;
    private static final int XIAZHI = 11;
    private static final int LIQIU = 14;
    private static final int DONGZHI = 23;
    /**
     * Heavenly stem of a day, 0 = jia .. 6 = geng; 1900-01-01 was a jiaxu day (stem 0, index 10).
     */
    private static final int GENG = 6;
    private static final long EPOCH_DAY_1900 = DayDiffCalculator.epochDay(1900, 1, 1);

    /**
     * This year's solar terms in date order.
     */
    public static ArrayList<EcalendarTableDataBean> getTableData() {
        return termsOfYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Next year's solar terms in date order, to fill in when this year's are used up.
     */
    public static ArrayList getBasicTableData() {
        return termsOfYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
    }

    /**
     * Every entry of this year: the solar terms, then sanfu and shujiu.
     */
    public static ArrayList<EcalendarTableDataBean> getTableDataList() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        ArrayList<EcalendarTableDataBean> list = termsOfYear(year);
        list.add(getSeasonDataById(SANFU_ID, year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        list.add(getSeasonDataById(SHUJIU_ID, year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        return list;
    }

    /**
     * Id of the season entry of a month: sanfu in summer (June to September), shujiu otherwise.
     */
    public static int getJiuFuId(int month) {
        return month >= 6 && month <= 9 ? SANFU_ID : SHUJIU_ID;
    }

    /**
     * Id of the solar term on a Gregorian date (as getDataById takes it), 0 when none falls on it.
     */
    public static int getDataId(int year, int month, int date) {
        for (int i = (month - 1) * 2; i < month * 2; i++) {
            if (CnNongLiManager.getJieqi(year, i) == date) {
                return MAX_LOCAL_ID - i;
            }
        }
        return 0;
    }

    /**
     * The solar term with this id in the given year, or null for any other id.
     */
    public static EcalendarTableDataBean getDataById(int id, int year, int month, int date) {
        int index = MAX_LOCAL_ID - id;
        if (index < 0 || index >= TERM_COUNT) {
            return null;
        }
        return termEntry(new CnNongLiManager(), year, index);
    }

    /**
     * The entry with this title around the given date: a solar term of that year, or the sanfu or
     * shujiu season. Null when no entry has the title.
     */
    public static EcalendarTableDataBean getDataByName(String name, int year, int month, int date) {
        if (SANFU_TITLE.equals(name)) {
            return getSeasonDataById(SANFU_ID, year, month, date);
        }
        if (SHUJIU_TITLE.equals(name)) {
            return getSeasonDataById(SHUJIU_ID, year, month, date);
        }
        for (EcalendarTableDataBean bean : termsOfYear(year)) {
            if (bean.title.equals(name)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The season starting nearest before the given date. Sanfu starts on the third geng day from
     * the summer solstice (the first of the three fu); shujiu starts on the winter solstice, so a
     * date early in the year belongs to the one that began the December before. Null for other
     * ids.
     */
    public static EcalendarTableDataBean getSeasonDataById(int id, int year, int month, int date) {
        CnNongLiManager lunar = new CnNongLiManager();
        long start;
        String title;
        if (id == SANFU_ID) {
            long solstice = DayDiffCalculator.epochDay(year, 6, lunar.getJieqi(year, XIAZHI));
            start = nthGengDay(solstice, 3);
            title = SANFU_TITLE;
        } else if (id == SHUJIU_ID) {
            long day = DayDiffCalculator.epochDay(year, month, date);
            start = DayDiffCalculator.epochDay(year, 12, lunar.getJieqi(year, DONGZHI));
            if (day < start) {
                start = DayDiffCalculator.epochDay(year - 1, 12, lunar.getJieqi(year - 1, DONGZHI));
            }
            title = SHUJIU_TITLE;
        } else {
            return null;
        }
        int[] ymd = DayDiffCalculator.civilFromDays(start);
        return entry(id, title, ymd[0], ymd[1], ymd[2]);
    }

    private static ArrayList<EcalendarTableDataBean> termsOfYear(int year) {
        CnNongLiManager lunar = new CnNongLiManager();
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        for (int i = 0; i < TERM_COUNT; i++) {
            list.add(termEntry(lunar, year, i));
        }
        return list;
    }

    /**
     * Terms come two a month: index i falls in month i / 2 + 1.
     */
    private static EcalendarTableDataBean termEntry(CnNongLiManager lunar, int year, int index) {
        int month = index / 2 + 1;
        return entry(MAX_LOCAL_ID - index, lunar.jieqi[index], year, month, lunar.getJieqi(year, index));
    }

    /**
     * The n-th geng day counting from fromDay itself.
     */
    private static long nthGengDay(long fromDay, int n) {
        long day = fromDay;
        while (Math.floorMod(day - EPOCH_DAY_1900, 10L) != GENG) {
            day++;
        }
        return day + (n - 1) * 10L;
    }

    private static EcalendarNoticeLightBean entry(int id, String title, int year, int month, int date) {
        EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
        bean.id = id;
        bean.title = title;
        bean.isSolar = 1;
        bean.cycle = 0;
        bean.year = year;
        bean.month = month;
        bean.date = date;
        bean.day = date;
        bean.startYear = year;
        bean.startMonth = month;
        bean.startDate = date;
        return bean;
    }
}
