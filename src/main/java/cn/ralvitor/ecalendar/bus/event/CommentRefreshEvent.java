package cn.ralvitor.ecalendar.bus.event;

/**
 * A comment of a course was added: the pages that list its comments load them again.
 */
public class CommentRefreshEvent {
}
