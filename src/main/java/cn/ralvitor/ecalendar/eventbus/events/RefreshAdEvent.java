package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Asks the calendar page to reload its ads when refresh is set.
 */
public class RefreshAdEvent {
    public boolean refresh;
}
