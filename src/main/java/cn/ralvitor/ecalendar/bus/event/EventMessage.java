package cn.ralvitor.ecalendar.bus.event;

/**
 * A push message handed to the screen that shows it.
 */
public class EventMessage {
    public String id = "";
    public String content = "";
}
