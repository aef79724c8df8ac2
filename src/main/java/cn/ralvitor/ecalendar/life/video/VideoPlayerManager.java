package cn.ralvitor.ecalendar.life.video;

/**
 * The state of the feed videos that the pages share: 1 while one plays in full screen, else 0.
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private int playState;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
