package cn.ralvitor.ecalendar.tools.album.component.event;

/**
 * Tells album screens that a record changed; action 2 means it was deleted.
 */
public class AlbumRecordEvent {
    public int action;
    public int recordId;

    public AlbumRecordEvent(int action, int recordId) {
        this.action = action;
        this.recordId = recordId;
    }
}
