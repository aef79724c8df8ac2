package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the server's holiday list changed and must be reloaded.
 */
public class HolidayRefreshEvent {
}
