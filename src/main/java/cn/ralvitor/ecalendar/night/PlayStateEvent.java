package cn.ralvitor.ecalendar.night;

/**
 * A change of the audio focus seen by the player: state 1 means the story may play on.
 */
public class PlayStateEvent {
    private final int state;

    public PlayStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
