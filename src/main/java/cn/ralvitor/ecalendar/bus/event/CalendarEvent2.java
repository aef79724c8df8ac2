package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when calendar data changes. type tells what changed, e.g. 11 when a record finished
 * syncing.
 */
public class CalendarEvent2 {
    public int type;

    public CalendarEvent2(int type) {
        this.type = type;
    }
}
