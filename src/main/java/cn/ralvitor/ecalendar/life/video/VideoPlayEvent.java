package cn.ralvitor.ecalendar.life.video;

import android.view.View;

/**
 * Posted by a feed video (its view) to ask its page for full screen (action 1) or to leave it
 * (action 0).
 */
public class VideoPlayEvent {
    public View view;
    public int action;

    public VideoPlayEvent() {
    }

    public VideoPlayEvent(View view, int action) {
        this.view = view;
        this.action = action;
    }
}
