package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Asks the main page to show its calendar again.
 */
public class MainPageEvent {
}
