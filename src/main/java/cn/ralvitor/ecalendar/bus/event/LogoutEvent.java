package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the signed-in account has logged out.
 */
public class LogoutEvent {
}
