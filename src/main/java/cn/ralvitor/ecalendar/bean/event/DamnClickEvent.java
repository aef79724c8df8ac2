package cn.ralvitor.ecalendar.bean.event;

/**
 * Posted when a feed item is tapped or marked as disliked: the item, its position in the feed and
 * the feed it belongs to (source).
 */
public class DamnClickEvent {
    public static final String DEFAULT_SOURCE = "";
    public int position;
    public long itemId;
    public String source = DEFAULT_SOURCE;
}
