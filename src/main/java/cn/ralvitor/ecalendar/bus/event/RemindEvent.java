package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when a reminder for a feed item is added (remindId of the new row) or cancelled (-1).
 */
public class RemindEvent {
    public long remindId;
    public long itemId;
}
