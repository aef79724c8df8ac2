package cn.ralvitor.ecalendar.bean;

import java.util.Calendar;

/**
 * Light notice row (festival, birthday, anniversary) as shown in the notice lists. startDate and
 * endDate are the day-of-month columns; year/month/date hold the next occurrence and dayDiff the
 * days until it.
 */
public class EcalendarNoticeLightBean extends EcalendarTableDataBean {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public int startDate;
    public int endDate;
    public int syncState;
    public String ringData = "";
    public int dayDiff;

    public int subCategory;
    /**
     * 1 for a Gregorian notice date, 0 for lunar.
     */
    public int isGregorian = 1;
    public boolean isLeapMonth;
    /**
     * The notice list's view of a row: its next occurrence (next*, in the row's own calendar), that
     * date in the Gregorian calendar (solar*), the date line and kind name shown, and the date the
     * user tapped it for (click*).
     */
    public boolean nextIsLeapMonth;
    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public String name = "";
    public String typeName = "";
    public String dateText = "";
    public String icon = "";
    /**
     * A one-off notice whose moment has passed.
     */
    public boolean isExpired;
    /**
     * The row before it in the list falls in the same Gregorian year, so no year header is shown.
     */
    public boolean sameYearAsPrevious;
    public int clickYear;
    public int clickMonth;
    public int clickDay;
    public int noticeYear;
    public int noticeMonth;
    public int noticeDay;
    public int dateYear;
    public int dateMonth;
    public int dateDay;

    /**
     * Weekday name of a Gregorian date, month 1-based.
     */
    public String getWeekName(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, date);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
