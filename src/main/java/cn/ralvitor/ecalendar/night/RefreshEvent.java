package cn.ralvitor.ecalendar.night;

/**
 * Asks the night radio screen to show the story list again.
 */
public class RefreshEvent {
}
