package cn.ralvitor.ecalendar.bus.event;

/**
 * The course player changed its state (type 0); the page reads the state from the player.
 */
public class PlayerStateEvent {
    public int type;

    public PlayerStateEvent(int type) {
        this.type = type;
    }
}
