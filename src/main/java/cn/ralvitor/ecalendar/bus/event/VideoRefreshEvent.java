package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when a video list has been filled anew.
 */
public class VideoRefreshEvent {
}
