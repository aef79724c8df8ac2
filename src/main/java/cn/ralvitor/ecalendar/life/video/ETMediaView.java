package cn.ralvitor.ecalendar.life.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.video.component.widget.VideoPlayView;

/**
 * A video of the life feed. A tap plays or pauses it; its button asks the page to show it in
 * full screen, or to take it back ({@link VideoPlayEvent}), and keeps the shared play state.
 */
public class ETMediaView extends VideoPlayView {
    private final TextView fullScreenButton;
    private boolean fullScreen;

    public ETMediaView(Context context) {
        super(context);
        fullScreenButton = new TextView(context);
        fullScreenButton.setText(R.string.video_full_screen);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setBackgroundColor(0x99000000);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    exitFullScreen();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VideoPlayEvent(ETMediaView.this, 0));
                } else {
                    fullScreen = true;
                    VideoPlayerManager.getInstance().setPlayState(1);
                    fullScreenButton.setText(R.string.video_exit_full_screen);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new VideoPlayEvent(ETMediaView.this, 1));
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
    }

    /**
     * Back to its place in the list: the page has taken it out of full screen.
     */
    public void exitFullScreen() {
        fullScreen = false;
        VideoPlayerManager.getInstance().setPlayState(0);
        fullScreenButton.setText(R.string.video_full_screen);
    }
}
