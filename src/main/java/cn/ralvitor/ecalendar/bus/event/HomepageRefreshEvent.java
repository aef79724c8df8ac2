package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the user's homepage (profile) should be read again.
 */
public class HomepageRefreshEvent {
}
