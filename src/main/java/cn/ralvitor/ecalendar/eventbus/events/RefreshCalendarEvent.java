package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Asks the calendar page to draw its month grid again.
 */
public class RefreshCalendarEvent {
}
