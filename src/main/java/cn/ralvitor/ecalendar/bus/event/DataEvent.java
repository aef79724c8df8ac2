package cn.ralvitor.ecalendar.bus.event;

/**
 * Sent back from a detail screen opened from the data recovery list: action 1 restores, action 2
 * deletes the item at position.
 */
public class DataEvent {
    public int action;
    public int position;

    public DataEvent(int action, int position) {
        this.action = action;
        this.position = position;
    }
}
