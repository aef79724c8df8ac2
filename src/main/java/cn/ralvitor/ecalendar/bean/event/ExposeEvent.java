package cn.ralvitor.ecalendar.bean.event;

/**
 * Posted when the items of a feed (source) have been shown.
 */
public class ExposeEvent {
    public String source;
}
