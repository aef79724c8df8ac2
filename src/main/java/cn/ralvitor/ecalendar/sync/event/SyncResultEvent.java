package cn.ralvitor.ecalendar.sync.event;

/**
 * Posted with the result of a sync: state 0 it succeeded.
 */
public class SyncResultEvent {
    public int state;

    public SyncResultEvent(int state) {
        this.state = state;
    }
}
