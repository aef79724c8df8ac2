package cn.ralvitor.ecalendar.sync.event;

/**
 * Posted on the event bus when a sync ends or the account changes: state 0 the sync succeeded,
 * 1 it failed, 2 the account's profile changed.
 */
public class SyncEvent {
    public int state;

    public SyncEvent(int state) {
        this.state = state;
    }
}
