package cn.ralvitor.ecalendar.tools.find.component.event;

/**
 * Posted when a list of the mine page changed its state: whether it still shows, and whether its
 * items changed (MineUgcAdapter: an ended countdown left fewer than two cards).
 */
public class ListStateEvent {
    public final boolean isShow;
    public final boolean isChanged;

    public ListStateEvent(boolean isShow, boolean isChanged) {
        this.isShow = isShow;
        this.isChanged = isChanged;
    }
}
