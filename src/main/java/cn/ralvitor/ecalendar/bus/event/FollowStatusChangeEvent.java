package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the user followed (data true) or unfollowed someone from a list of the homepage.
 */
public class FollowStatusChangeEvent {
    public boolean data;

    public FollowStatusChangeEvent(boolean data) {
        this.data = data;
    }
}
