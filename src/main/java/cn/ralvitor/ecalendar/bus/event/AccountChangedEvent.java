package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the signed-in account changes.
 */
public class AccountChangedEvent {
}
