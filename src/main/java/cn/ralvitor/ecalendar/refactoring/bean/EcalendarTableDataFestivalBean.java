package cn.ralvitor.ecalendar.refactoring.bean;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/**
 * A birthday or festival record with the fields its detail screens compute. start* hold the
 * stored date in the record's own calendar (calendarType 1 Gregorian, 0 lunar); next* hold the
 * next occurrence and dayDiff the days until it. The birthday screen uses the lunar* and solar*
 * names for the birth date and the next date.
 */
public class EcalendarTableDataFestivalBean extends EcalendarTableDataBean {

    public int calendarType = 1;
    public int yearFlag;
    public int cycleFlag;
    public String dataJson = "";
    public String extraJson = "";
    public int dayDiff;
    public int nextIsLeapMonth;

    public String name = "";
    public int recordId;
    public String serverId = "";
    public int dataSubType;
    public int relationType;
    public int remindRule;
    public String remindText = "";
    public int noticeMode;
    public int advanceFlag;
    public int advanceMode;
    public int leapFlag;
    public int calcYear;
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public int birthHour;
    public int birthMinute;

    /**
     * The parsed data JSON (the text is in dataJson). Hides the text field of the base class.
     */
    public BirthdayData data;
    public BirthdayData birthdayData;
    public BirthdayData dataBean;
    public BirthdayData reminderData;

    /**
     * Content of the record's data JSON.
     */
    public static class BirthdayData {
        public int isLeapMonth;
        /**
         * Reminder offsets in seconds.
         */
        public long[] advances;
        public Role role = new Role();
    }

    public static class Role {
        /**
         * 0 female, 1 male, -1 unknown.
         */
        public int sex = -1;
        /**
         * 1-based index into the relation names.
         */
        public int relation;
        public String relation_desc = "";
    }

    /**
     * Starts a new record of the given line type at the given time (0 for none).
     */
    public void init(long time, int lineType) {
        this.time = time;
        this.lineType = lineType;
        this.dataType = lineType;
    }
}
