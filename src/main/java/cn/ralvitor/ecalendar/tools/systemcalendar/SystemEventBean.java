package cn.ralvitor.ecalendar.tools.systemcalendar;

/**
 * One instance of an event in the system calendar provider. startDay and endDay are Julian day
 * numbers as in CalendarContract.Instances.
 */
public class SystemEventBean {
    public long eventId;
    public long calendarId;
    public String eventUri = "";
    public String accountName = "";
    public String title = "";
    public String description = "";
    public long startMillis;
    public long endMillis;
    public int startDay;
    public int endDay;
    public boolean allDay;
    public String rrule = "";
}
