package cn.ralvitor.ecalendar.bus.event;

/**
 * The find list (the life tools) changed: pages that show it read it again.
 */
public class RefreshEvent2 {
}
