package cn.ralvitor.ecalendar.module.mine.component.event;

/**
 * Posted when the membership center loaded the member's state.
 */
public class VipInfoChangedEvent {
    public boolean changed;

    public VipInfoChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
