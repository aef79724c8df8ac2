package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when an account has signed in.
 */
public class LoginEvent {
}
