package cn.ralvitor.ecalendar.tools.life;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.VideoView;

/**
 * A recommended-video card in the life list. The list stores it as the row's tag and starts it
 * when the row is fully visible; it plays muted in its VideoView and reports when it stops by
 * itself.
 */
public class LifeRecVideoCard {

    public interface StatusListener {
        void onStopped();
    }

    private final VideoView mVideoView;
    private final String mVideoUrl;
    private StatusListener mStatusListener;

    public LifeRecVideoCard(VideoView videoView, String videoUrl) {
        this.mVideoView = videoView;
        this.mVideoUrl = videoUrl;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopped();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopped();
                return true;
            }
        });
    }

    public void setStatusListener(StatusListener listener) {
        this.mStatusListener = listener;
    }

    /**
     * Returns false when there is nothing to play.
     */
    public boolean play() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            return false;
        }
        mVideoView.setVideoPath(mVideoUrl);
        mVideoView.start();
        return true;
    }

    public void stop() {
        mVideoView.stopPlayback();
    }

    private void stopped() {
        mVideoView.stopPlayback();
        if (mStatusListener != null) {
            mStatusListener.onStopped();
        }
    }
}
