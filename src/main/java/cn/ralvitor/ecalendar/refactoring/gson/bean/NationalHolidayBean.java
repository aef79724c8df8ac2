package cn.ralvitor.ecalendar.refactoring.gson.bean;

/**
 * A national holiday: its name and date (month 1-based).
 */
public class NationalHolidayBean {
    public int y;
    public int m;
    public int d;
    public String name = "";
    /** Its date as "M月D日", and the days off that the law gives for it. */
    public String dateStr = "";
    public int totalDays;
}
