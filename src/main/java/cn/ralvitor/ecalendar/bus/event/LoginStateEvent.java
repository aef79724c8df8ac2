package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the user signs in or out, so screens that depend on the account reload.
 */
public class LoginStateEvent {
}
