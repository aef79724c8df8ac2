package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when calendar data changes. type tells what changed, e.g. 11 when a record finished
 * syncing.
 */
public class CalendarEvent2 {
    /** The saved conversations or messages changed: lists of them reload. */
    public static final int TYPE_REFRESH = 20;
    /** A message sync brought new comments, new follows, or both. */
    public static final int NEW_COMMENT = 21;
    public static final int NEW_FOCUS = 22;
    public static final int NEW_COMMENT_AND_FOCUS = 23;
    /** The stored comment and reply messages, or the like and follow messages, changed. */
    public static final int TYPE_REPLY = 24;
    public static final int TYPE_LIKE = 25;
    public int type;
    /**
     * The state of the change, e.g. 2 when a sync finished.
     */
    public int status;
    /**
     * Which screen or service sent the event.
     */
    public int source;
    /**
     * The line type of the changed record, and the class of the screen that sent the event (which
     * does not reload for it).
     */
    public int lineType;
    public String exceptClassName;

    public CalendarEvent2(int type) {
        this.type = type;
    }
}
