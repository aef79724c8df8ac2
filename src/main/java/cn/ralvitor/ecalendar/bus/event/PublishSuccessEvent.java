package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when a post, a comment or a reply has been published.
 */
public class PublishSuccessEvent {
}
