package cn.ralvitor.ecalendar.tools.record;

/**
 * Posted when a note group changes: action 1 edited, 2 removed, 3 added. groupId and catId are
 * the same id.
 */
public class NoteChangeEvent {
    public int groupId;
    public int catId;
    public int action;
    public String groupName;

    public NoteChangeEvent(int groupId, int action, String groupName) {
        this.groupId = groupId;
        this.catId = groupId;
        this.action = action;
        this.groupName = groupName;
    }
}
