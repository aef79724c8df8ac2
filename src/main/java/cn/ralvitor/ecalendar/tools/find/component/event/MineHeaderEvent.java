package cn.ralvitor.ecalendar.tools.find.component.event;

/**
 * Posted when the mine page's header changed what the list under it shows; the page reloads the
 * list.
 */
public class MineHeaderEvent {
}
