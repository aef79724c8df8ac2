package cn.ralvitor.ecalendar.sync.event;

/**
 * The app's theme colour or skin changed: title bars paint themselves again.
 */
public class ThemeChangeEvent {
}
