package cn.ralvitor.ecalendar.module.main.component.event;

/**
 * Sent by the main screen's parts: retract pulls the calendar's day card back; events from
 * source 1 are the card's own and are ignored by the page.
 */
public class MainComponentEvent {
    public boolean retract;
    public int source;
}
