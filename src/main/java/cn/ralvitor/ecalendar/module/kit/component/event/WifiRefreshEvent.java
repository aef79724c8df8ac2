/*
 * An empty marker type that WifiSpeedPresenter posts on the default EventBus after Wi-Fi checks
 * and enhancements.
 */
package cn.ralvitor.ecalendar.module.kit.component.event;

public class WifiRefreshEvent {
}
